package com.ibm.rational.test.lt.licensing;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/*
 * Class for checking Performance Tester license keys.
 */
public class RPTLicense {

	static boolean bIsRCLPresent = false;
	static boolean bIsRCLChecked = false;
	
	/**
	 * The answer is cached in static fields. Once true it stays true. A false result is reused
	 * only if the probe completed without throwing.
	 */
	public static boolean isRCLPresent() {
		// only check the first time, subsequent requests will always be the same.
		if (bIsRCLChecked == false && bIsRCLPresent == false) 
		{
			try {
				Bundle rclBundle = null;
				rclBundle = Platform.getBundle("com.ibm.rational.common.licensing.rational.java.client"); //$NON-NLS-1$
				// The bundle counts as present only when it is resolved, starting or active. An
				// installed but unresolved bundle counts as absent.
				if ((rclBundle != null) && ((rclBundle.getState() == Bundle.RESOLVED) || (rclBundle.getState() == Bundle.ACTIVE) || (rclBundle.getState() == Bundle.STARTING))) {
					bIsRCLPresent = true;
				}
			// Set only after the probe completes, so a throw above leaves it false and the next
			// call probes again.
			bIsRCLChecked = true;
			} 
			catch (Throwable t) {
				/*
				 * Any exception when checking for the availability of the bundle
				 * leaves bIsRCLPresent at false.
				 */
			}
		}
		return bIsRCLPresent;
		
	}
	/**
	 * Asserts the number of free VTs.
	 * 
	 * @param newCount the number of VTs
	 */
	public static void assertFreeVTCount(int newCount) {
		// This and getFreeVTCount call RPTLicense_RCL directly and do not check isRCLPresent
		// first.
		RPTLicense_RCL.assertFreeVTCount(newCount);
	}	
	/**
	 * Queries the number of free VTs.
	 * 
	 * @return int
	 */
	public static int getFreeVTCount() {
		return RPTLicense_RCL.getFreeVTCount();
	}	
	/**
	 * Checks back in the licensed virtual users currently checked out.
	 */
	public static void RCLCheckIn ()throws RPTLicenseException {
		if (isRCLPresent()) {
			RPTLicense_RCL.RCLCheckIn();
		}
	}
		
	/**
	 * Acquires licenses for the requested number of VUs.
	 * 
	 * @param RCLLicenseCount the number of VUs requested for this run
	 */
	public static void AcquireRCLLicense (int RCLLicenseCount) throws RPTLicenseException, RPTInsufficientLicenseKeysException{
		// Without RCL this falls back to the HCL path, which always throws
		// RPTInsufficientLicenseKeysException.
		if (isRCLPresent()) {
			RPTLicense_RCL.AcquireRCLLicense(RCLLicenseCount);
		}
		else {
			RPTLicense_HCL.AcquireHCLLicense( RCLLicenseCount);
		}
	}	

	/**
	 * Verifies that a valid Agent mode license exists.
	 *
	 * @param sAgentModeLicenseKey the agent mode license key
	 * @param location the remote location
	 * @throws RPTLicenseException if an exception was thrown in the process of acquiring the license
	 * @throws RPTLicenseDoesNotExistException if a valid key could not be found
	 */
	public static void checkAgentModeLicense(String sAgentModeLicenseKey, String location) 
				throws RPTLicenseException, RPTLicenseDoesNotExistException {
		// Without RCL this is a no-op: nothing is checked and nothing is thrown.
		// checkPlatformLicense and checkOn behave the same way.
		if (isRCLPresent()) {
			RPTLicense_RCL.checkAgentModeLicense(sAgentModeLicenseKey, location);
		}
	}

	/**
	 * Checks the presence and validity of the platform license.
	 * 
	 * @param sEclipseOSName the name of the platform to validate
	 */
	public static void checkPlatformLicense(String sEclipseOSName) 
				throws RPTLicenseException, RPTLicenseDoesNotExistException {
		if (isRCLPresent()) {
			RPTLicense_RCL.checkPlatformLicense(sEclipseOSName);
		}
	}

	/**
	 * Verifies that an add-on license for the requested protocol is installed.
	 * 
	 * @param protocolFeatureName The protocol name.	
	 */
	public static void checkProtocolLicense(String protocolFeatureName) 
	throws RPTLicenseException, RPTLicenseDoesNotExistException {
		if (isRCLPresent()) {
			RPTLicense_RCL.checkProtocolLicense(protocolFeatureName);
		}
		else {
			RPTLicense_HCL.checkProtocolLicense(protocolFeatureName);

		}
	}
	
	/**
	 * Determines how many licenses are available for the requested feature.	
	 * @param featureName The feature name.	
	 * @return int The number of licenses, or 0 without RCL.
	 */
	public static int countLicenses(String featureName) throws RPTLicenseException {
		// Without RCL every feature reports 0, whatever is installed.
		if (isRCLPresent()) {
			return RPTLicense_RCL.countLicenses(featureName);
		}
		return 0;
	}

	/**
	 * Verifies that an add-on license for the requested feature can be checked out.
	 * 
	 * @param featureName The feature name.	
	 */
	public static void checkOn(String featureName) 
	throws RPTLicenseException, RPTLicenseDoesNotExistException {
		if (isRCLPresent()) {
			RPTLicense_RCL.checkOn(featureName);
		}
	}
}
