// Stand-in for the licence client's base exception (com.ibm.rcl.rational.LicenseException). No
// licence server can be had, so the client stand-in refuses every licence request with one of these.
package com.ibm.rcl.rational;

public class LicenseException extends Exception {
	private static final long serialVersionUID = 1L;

	private final String licenseError;

	public LicenseException(String licenseError) {
		super(licenseError);
		this.licenseError = licenseError;
	}

	/**
	 * @return the licence server's reason, with its error code, e.g. "... (-4)"
	 */
	public String getLicenseError() {
		return licenseError;
	}
}
