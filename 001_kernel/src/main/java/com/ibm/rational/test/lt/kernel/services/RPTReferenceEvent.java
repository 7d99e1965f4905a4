package com.ibm.rational.test.lt.kernel.services;

/**
 * Raised when a reference could not be extracted from a response.
 */
public class RPTReferenceEvent extends RPTEvent {
	private static final long serialVersionUID = 1L;

	public RPTReferenceEvent() {
		super();
	}

	public RPTReferenceEvent(String message) {
		super(message);
	}
}
