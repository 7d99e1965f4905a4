/*
 * Lists the states an IClient reports through getState, declared in lifecycle order from INITIAL
 * through STARTING, RUNNING and STOPPING to TERMINATED, each carrying a display label taken from
 * RecorderMessages.
 */
package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentState;

public enum ClientState implements IRecorderComponentState {
	
	INITIAL(RecorderMessages.CLIENT_STATE_NOT_STARTED),
	STARTING(RecorderMessages.CLIENT_STATE_STARTING),
	RUNNING(RecorderMessages.CLIENT_STATE_RUNNING),
	STOPPING(RecorderMessages.CLIENT_STATE_STOPPING),
	TERMINATED(RecorderMessages.CLIENT_STATE_TERMINATED);
	
	/**
	 * Set only by the constructor; getLabel returns it unchanged.
	 */
	private String label;
	
	private ClientState(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
}
