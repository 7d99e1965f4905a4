/*
 * Checked exception that the initialize method of a recorder or client delegate declares; it is
 * built from a message, a cause, or both.
 */
package com.ibm.rational.test.lt.recorder.core.extensibility;

/**
 * Thrown by a recorder or client delegate that cannot initialize.
 */
public class DelegateInitializeException extends Exception {

	private static final long serialVersionUID = -4212590612426218906L;

	public DelegateInitializeException(String message) {
		super(message);
	}

	/**
	 * With only a cause, the message is the cause's localized message, or null when the cause is
	 * null.
	 */
	public DelegateInitializeException(Throwable cause) {
		super(cause == null ? null : cause.getLocalizedMessage(), cause);
	}

	public DelegateInitializeException(String message, Throwable cause) {
		super(message, cause);
	}

}
