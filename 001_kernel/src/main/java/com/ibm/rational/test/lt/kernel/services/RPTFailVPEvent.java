package com.ibm.rational.test.lt.kernel.services;

/**
 * Raised when a verification point fails (or ends in error).
 */
public class RPTFailVPEvent extends RPTVPEvent {
	private static final long serialVersionUID = 1L;

	public RPTFailVPEvent() {
		super();
	}

	public RPTFailVPEvent(String message) {
		super(message);
	}
}
