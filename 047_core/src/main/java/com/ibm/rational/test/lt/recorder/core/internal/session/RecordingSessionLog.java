package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;

/**
 * Log of a recording session and of its components: entries go to the recorder log; debug
 * entries only when the session configuration asks for them ("logDebug").
 */
public class RecordingSessionLog implements IRecorderLog {

	private final boolean logDebug;

	public RecordingSessionLog(boolean logDebug) {
		this.logDebug = logDebug;
	}

	public void logError(String msg) {
		RecorderLog.getLog().logError(msg);
	}

	public void logError(String msg, Throwable t) {
		RecorderLog.getLog().logError(msg, t);
	}

	public void logError(Throwable t) {
		RecorderLog.getLog().logError(t);
	}

	public void logWarning(String msg) {
		RecorderLog.getLog().logWarning(msg);
	}

	public void logDebug(String msg) {
		if (logDebug) {
			RecorderLog.getLog().logDebug(msg);
		}
	}

}
