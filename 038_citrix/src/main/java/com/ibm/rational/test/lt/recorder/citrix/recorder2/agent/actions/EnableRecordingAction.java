package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.actions;

/**
 * This class carries the recording state information.
 * 
 */
public class EnableRecordingAction {
		/**
		 * Starts false, so recording is off until setRecordingState(true) is called.
		 */
		private boolean recordingState = false;
		
	
		/**
	 * Sets the recording state.
	 * @param state - the state of recording.
	 */
	public void setRecordingState(boolean state) {
		recordingState = state;
	}

}
