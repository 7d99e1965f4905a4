/*
 * Ends a step as a FAILURE with the unexpected-alert message, whatever window appeared; it holds
 * no cause, so the step's result carries only that status and message.
 */
package com.ibm.rational.test.rtw.webgui.execution.exception;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

/** An unexpected alert or window stopped the action. */
public class UnexpectedWindowException extends TestPlayerException {

	private static final long serialVersionUID = 1L;

	public UnexpectedWindowException() {
		super(TestLogStatus.FAILURE, StatusMessage.UNEXPECTED_ALERT, null);
	}
}
