package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecorderListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;

/**
 * Allows pausing or resuming recording for a session
 */
public class SessionPauseToggleAction extends Action {

	private IRecordingSession session;

	/**
	 * Creates a new action to pause or resume recording for a session
	 */
	public SessionPauseToggleAction() {
		// This is a check box. Checked means recording is on and unchecked means paused.
		super( Messages.SESSION_PAUSE_RESUME, Action.AS_CHECK_BOX );
		setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "record.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "record.gif")); //$NON-NLS-1$
		// The recorderMonitor field initializer runs before this constructor body. With no session
		// yet, this call leaves the action disabled.
		update();
	}
	
	/**
	 * Retrieves the session for which recording will toggle
	 * @return The session
	 */
	public IRecordingSession getSession() {
		return session;
	}

	/**
	 * Specifies the session for which recording will toggle
	 * @param session The new session
	 */
	public void setSession(IRecordingSession session) {
		// Listeners are moved only when the session really changes, so setting the same session
		// again does not remove and re-add the monitor.
		if( session != this.session ) {
			// This must run before the field is reassigned, because uninstallListeners reads the
			// old session. Only recorders returned by getRecorders() at this moment get the
			// monitor.
			uninstallListeners();
			this.session = session;
			installListeners();
		}
		update();
	}
	
	private void installListeners() {
		if( session != null ) {
			for( IRecorder r : session.getRecorders() ) {
				r.addListener(recorderMonitor);
			}
		}
	}
	
	private void uninstallListeners() {
		if( session != null ) {
			for( IRecorder r : session.getRecorders() ) {
				r.removeListener(recorderMonitor);
			}
		}
	}

	/**
	 * Disposes of this action
	 */
	public void dispose() {
		uninstallListeners();
	}
	
	/**
	 * Toggling is allowed only while the session is RUNNING. A null session or any other state
	 * disables the action.
	 */
	private boolean canToggleRecording() {
		if( session != null ) {
			RecordingSessionState state = session.getState();
			if( state == RecordingSessionState.RUNNING ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Called only when the action is enabled, so the session is non-null here. Recorders that
	 * cannot pause are ignored. Any single pause-capable recorder in RECORDING state makes this
	 * true.
	 */
	private boolean isRecordingEnabled() {
		for( IRecorder r : session.getRecorders() ) {
			if( r.isPauseSupported() && r.getState() == RecorderState.RECORDING ) {
				return true;
			}
		}
		return false;

	}

	@Override
	public void run() {
		// When run() is called, the check box already holds its new state. Checked means resume
		// every active, pause-capable recorder, and unchecked means pause them.
		boolean enabled = isChecked();
		for( IRecorder r : session.getRecorders() ) {
			if( r.isPauseSupported() && r.getState().isActive() ) {
				if( enabled ) {
					r.resume();
				} else {
					r.pause();
				}
			}
		}
	}
	
	/**
	 * Updates this action to reflect the state of the session
	 */
	public void update() {
		setEnabled( canToggleRecording() );
		// While disabled, the checked state is left unchanged, which also keeps isRecordingEnabled
		// away from a null session.
		if( isEnabled() ) {
			setChecked( isRecordingEnabled() );
		}
	}
	
	private IRecorderListener recorderMonitor = new IRecorderListener() {
		@Override
		public void packetCaptured(IRecorder notifier, IRecorderPacket packet) {
			// Nothing to do ...
		}
		@Override
		public void messageReceived(Object notifier, Message message) {
			// Nothing to do ...
		}
		@Override
		public void stateChanged(Object notifier, RecorderState oldState, RecorderState newState) {
			// State changes may be reported on a non-UI thread. asyncExec moves update() onto the
			// display thread.
			Display.getDefault().asyncExec(new Runnable() {
				
				@Override
				public void run() {
					update();
				}
			});
		}
	};
}
