// Stand-in for the licence client's com.ibm.rcl.rational.LicenseNotAvailableException: a licence that the server cannot grant (none left of the feature).
package com.ibm.rcl.rational;

public class LicenseNotAvailableException extends LicenseException {
	private static final long serialVersionUID = 1L;

	public LicenseNotAvailableException(String licenseError) {
		super(licenseError);
	}
}
