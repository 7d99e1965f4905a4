package com.ibm.rational.test.lt.recorder.ui.actions;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.message.AnnotationMessage;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.annotations.CancelableInputDialog;

import org.eclipse.jface.window.Window;

public abstract class AbstractAnnotationActionWithInput extends AbstractAnnotationAction {

	protected AbstractAnnotationActionWithInput(String text) {
		super(text);
	}
	
	private CancelableInputDialog currentDialog;
	
	/**
	 * Get the name of the string input (shown as the message of the input dialog). 
	 * 
	 * @return The input name.
	 */
	protected abstract String getInputName();

	/**
	 * Get the default value of the string input. 
	 * 
	 * @return The default value.
	 */
	protected abstract String getInputDefault();
	
	/**
	 * Create an annotation from the user input. 
	 * 
	 * @param inputValue The user input.
	 * @return A new {@link RecorderAnnotation}.
	 */
	protected abstract RecorderAnnotation createAnnotation(String inputValue);
	
	@Override
	public void run() {

		// The open dialog is kept in a field so update() can cancel it if the recorder goes away
		// while the user is typing.
		currentDialog = new CancelableInputDialog(getShell(), getText(), getInputName(), getInputDefault(), null);
		// The dialog's open time is measured and sent only on OK. For example, opened at 1000 ms
		// and confirmed at 4500 ms sends 3500.
		long startTime = System.currentTimeMillis();
		if(currentDialog.open() == Window.OK) {
			long endTime = System.currentTimeMillis();

			RecorderAnnotation annotation = createAnnotation(currentDialog.getValue());
			getAnnotationRecorder().sendMessage(new AnnotationMessage(annotation, endTime - startTime));
		}
		// Cleared so later update() calls do not cancel a dialog that has already closed.
		currentDialog = null;
	}
	
	@Override
	public void update() {
		super.update();
		if(currentDialog != null) {
			IRecorder recorder = getAnnotationRecorder();
			// A missing or TERMINATED recorder cancels the open dialog. Other states leave it
			// open.
			if(recorder == null || recorder.getState() == RecorderState.TERMINATED) {
				currentDialog.cancel();
			}
		}
	}

}
