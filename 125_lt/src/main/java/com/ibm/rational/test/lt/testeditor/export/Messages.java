/*
 * Holds localized strings for the export UI; NLS fills each public static field from the bundle
 * entry with the same name.
 */
package com.ibm.rational.test.lt.testeditor.export;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testeditor.export.messages"; //$NON-NLS-1$

	public static String EXPORT_FORMAT;
	public static String SAVE_DIALOG_TITLE;
	public static String EXP_WIZ_BROWSE_LABEL;
	
	public static String EXPORT_TEST_LOG_DIALOG_LOCATION;
	public static String EXE_HIS_WIZARD_TITLE;
	public static String FLAT_TEXT_DEFAULT;
	public static String FLAT_TEXT_UNICODE; 
	public static String EXPORT_TEST_LOG_DIALOG_MSG;
	public static String EXPORT_TEST_EXPORTING_NODE;

	static {
		// Runs when the class is first used, so the fields are set before any widget reads them.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
		// Do not instantiate
	}
}
