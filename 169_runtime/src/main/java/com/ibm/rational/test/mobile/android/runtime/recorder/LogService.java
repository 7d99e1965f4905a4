package com.ibm.rational.test.mobile.android.runtime.recorder;

import java.util.UUID;

/**
 * The identity of the recording that the recorder's logs belong to: a new one for each recording
 * that a launch starts.
 */
public final class LogService {

	private static LogService instance;

	private String recordingUID = UUID.randomUUID().toString();

	private LogService() {
	}

	public static synchronized LogService getInstance() {
		if (instance == null)
			instance = new LogService();
		return instance;
	}

	public void resetRecordingUID() {
		recordingUID = UUID.randomUUID().toString();
	}

	public String getRecordingUID() {
		return recordingUID;
	}
}
