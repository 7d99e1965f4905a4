/*
 * Ends a step as a FAILURE rather than ERROR or FATAL, with the timeout message and no cause; the
 * base class turns both into the step's result.
 */
package com.ibm.rational.test.rtw.webgui.execution.exception;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

/** The browser did not answer in time. */
public class TimeoutException extends TestPlayerException {

	private static final long serialVersionUID = 1L;

	public TimeoutException() {
		super(TestLogStatus.FAILURE, StatusMessage.TIMEOUT_WHILE_ACTION, null);
	}
}
