package com.ibm.rational.test.lt.kernel.services;

/**
 * Raised when custom code (or a data set it writes) fails.
 */
public class RPTCustomCodeExceptionEvent extends RPTEvent {
	private static final long serialVersionUID = 1L;

	public RPTCustomCodeExceptionEvent() {
		super(""); //$NON-NLS-1$
	}

	public RPTCustomCodeExceptionEvent(String message) {
		super(message);
	}

	public RPTCustomCodeExceptionEvent(Throwable t) {
		super(t);
	}

	public RPTCustomCodeExceptionEvent(String message, Throwable t) {
		super(message, t);
	}
}
