package com.ibm.rational.test.lt.core;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Plugin;

/**
 * Asks the licence client for the licences of the workbench's features on behalf of a plug-in.
 */
public class LicenseManager {

	/** The workbench (RTW) feature, whose licence covers the protocol add-ons. */
	private static final String RTW_FEATURE = "com.ibm.rational.test.rtw.ec.feature"; //$NON-NLS-1$
	private static final String RTW_VERSION = "8.0.0"; //$NON-NLS-1$

	/**
	 * Requests a licence of the feature for the plug-in.
	 * 
	 * @param required every caller passes true; the licence client takes no such flag
	 * @return whether the licence was granted
	 */
	public static boolean requestLicense(Plugin plugin, String featureId, String version, boolean required) {
		try {
			return LicenseCheck.requestLicense(plugin, featureId, version);
		} catch (CoreException e) {
			return false;
		}
	}

	/**
	 * @return whether the workbench (RTW) licence is granted to the core plug-in
	 */
	public static boolean isRTWLicensed() {
		return requestLicense(LTCorePlugin.getDefault(), RTW_FEATURE, RTW_VERSION, true);
	}
}
