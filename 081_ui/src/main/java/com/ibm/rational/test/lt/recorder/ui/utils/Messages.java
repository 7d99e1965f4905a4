/*
 * Holds the localized strings used by the image display; the static block has NLS fill each public
 * static field from the bundle named by BUNDLE_NAME, matching keys to field names.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.ui.utils.messages";  //$NON-NLS-1$

	public static String ImageDisplay_cannotLoadImage_msg;
	public static String ImageDisplay_noImage_msg;
	public static String ImageDisplay_acc_name;
	public static String ImageDisplay_fitToBounds_menu;
	public static String ImageDisplay_doNotResize_menu;
	public static String ImageDisplay_whiteBg_menu;
	public static String ImageDisplay_squareBg_menu;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
