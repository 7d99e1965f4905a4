package com.ibm.rational.test.lt.kernel.services;

/**
 * Raised when the server did not answer in time.
 */
public class RPTServerTimeoutEvent extends RPTEvent {
	private static final long serialVersionUID = 1L;

	public RPTServerTimeoutEvent() {
		super();
	}

	public RPTServerTimeoutEvent(String message) {
		super(message);
	}
}
