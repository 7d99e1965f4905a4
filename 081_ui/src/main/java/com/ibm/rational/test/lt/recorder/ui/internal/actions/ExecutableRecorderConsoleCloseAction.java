/*
 * Console toolbar action that removes an executable recorder's console from the workbench console
 * manager. It is enabled only after setConsole supplies a console whose recorder has terminated.
 * The holder must call update again whenever the recorder's state changes.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.ui.internal.console.ExecutableRecorderConsole;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;

public class ExecutableRecorderConsoleCloseAction extends Action {

	private ExecutableRecorderConsole console;
	
	public ExecutableRecorderConsoleCloseAction() {
		// Sets the label through setText rather than through the super constructor, which gives
		// the same result for a push action.
		setText(Messages.CONSOLE_CLOSE);
		setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "close.gif"));
		setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "close.gif"));
	}
	
	public ExecutableRecorderConsole getConsole() {
		return console;
	}
	
	public void setConsole(ExecutableRecorderConsole console) {
		this.console = console;
		update();
	}
	
	public void run() {
		ConsolePlugin.getDefault().getConsoleManager().removeConsoles(new IConsole[] { console });
	}
	
	public void update() {
		// A null console disables the action before the recorder is read.
		setEnabled(console != null && console.getRecorder().getState() == RecorderState.TERMINATED);
	}
}
