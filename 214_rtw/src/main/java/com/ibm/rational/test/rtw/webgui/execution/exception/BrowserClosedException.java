package com.ibm.rational.test.rtw.webgui.execution.exception;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

/** The browser was closed or can no longer be reached. */
public class BrowserClosedException extends TestPlayerException {

	private static final long serialVersionUID = 1L;

	public BrowserClosedException() {
		super(TestLogStatus.FATAL, StatusMessage.ERROR_BROWSER_CLOSED, null);
	}
}
