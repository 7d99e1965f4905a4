// Stand-in for the licence client's com.ibm.rcl.rational.LicenseBadServerVersionException: a licence server of a version this client cannot talk to.
package com.ibm.rcl.rational;

public class LicenseBadServerVersionException extends LicenseException {
	private static final long serialVersionUID = 1L;

	public LicenseBadServerVersionException(String licenseError) {
		super(licenseError);
	}
}
