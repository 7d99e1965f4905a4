/*
 * Ends a step as a FAILURE, not an ERROR or FATAL, with the element-not-visible message and no
 * cause, so its result carries only that status and message.
 */
package com.ibm.rational.test.rtw.webgui.execution.exception;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

/** The element of the action is not visible. */
public class InvisibleElementException extends TestPlayerException {

	private static final long serialVersionUID = 1L;

	public InvisibleElementException() {
		super(TestLogStatus.FAILURE, StatusMessage.ACTION_ELEMENT_NOT_VISIBLE, null);
	}
}
