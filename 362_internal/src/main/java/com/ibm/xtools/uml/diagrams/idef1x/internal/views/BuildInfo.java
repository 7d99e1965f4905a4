package com.ibm.xtools.uml.diagrams.idef1x.internal.views;

/**
 * This class is just a holder for all the fields used for storing the Build identifiers.
 */

public class BuildInfo {
	/**
	 * fgBuildLevel is a compile-time constant, so code reading it directly keeps the old text
	 * until recompiled; calls to getWSABuildLevel() read it at run time.
	 */
	public static final String fgBuildLevel = "20050329_1548-RD-V6001E-R1"; //$NON-NLS-1$

	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n(c) Copyright Example Vendor Corporation, 2001,2004\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$

	/**
	 * Returns the build level of this bundle.
	 * 
	 * @return the level.
	 */
	public static String getWSABuildLevel() {
		return fgBuildLevel;
	}

	/**
	 * Returns the build level.
	 * @return The build level
	 */
	public static String level() {
		// Delegates so that level() and getWSABuildLevel() always return the same value.
		return getWSABuildLevel();
	}
}
