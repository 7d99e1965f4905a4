package com.ibm.xtools.uml.diagrams.ie.internal.tools;

/**
 * Build information.
 */
public class BuildInfo {

	/** Copyright statement. */
	public final static String copyright =
		"Licensed Materials -- Property of Sample Vendor\n" + //$NON-NLS-1$
			"(c) Copyright Sample Vendor Ltd, 2001,2004\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

	/**
	 * The only source of the build level. level() and getWSABuildLevel() both return it, so
	 * editing this value changes both results.
	 */
	public static final String fgBuildLevel = "20050329_1548-RD-V6001E-R1"; //$NON-NLS-1$

	/**
	 * Obtains the current build level
	 * @return the current build level
	 */
	public static String level() {
		return fgBuildLevel;
	}

	/**
	 * Obtains the current WSA build level
	 * @return the current build level
	 */
	public static String getWSABuildLevel() {
		// Always returns exactly what level() returns.
		return fgBuildLevel;
	}

}
