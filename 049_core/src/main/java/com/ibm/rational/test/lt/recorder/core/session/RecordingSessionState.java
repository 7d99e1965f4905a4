/*
 * Lists the states a recording session can be in, each carrying a display label taken from
 * RecorderMessages and returned by getLabel. Constants are declared in start-to-stop lifecycle
 * order, so reordering them changes their ordinal() values.
 */
package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentState;

/**
 * Holds the possible state for a recording session.
 *
 */
public enum RecordingSessionState implements IRecorderComponentState {
	INITIAL(RecorderMessages.RECSESSION_STATE_NOT_STARTED), 
	DEPLOYING(RecorderMessages.RECSESSION_STATE_DEPLOYING),
	STARTING_RECORDERS(RecorderMessages.RECSESSION_STATE_STARTING_RECORDERS),
	STARTING_CLIENTS(RecorderMessages.RECSESSION_STATE_STARTING_CLIENTS),
	RUNNING(RecorderMessages.RECSESSION_STATE_ACTIVE),
	STOPPING_CLIENTS(RecorderMessages.RECSESSION_STATE_STOPPING_CLIENTS),
	STOPPING_RECORDERS(RecorderMessages.RECSESSION_STATE_STOPPING_RECORDERS),
	UNDEPLOYING(RecorderMessages.RECSESSION_STATE_UNDEPLOYING),
	TERMINATED(RecorderMessages.RECSESSION_STATE_TERMINATED),
	
	/**
	 * CONVERTING and LOCKED stand apart from the lifecycle sequence above.
	 */
	CONVERTING(RecorderMessages.RECSESSION_STATE_CONVERTING),
	LOCKED(RecorderMessages.RECSESSION_STATE_LOCKED);
	
	/**
	 * Set once by the constructor and never reassigned here.
	 */
	private String label;

	private RecordingSessionState(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
