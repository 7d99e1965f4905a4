/*
 * Holds localized strings: when the class loads, NLS fills each public static String field from
 * the bundle's key of the same name.
 */
package com.ibm.rational.testrealtime.ui.properties;

import org.eclipse.osgi.util.NLS;

public class WSNTSMSG extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.testrealtime.ui.properties.WSNTSMSG"; //$NON-NLS-1$

	public static String ACTIVATE;
	public static String SELECT_CONFIGURATION;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, WSNTSMSG.class);
	}

	private WSNTSMSG() {
	}
}
