// Stand-in for the licence client's com.ibm.rcl.rational.LicenseControlFactory. No licence server
// can be had: the controls and licences made here refuse every licence request.
package com.ibm.rcl.rational;

public class LicenseControlFactory {

	/** The stand-in reads no licence settings from the Windows registry. */
	public static void ignoreRegistrySettings(boolean ignore) {
	}

	public static LicenseControl getLicenseControl(String licensePath) throws LicenseException {
		return new LicenseControl(licensePath);
	}

	/** The stand-in server speaks this client's version. */
	public static void checkServerVersion(String licensePath) throws LicenseException {
	}

	public static License newLicense(String feature, String version, int duplicateGrouping, String key,
			int count, int lingerTime, int[] expiryDays) throws LicenseException {
		return new License(feature, version, count);
	}
}
