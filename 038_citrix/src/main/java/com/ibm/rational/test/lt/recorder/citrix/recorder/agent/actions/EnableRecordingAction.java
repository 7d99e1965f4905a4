package com.ibm.rational.test.lt.recorder.citrix.recorder.agent.actions;

/**
 * This class implements the action that enables/disables recording.
 */
public class EnableRecordingAction {
	// The current Recording state
	private boolean	recordingState	=	false;

	public EnableRecordingAction() {
	}

	/**
	 * Replaces the stored state; before any call it is false.
	 */
	public void setRecordingState(boolean recordingState) {
		this.recordingState = recordingState;
	}
}
