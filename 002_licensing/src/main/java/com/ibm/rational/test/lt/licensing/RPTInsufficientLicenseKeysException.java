package com.ibm.rational.test.lt.licensing;

/**
 * This exception indicates that not enough virtual user licenses are available.
 */
public class RPTInsufficientLicenseKeysException extends Exception {

	/**
	 * RPTLicense_HCL.AcquireHCLLicense throws this on every call, with a prepared message.
	 */
	public RPTInsufficientLicenseKeysException() {}

	public RPTInsufficientLicenseKeysException(String message) {
		super(message);
	}
}
