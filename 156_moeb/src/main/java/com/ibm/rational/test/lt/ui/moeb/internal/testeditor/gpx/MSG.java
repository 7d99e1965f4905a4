/*
 * Holds the localized strings for the GPX type and its editor block, filled at class load from the
 * message bundle named after this class.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.gpx;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	static {
		// initialize resource bundle
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	public static String GPX_type_name;

	public static String GEB_noFile_error;
	public static String GEB_fileDoesntExists_error;

	public static String GEB_selectFile_title;
	public static String GEB_selectFile_message;
}
