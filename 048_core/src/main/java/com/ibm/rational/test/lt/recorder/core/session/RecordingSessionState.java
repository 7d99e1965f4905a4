package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentState;

/**
 * Session lifecycle, declared in run order. Deployment comes first, then recorders start before
 * clients. On the way down, clients stop before recorders, and undeployment comes last.
 */
public enum RecordingSessionState implements IRecorderComponentState {

	/**
	 * The session is not started.
	 */
	INITIAL(RecorderMessages.RECSESSION_STATE_NOT_STARTED),
	
	/**
	 * At least one of the active recorders is being deployed.
	 */
	DEPLOYING(RecorderMessages.RECSESSION_STATE_DEPLOYING),
	
	/**
	 * At least one of the active recorders is starting.
	 */
	STARTING_RECORDERS(RecorderMessages.RECSESSION_STATE_STARTING_RECORDERS),
	
	/**
	 * The clients are starting.
	 */
	STARTING_CLIENTS(RecorderMessages.RECSESSION_STATE_STARTING_CLIENTS),
	
	/**
	 * The session is running.
	 */
	RUNNING(RecorderMessages.RECSESSION_STATE_ACTIVE),
	
	/**
	 * The clients are stopping.
	 */
	STOPPING_CLIENTS(RecorderMessages.RECSESSION_STATE_STOPPING_CLIENTS),
	
	/**
	 * The recorders are stopping.
	 */
	STOPPING_RECORDERS(RecorderMessages.RECSESSION_STATE_STOPPING_RECORDERS),
	
	/**
	 * The recorders are being undeployed.
	 */
	UNDEPLOYING(RecorderMessages.RECSESSION_STATE_UNDEPLOYING),
	
	/**
	 * The session is terminated.
	 */
	TERMINATED(RecorderMessages.RECSESSION_STATE_TERMINATED);
	
	/**
	 * Display label from RecorderMessages, fixed per constant when the enum is initialized.
	 */
	private String label;
	
	private RecordingSessionState(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
}
