package com.ibm.rational.test.lt.kernel.services;

/**
 * Raised when custom code raises an alert.
 */
public class RPTCustomCodeAlertEvent extends RPTEvent {
	private static final long serialVersionUID = 1L;

	public RPTCustomCodeAlertEvent() {
		super();
	}

	public RPTCustomCodeAlertEvent(String message) {
		super(message);
	}
}
