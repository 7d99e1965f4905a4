package com.ibm.rational.test.lt.core.moeb.model.transfer.recording;

/** The answer to an upload of a recording: the recording as stored, or why it was refused. */
public class RecordingLogUploadResult {
	public ApplicationRecording recording;
	public String errorMessage;
}
