package com.ibm.rational.test.mobile.android.runtime.playback.engine.actions;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;

/**
 * An action that failed: the status that its step gets and the message (key and arguments) of
 * its log.
 */
public class ActionException extends Exception {

	private static final long serialVersionUID = 1L;

	private final TestLogStatus status;
	private final String key;
	private final String[] args;

	public ActionException(TestLogStatus status, String key, String... args) {
		super(key);
		this.status = status;
		this.key = key;
		this.args = args;
	}

	public TestLogStatus getStatus() {
		return status;
	}

	public String getKey() {
		return key;
	}

	public String[] getArgs() {
		return args;
	}
}
