// Stand-in for the licence client's com.ibm.rcl.rational.LicenseUnknownException: a failure the licence server does not name.
package com.ibm.rcl.rational;

public class LicenseUnknownException extends LicenseException {
	private static final long serialVersionUID = 1L;

	public LicenseUnknownException(String licenseError) {
		super(licenseError);
	}
}
