/*
 * Checked exception for invalid license keys, carrying a message, a cause, or both.
 */
package com.ibm.rational.test.lt.licensing;

/**
 * This exception indicates invalid license keys.
 */
public class RPTInvalidLicenseKeysException extends Exception {

	public RPTInvalidLicenseKeysException() {}

	public RPTInvalidLicenseKeysException(String message) {
		super(message);
	}

	/**
	 * With only a cause, the message is taken from cause.toString().
	 */
	public RPTInvalidLicenseKeysException(Throwable cause) {
		super(cause);
	}

	public RPTInvalidLicenseKeysException(String message, Throwable cause) {
		super(message, cause);
	}
}
