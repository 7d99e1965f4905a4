/*
 * Unchecked Error for licensing failures, with or without a message.
 */
package com.ibm.rational.test.lt.licensing;

public class RPTLicenseError extends Error {

	public RPTLicenseError() {}

	public RPTLicenseError(String message) {
		super(message);
	}
	
}
