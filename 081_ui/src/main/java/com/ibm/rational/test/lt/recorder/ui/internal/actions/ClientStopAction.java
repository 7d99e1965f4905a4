/*
 * Toolbar action that stops a recording client in two stages: while the client is running it asks
 * it to stop, and if the client is already stopping it offers, in a warning dialog, to kill it
 * instead. The holder sets the client and shell before the action runs. It calls update whenever
 * the client's state changes, so the action stays enabled only for a running or stopping client.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class ClientStopAction extends Action {

	private IClient client;
	private Shell shell;

	public ClientStopAction() {
		super(Messages.CLIENT_STOP);
		setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "stop_recording.gif"));
		setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "stop_recording.gif"));
		update();
	}
	
	public IClient getClient() {
		return client;
	}

	public void setClient(IClient client) {
		this.client = client;
		update();
	}
	
	public Shell getShell() {
		return shell;
	}
	
	public void setShell(Shell shell) {
		this.shell = shell;
	}
	
	public void update() {
		setEnabled(canStopClient());
	}
	
	private boolean canStopClient() {
		if(client == null)
			return false;

		ClientState state = client.getState();
		
		// Every state other than these two disables the action.
		if(state != ClientState.RUNNING && state != ClientState.STOPPING)
			return false;
		
		return true;
	}

	public void run() {
		boolean tryKill = false;
		// The state is read and acted on under the client's lock, so the check and the stop call
		// happen together with respect to any other code that locks the client.
		synchronized(client) {
			switch(client.getState()) {
			case RUNNING:
				client.stop();
				break;
			case STOPPING:
				tryKill = true;
				break;
			}
		}
		
		// A stop request, or any state other than stopping, ends here without a prompt.
		if(!tryKill) {
			return;
		}
		
		// tryKill = true
		MessageDialog dlg = new MessageDialog(shell, Messages.CLIENT_STOP, null, 
				Messages.CLIENT_KILL_PROMPT, MessageDialog.WARNING, new String[] { Messages.CLIENT_KILL, Messages.CLIENT_WAIT }, 1);
		// Button 0 is Kill and the default button, index 1, is Wait, so pressing Enter does not
		// kill.
		if(dlg.open() == 0) {
			synchronized(client) {
				// The client may have finished stopping while the dialog was open, so the state is
				// checked again before killing.
				if(client.getState() != ClientState.STOPPING)
					return;
				client.kill();
			}
		}
	}

}
