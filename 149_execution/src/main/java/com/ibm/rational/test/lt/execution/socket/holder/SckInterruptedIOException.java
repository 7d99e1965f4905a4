package com.ibm.rational.test.lt.execution.socket.holder;

import java.io.InterruptedIOException;

import com.ibm.rational.test.lt.execution.socket.log.ExecutionMessages;

/**
 * A receive that timed out: before its first byte came, or before its end condition.
 */
public class SckInterruptedIOException extends InterruptedIOException {

	private static final long serialVersionUID = 1L;

	public enum TimeoutSituation { waitingForFirstByte, waitingForEndCondition }

	private final TimeoutSituation situation;

	public SckInterruptedIOException(TimeoutSituation situation, long timeout) {
		super(ExecutionMessages.getMessage(situation == TimeoutSituation.waitingForFirstByte ? "RECEIVE_TIMEOUT_FIRST_BYTE" : "RECEIVE_TIMEOUT_END_CONDITION", //$NON-NLS-1$ //$NON-NLS-2$
				Long.toString(timeout)));
		this.situation = situation;
	}

	public TimeoutSituation getSituation() {
		return situation;
	}
}
