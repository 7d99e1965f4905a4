package com.ibm.rational.test.rtw.webgui.execution.exception;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

/**
 * A failure of the player while it plays a step, with the status and message that the step's
 * result takes.
 */
public class TestPlayerException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final TestLogStatus status;
	private final StatusMessage message;

	public TestPlayerException(TestLogStatus status, StatusMessage message, Throwable cause) {
		super(message.toString(), cause);
		this.status = status;
		this.message = message;
	}

	/** The result of the step that this failure ends. */
	public IActionResult getResult(IActionInput input) {
		IActionResult result = ActionResult.failureResult();
		result.setStatus(status, message);
		return result;
	}
}
