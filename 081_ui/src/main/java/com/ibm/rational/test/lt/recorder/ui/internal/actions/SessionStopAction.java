package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Action allowing to stop recording from a session
 */
public class SessionStopAction extends Action {

	private IRecordingSession session;
	private Shell shell;

	/**
	 * Creates the action
	 */
	public SessionStopAction() {
		super(Messages.SESSION_STOP);
		setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "stop_recording.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "stop_recording.gif")); //$NON-NLS-1$
		update();
	}
	
	/**
	 * Retrieves the session
	 * @return The session
	 */
	public IRecordingSession getSession() {
		return session;
	}
	
	/**
	 * Specifies the session
	 * @param session the session or <code>null</code>
	 */
	public void setSession(IRecordingSession session) {
		this.session = session;
		update();
	}
	
	/**
	 * Retrieves the shell
	 * @return The shell
	 */
	public Shell getShell() {
		return shell;
	}
	
	/**
	 * Specifies the shell
	 * @param shell the shell or <code>null</code>
	 */
	public void setShell(Shell shell) {
		this.shell = shell;
	}
	
	/**
	 * Refresh the state of this action
	 */
	public void update() {
		setEnabled( canStopSession() );
	}
	
	private boolean canStopSession() {
		if( session == null ) {
			return false;
		}
		RecordingSessionState state = session.getState();
		// Stop is offered only while RUNNING or STOPPING_CLIENTS. In STOPPING_CLIENTS, a second
		// stop offers to kill the clients.
		if( state != RecordingSessionState.RUNNING && state != RecordingSessionState.STOPPING_CLIENTS ) {
			return false;
		}
		return true;
	}

	@Override
	public void run() {
		boolean tryKill = false;
		// The state is read and acted on while holding the session's monitor, so the check and
		// stop() are not split by other code locking the same session.
		synchronized( session ) {
			switch( session.getState() ) {
			case RUNNING:
				session.stop();
				break;
			case STOPPING_CLIENTS:
				// Only a flag is set here, so the modal dialog opens after the lock is released.
				tryKill = true;
				break;
			default:
				break;
			}
		}
		if( tryKill ) {
			// Button 0 kills the clients and button 1 waits. The default is 1, so the dialog falls
			// back to waiting.
			MessageDialog dialog = new MessageDialog(shell, Messages.SESSION_STOP, null, Messages.SESSION_KILL_CLIENTS_PROMPT, 
						MessageDialog.WARNING,
						new String[] {
						Messages.SESSION_KILL_CLIENTS,
						Messages.SESSION_WAIT_CLIENTS
					}, 1);
	
			if( dialog.open() == 0 ) { // kill clients chosen
				// The state is checked again under the lock, because the session may have moved on
				// while the dialog was open. killClients runs only if the session is still
				// STOPPING_CLIENTS.
				synchronized( session ) {
					if( session.getState() == RecordingSessionState.STOPPING_CLIENTS ) {
						session.killClients();
					}
				}
			}
		}
	}
}
