// Stand-in for the licence client's com.ibm.rcl.rational.License: one request for a count of
// licences of a feature. No licence server can be had, so every check-out is refused and no
// licence is ever held.
package com.ibm.rcl.rational;

public class License {
	private final String feature;
	private final String version;
	private final int count;

	License(String feature, String version, int count) {
		this.feature = feature;
		this.version = version;
		this.count = count;
	}

	/** The stand-in shows no wizard, so there is none to turn off. */
	public void SetNoLicenseWizard() {
	}

	/**
	 * Checks out the licences by feature name: refused, the licence server grants none.
	 */
	public void Out_Name() throws LicenseException {
		throw new LicenseNotAvailableException("No licence of feature " + feature + " version " + version //$NON-NLS-1$ //$NON-NLS-2$
				+ " is available for " + count + " user(s): the licence server grants none (-4)"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Checks the licences back in: none was ever checked out, so there is nothing to return. */
	public void In_Name() throws LicenseException {
	}
}
