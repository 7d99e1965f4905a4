// Stand-in for the licence client's com.ibm.rcl.rational.LicenseDisconnectedUseException: a licence granted for disconnected use; the stand-in never grants one.
package com.ibm.rcl.rational;

public class LicenseDisconnectedUseException extends LicenseException {
	private static final long serialVersionUID = 1L;

	public LicenseDisconnectedUseException(String licenseError) {
		super(licenseError);
	}
}
