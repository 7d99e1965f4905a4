package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;

/** Told by the recording logs manager of the recordings that devices upload and that are removed. */
public interface IRecordingLogsListener {

	/** @param newOne whether the recording was not known before */
	void recordingLogsAdded(ApplicationRecording applicationRecording, boolean newOne);

	void recordingLogsRemoved(ApplicationRecording applicationRecording);
}
