package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentState;

/**
 * The current state of a recorder in a recording session.
 * @see IRecorder
 */
public enum RecorderState implements IRecorderComponentState {
	
	/**
	 * The recorder is not started.
	 */
	INITIAL(RecorderMessages.RECORDER_STATE_NOT_STARTED),
	
	/**
	 * The recorder is starting 
	 */
	STARTING(RecorderMessages.RECORDER_STATE_STARTING),
	
	/**
	 * The recorder is recording packet 
	 */
	RECORDING(RecorderMessages.RECORDER_STATE_RECORDING),
	
	/**
	 * The recorder is paused
	 */
	PAUSED(RecorderMessages.RECORDER_STATE_PAUSED),
	
	/**
	 * The recorder is stopping
	 */
	STOPPING(RecorderMessages.RECORDER_STATE_STOPPING),
	
	/**
	 * The recorder is terminated
	 */
	TERMINATED(RecorderMessages.RECORDER_STATE_TERMINATED);
	
	private String label;
	
	private RecorderState(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	/**
	 * Only RECORDING and PAUSED count as active. A recorder that is still STARTING or already
	 * STOPPING is not active, and neither is one that is INITIAL or TERMINATED.
	 */
	public boolean isActive() {
		if (this == RECORDING || this == PAUSED) {
			return true;
		}
		return false;
	}
	
}
