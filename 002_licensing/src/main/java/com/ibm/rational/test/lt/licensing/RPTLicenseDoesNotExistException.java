package com.ibm.rational.test.lt.licensing;

/**
 * This exception indicates a user requested a feature that has not been licensed.
 */
public class RPTLicenseDoesNotExistException extends Exception {

	/**
	 * Key of the missing license. It is null when the exception is built with no argument.
	 */
	String licenseKey;

	public RPTLicenseDoesNotExistException() {}

	public RPTLicenseDoesNotExistException(String key) {
		licenseKey = key;
	}

	public String getLicenseKey() {
		return licenseKey;
	}

}
