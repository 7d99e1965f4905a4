/*
 * Holds message strings that NLS fills from the bundle named after this class when the class
 * loads.
 */
package com.ibm.rational.testrt.ui.commands;

import org.eclipse.osgi.util.NLS;

/**
 * The messages of this package's views, handlers and wizards.
 */
public class MSG extends NLS {

	public static String MERGED_RESULT_FILENAME;
	public static String MERGED_RESULT_FILENAME_InputDialogMessage;
	public static String MERGED_RESULT_FILENAME_InputDialogTitle;
	public static String MERGED_RESULT_IGNORED_FILES;
	public static String MERGED_RESULT_JOB_NAME;

	static {
		// Each public static String field gets the entry with its own name.
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	private MSG() {
	}
}
