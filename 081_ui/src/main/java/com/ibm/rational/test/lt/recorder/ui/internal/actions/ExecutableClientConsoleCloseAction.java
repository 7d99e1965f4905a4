/*
 * Console toolbar action that removes an executable client's console from the workbench console
 * manager. It is enabled only after a console has been set and that console's client has
 * terminated. The holder calls update again when the client's state changes, because the enabled
 * flag is not recomputed on its own.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.ui.internal.console.ExecutableClientConsole;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;

public class ExecutableClientConsoleCloseAction extends Action {

	private ExecutableClientConsole console;
	
	public ExecutableClientConsoleCloseAction() {
		super(Messages.CONSOLE_CLOSE);
		setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "close.gif"));
		setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "close.gif"));
	}
	
	public ExecutableClientConsole getConsole() {
		return console;
	}
	
	public void setConsole(ExecutableClientConsole console) {
		this.console = console;
		update();
	}
	
	public void run() {
		// Removes just this one console from the workbench console manager.
		ConsolePlugin.getDefault().getConsoleManager().removeConsoles(new IConsole[] { console });
	}
	
	public void update() {
		// A null console disables the action before the client is read.
		setEnabled(console != null && console.getClient().getState() == ClientState.TERMINATED);
	}
}
