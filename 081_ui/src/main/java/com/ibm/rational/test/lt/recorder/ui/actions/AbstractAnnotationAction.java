package com.ibm.rational.test.lt.recorder.ui.actions;

import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationStateHandler;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;

/**
 * Abstract base class for an action that will generate an annotation. 
 */
public abstract class AbstractAnnotationAction extends Action {

	private Shell shell;
	private IRecorder annotationRecorder;

	/**
	 * Parameterized constructor (mapped to {@code Action}).
	 * 
	 * @param text the name of the action.
	 */
	public AbstractAnnotationAction(String text) {
		super(text);
	}

	/**
	 * Parameterized constructor (mapped to {@code Action}).
	 * 
	 * @param text the name of the action.
	 * @param image the image of the action.
	 */
	public AbstractAnnotationAction(String text, ImageDescriptor image) {
		super(text, image);
	}

	/**
	 * Get the parent shell (for dialogs).
	 * 
	 * @return A parent {@link Shell}.
	 */
	public Shell getShell() {
		return shell;
	}

	/**
	 * Set the parent shell (for dialogs).
	 * 
	 * @param shell The new parent {@link Shell}.
	 */
	public void setShell(Shell shell) {
		this.shell = shell;
	}

	/**
	 * Get the target recorder. 
	 * 
	 * @return A target {@link IRecorder}.
	 */
	public IRecorder getAnnotationRecorder() {
		return annotationRecorder;
	}

	/**
	 * Set the target recorder. 
	 * 
	 * @param recorder The new target {@link IRecorder}.
	 */
	public final void setAnnotationRecorder(IRecorder recorder) {
		// Only a real change of recorder fires recorderChanged(). update() runs on every call, so
		// setting the same recorder again still refreshes the enabled state.
		if(annotationRecorder != recorder) {
			annotationRecorder = recorder;
			recorderChanged();
		}
		update();
	}
	
	/**
	 * Hook called when the recorder changed, before the following {@link #update} call.<br/>
	 * this default implementation does nothing.
	 */
	protected void recorderChanged() {
		// do nothing
	}

	/**
	 * True only when a recorder is set and its state is RECORDING. A null recorder or any other
	 * state disables annotations.
	 */
	protected boolean canEmitAnnotation() {
		if(annotationRecorder == null) {
			return false;
		}
		RecorderState state = annotationRecorder.getState();
		if(state == RecorderState.RECORDING) {
			return true;
		}
		return false;
	}

	/**
	 * Enables the action only while the recorder is recording.
	 */
	public void update() {
		setEnabled(canEmitAnnotation());
	}
	
	public void dispose() {
		// do nothing
	}
	
	/**
	 * A recorder must be set first, or this throws NullPointerException. The property key is built
	 * from the type, so type "x" looks up "stateHandler:x".
	 */
	protected final IAnnotationStateHandler getAnnotationStateHandler(String annotationType) throws UnsupportedPropertyException {
		return (IAnnotationStateHandler) annotationRecorder.getProperty("stateHandler:" + annotationType);
	}

}
