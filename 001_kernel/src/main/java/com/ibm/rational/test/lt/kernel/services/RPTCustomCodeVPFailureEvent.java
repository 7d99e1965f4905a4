package com.ibm.rational.test.lt.kernel.services;

/**
 * Raised when a verification point that custom code makes fails.
 */
public class RPTCustomCodeVPFailureEvent extends RPTVPEvent {
	private static final long serialVersionUID = 1L;

	public RPTCustomCodeVPFailureEvent() {
		super();
	}

	public RPTCustomCodeVPFailureEvent(String message) {
		super(message);
	}
}
