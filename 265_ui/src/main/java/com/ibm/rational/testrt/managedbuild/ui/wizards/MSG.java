/*
 * Holds localized strings for the conversion wizard; the static block has NLS fill each public
 * static field from the bundle named after this class.
 */
package com.ibm.rational.testrt.managedbuild.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	private static final String BUNDLE_NAME = MSG.class.getName();
	public static String CHOOSE_TDP;
	public static String TESTRT_WIZARD_TITLE;
	public static String TESTRT_WIZARD_DESC;
	public static String CONVERT_TO_TESTRT_PROJECT;
	public static String ADD_TESTRT_CONFIGURATION;
	public static String CONFIG_NAME;
	public static String CONFIG_DESC;

	static {
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}

	private MSG() {
	}

}
