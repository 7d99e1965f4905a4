/*
 * Checked exception declared by ISDKLicense.isPlatformSupported and checkOut, with the four usual
 * constructors.
 */
package com.ibm.rational.test.lt.licensing;

public class SDKLicenseException extends Exception {
	
	public SDKLicenseException() {
		// do nothing
	}
	
	public SDKLicenseException(String message) {
		super(message);
	}
	
	public SDKLicenseException(Throwable cause) {
		super(cause);
	}
	
	public SDKLicenseException(String message, Throwable cause) {
		super(message, cause);
	}
}
