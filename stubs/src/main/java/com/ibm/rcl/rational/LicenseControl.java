// Stand-in for the licence client's com.ibm.rcl.rational.LicenseControl: the link to the licence
// server named by the licence path. No licence server can be had: the stand-in server holds no
// feature and grants no licence.
package com.ibm.rcl.rational;

public class LicenseControl {
	private String licensePath;

	LicenseControl(String licensePath) {
		this.licensePath = licensePath;
	}

	public void setLicensePath(String licensePath) throws LicenseException {
		this.licensePath = licensePath;
	}

	/**
	 * @return the licence servers and files searched, one a line, or null when none is set
	 */
	public String getLicenseFileSearchList() {
		return licensePath;
	}

	/** The stand-in server speaks this client's version. */
	public void checkServerVersion(License license) throws LicenseException {
	}

	/**
	 * @return the features the server holds: none (null)
	 */
	public String[] getFeatureList() {
		return null;
	}

	public FeatureInfo getFeatureInfo(String featureName) throws LicenseException {
		throw new LicenseUnknownException("The licence server holds no feature " + featureName + " (-5)"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** No licence is ever held, so retrying, disconnected use and heartbeats change nothing. */
	public void setRetryForever(boolean retry) {
	}

	public void checkDisconnectedUsage(boolean allow) {
	}

	public void useManualHeartbeats() {
	}

	/**
	 * @return the licences held: none
	 */
	public int doHeartbeat() {
		return 0;
	}
}
