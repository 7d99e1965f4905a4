package com.ibm.rational.test.lt.kernel.services;

/**
 * Raised when a content verification point reports an error.
 */
public class RPTErrorVPEvent extends RPTVPEvent {
	private static final long serialVersionUID = 1L;

	public RPTErrorVPEvent() {
		super();
	}

	public RPTErrorVPEvent(String message) {
		super(message);
	}
}
