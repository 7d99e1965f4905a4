/*
 * Holds localized strings for the preferences package; NLS sets each public static field to the
 * bundle value whose key matches the field's name.
 */
package com.ibm.rational.testrt.ui.preferences;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.testrt.ui.preferences.MSG"; //$NON-NLS-1$

	public static String TDPPreferencePage_description;
	public static String TDPPreferencePage_searchPath;
	public static String TDPPreferencePage_chooseFolder;
	public static String TDPPreferencePage_defaultTDP;

	static {
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}

	private MSG() {
	}
}
