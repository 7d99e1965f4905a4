package com.ibm.rational.test.lt.kernel.util;

//If a trinary is unknown, but a boolean value is requested,
//this exception is thrown

public class UnknownTrinaryException extends Exception {
	/**
	 * Checked, so callers of booleanValue must handle the UNKNOWN case.
	 */
	public UnknownTrinaryException() {
		super();
	}
	public UnknownTrinaryException(String message) {
		super(message);
	}
	public UnknownTrinaryException(Throwable cause) {
		super(cause);
	}
	public UnknownTrinaryException(String message, Throwable cause) {
		super(message, cause);
	}
}
