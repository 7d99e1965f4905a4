package com.ibm.rational.test.lt.kernel.services;

/**
 * Raised when a verification point is inconclusive.
 */
public class RPTInconclusiveVPEvent extends RPTVPEvent {
	private static final long serialVersionUID = 1L;

	public RPTInconclusiveVPEvent() {
		super();
	}

	public RPTInconclusiveVPEvent(String message) {
		super(message);
	}
}
