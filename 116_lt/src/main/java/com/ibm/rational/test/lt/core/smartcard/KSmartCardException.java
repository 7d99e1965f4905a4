package com.ibm.rational.test.lt.core.smartcard;

/**
 * The smart card could not be reached or used.
 */
public class KSmartCardException extends Exception {
	private static final long serialVersionUID = 1L;

	public KSmartCardException(String message) {
		super(message);
	}

	public KSmartCardException(String message, Throwable cause) {
		super(message, cause);
	}
}
