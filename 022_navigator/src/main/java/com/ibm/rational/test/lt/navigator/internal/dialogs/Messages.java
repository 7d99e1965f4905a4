/*
 * Holds the localized strings used by the navigator dialogs and wizards. NLS fills each public
 * static field from the messages bundle when the class is first loaded, matching fields to bundle
 * keys by name.
 */
package com.ibm.rational.test.lt.navigator.internal.dialogs;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("nls")
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.navigator.internal.dialogs.messages"; //$NON-NLS-1$

	static {
		// Runs once at class load, so the fields are set before any caller can read them.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	private Messages() {
	}

	public static String ATRSD_COLLAPSE_ALL;

	public static String RRRW_TITLE;

	public static String SNLD_NO_FILE_ERROR;
	public static String SNLD_MISSING_FILE_ERROR;
	public static String SNLD_SEL_LOC_PROMPT;
	public static String SNLD_TITLE;
	public static String SNLD_DESC;
	public static String SNLD_IMPACTED_FILES_PROMPT;

	public static String VCD_TITLE;
	public static String VCD_PROMPT;
	public static String VCD_WARN_ME;
	public static String VCD_DEFAULTS;
	public static String VCD_SELECT_ALL;
	public static String VCD_DESELECT_ALL;
}
