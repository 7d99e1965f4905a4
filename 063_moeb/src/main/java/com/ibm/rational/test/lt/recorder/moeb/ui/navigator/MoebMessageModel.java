/*
 * Supplies the state behind the navigator's recording banner: how many recording logs exist,
 * whether the user dismissed the banner, and how many recorders of one type are live. It listens
 * to RecordingLogsManager for log changes and to RecorderCore for new sessions. Each session then
 * gets a listener that hooks its recorders. Log changes and dismissals call notifyChange. The
 * dismissed flag is read from the plugin preference store on construction and written back in
 * dispose, so it survives restarts.
 */
package com.ibm.rational.test.lt.recorder.moeb.ui.navigator;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IRecordingLogsListener;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.RecordingLogsManager;
import com.ibm.rational.test.lt.recorder.core.IRecorderCoreListener;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecorderListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.moeb.Activator;
import com.ibm.rational.ttt.common.protocols.ui.message.model.MessageModel;

public class MoebMessageModel extends MessageModel implements IRecordingLogsListener, IRecorderCoreListener {

    /**
     * Counts logs: seeded from getAllRecordings, then raised on each new log and lowered on each
     * removal.
     */
    private int recordNb;
    /**
     * Set when the user dismisses the banner, and cleared when a new log arrives.
     */
    private boolean discarded;
    /**
     * Number of matching recorders that have left INITIAL and not yet TERMINATED.
     */
    private int liveRecording;
    
    /**
     * Listeners are registered first, so later sessions come through sessionCreated, while
     * sessions already active are hooked by the loop.
     */
    public MoebMessageModel() {
    	RecordingLogsManager.addRecordingLogsListener(this);
    	RecorderCore.INSTANCE.addListener(this);
    	for (IRecordingSession session : RecorderCore.INSTANCE.getActiveSessions()) {
    		monitorSession(session);
		}
    	recordNb = RecordingLogsManager.getAllRecordings().length;
    	// The same key is written in dispose; if it was never stored, getBoolean reads false.
    	discarded = Activator.getDefault().getPreferenceStore().getBoolean("MoebMessageModel.discarded");//$NON-NLS-1$
    }

	@Override
	public void dispose() {
		RecordingLogsManager.removeRecordingLogsListener(this);
		RecorderCore.INSTANCE.removeListener(this);
		// Stored as the string "true" or "false", which getBoolean parses on the next
		// construction.
		Activator.getDefault().getPreferenceStore().putValue("MoebMessageModel.discarded", Boolean.toString(discarded));//$NON-NLS-1$
	}
	
	/**
	 * Only logs flagged as new are counted. A new log clears the dismissal, so the banner can show
	 * again.
	 */
	public void recordingLogsAdded(ApplicationRecording applicationRecording, boolean newOne) {
		if (newOne) {
			recordNb++;
			discarded = false;
			notifyChange();
		}			
	}

	/**
	 * Decrements on every removal notification, with no lower bound.
	 */
	public void recordingLogsRemoved(ApplicationRecording applicationRecording) {
		recordNb--;
		notifyChange();
	}

	/**
	 * Callers should use this rather than setting the flag directly, so that observers are
	 * notified.
	 */
	public void discardMessage() {
		discarded = true;
		notifyChange();
	}
	
	public int getRecordNumber() {
		return recordNb;
	}

	public boolean isDiscarded() {
		return discarded;
	}

	public void sessionCreated(IRecordingSession session) {
		monitorSession(session);		
	}

	/**
	 * The session listener detaches itself once the session is TERMINATED. Recorders added later
	 * arrive through recorderAdded, and those already present are hooked by the loop below.
	 */
	private void monitorSession(IRecordingSession session) {
		session.addListener(new IRecordingSessionListener() {
			
			public void stateChanged(Object notifier, RecordingSessionState oldState, RecordingSessionState newState) {
				if (newState == RecordingSessionState.TERMINATED) {
					session.removeListener(this);
				}
			}
			
			public void recorderAdded(IRecordingSession notifier, IRecorder recorder) {
				monitorRecorder(recorder);			
			}
			
			public void messageReceived(Object notifier, Message message) {				
			}
			
			public void clientAdded(IRecordingSession notifier, IClient client) {				
			}
		});
		for (IRecorder recorder : session.getRecorders()) {
			monitorRecorder(recorder);
		}
	}
	
	/**
	 * Changes to liveRecording do not call notifyChange, so observers see the new value only at
	 * their next read.
	 */
	public boolean isLiveRecording() {
		if (liveRecording > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Only the recorder type named here is counted. The counter rises on the first transition out
	 * of INITIAL and falls on TERMINATED. A recorder hooked after it already left INITIAL will not
	 * report that transition, so it is counted once here instead, unless it has already terminated.
	 */
	private void monitorRecorder(final IRecorder recorder) {
		if ("com.ibm.rational.test.lt.recorder.moeb.moebRecorder".equals(recorder.getType())) { //$NON-NLS-1$
			recorder.addListener(new IRecorderListener() {
				
				public void stateChanged(Object notifier, RecorderState oldState, RecorderState newState) {
					// Example: INITIAL to a running state adds 1, and the later move to TERMINATED
					// subtracts 1. A direct INITIAL to TERMINATED move does both in one call, for
					// a net change of 0.
					if (oldState == RecorderState.INITIAL)
						liveRecording++;
					if (newState == RecorderState.TERMINATED) {
						liveRecording--;
						// The listener removes itself, so a recorder is counted down once at most.
						recorder.removeListener(this);
					}

				}
				
				public void packetCaptured(IRecorder notifier, IRecorderPacket packet) {
				}
				
				public void messageReceived(Object notifier, Message message) {
				}
			});
			if (recorder.getState() != RecorderState.INITIAL && recorder.getState() != RecorderState.TERMINATED)
				liveRecording++;
		}
		
	}

}
