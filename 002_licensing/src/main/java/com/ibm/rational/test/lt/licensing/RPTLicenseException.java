/*
 * Checked exception declared by the RPTLicense methods; RPTLicenseCounter.countLicenses logs it
 * and returns 0.
 */
package com.ibm.rational.test.lt.licensing;

/**
 * Wrapper exception for all possible licensing exceptions.
 */
public class RPTLicenseException extends Exception {

	public RPTLicenseException() {}

	public RPTLicenseException(String message) {
		super(message);
	}

	public RPTLicenseException(String message, Throwable cause) {
		super(message, cause);
	}

	public RPTLicenseException(Throwable cause) {
		super(cause);
	}
	
}
