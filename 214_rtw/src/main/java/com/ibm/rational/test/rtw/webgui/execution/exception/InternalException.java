package com.ibm.rational.test.rtw.webgui.execution.exception;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

/** An error of the player itself, or one that no other exception of the player describes. */
public class InternalException extends TestPlayerException {

	private static final long serialVersionUID = 1L;

	public InternalException(Exception cause) {
		super(TestLogStatus.ERROR, StatusMessage.INTERNAL_ERROR, cause);
	}

	public InternalException(TestLogStatus status, StatusMessage message) {
		super(status, message, null);
	}
}
