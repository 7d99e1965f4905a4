/*
 * Turns recording on or off in the recorder, using a flag that callers set beforehand and that
 * starts false.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.actions;

public class EnableRecordingAction extends RecordAction {

	private boolean recordingState;

	public EnableRecordingAction() {
		super();
		recordingState = false;
	}

	public void setRecordingState(boolean value) {
		recordingState = value;
	}

	@Override
	public void run() {
		getRecorder().enableRecording(recordingState);
	}
}
