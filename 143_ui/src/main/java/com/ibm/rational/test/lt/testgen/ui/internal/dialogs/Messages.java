/*
 * Loads the localized strings of the dialogs package: when the class is first used, the static
 * block has Eclipse NLS read the properties bundle named by BUNDLE_NAME and assign each value to
 * the public static field whose name matches its key. Callers then read the fields directly, such
 * as Messages.TG_LOG_COMPONENT, and use NLS.bind to fill in the placeholders.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.dialogs;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testgen.ui.internal.dialogs.messages"; //$NON-NLS-1$

	/**
	 * Private so that the class is only a holder of static strings and is never instantiated.
	 */
	private Messages() {
	}

	public static String PROGRESS_PAGE_BACKGROUND;
	public static String PROGRESS_PAGE_CANCELED;
	public static String PROGRESS_PAGE_INTERNAL_ERROR;
	public static String PROGRESS_PAGE_SEE_LOG;
	public static String PROGRESS_PAGE_COMPONENT_NAME;
	public static String PROGRESS_PAGE_LOG;
	public static String PROGRESS_PAGE_OPEN;
	public static String PROGRESS_PAGE_OPENS;
	public static String PROGRESS_PAGE_TEST_NAME;
	public static String PROGRESS_PAGE_TITLE;
	
	public static String TG_LOG_CANCELED;
	public static String TG_LOG_COMPLETED;
	public static String TG_LOG_COMPONENT;
	public static String TG_LOG_SELALL;
	public static String TG_LOG_CPY;
	public static String TG_LOG_SEND_ECLPSLOG;
	public static String TG_LOG_FAILED;
	public static String TG_LOG_MESSAGE;
	public static String TG_LOG_MESSAGES;
	public static String TG_LOG_PROBLEMS;
	public static String TG_LOG_PROBLEMS_INVITE;
	public static String TG_LOG_TABLE_LINE;
	public static String TG_LOG_TABLE_TITLE;
	public static String TG_LOG_WARNINGS;
	
	public static String TG_PROGRESS_DLG_CLOSE;
	public static String TG_PROGRESS_DLG_DETAILS_COLLAPSE;
	public static String TG_PROGRESS_DLG_DETAILS_EXPAND;
	
	public static String TG_WIZ_INITIALIZE_PROBLEM;

	static {
		// Runs once, at class initialization, so every field is filled before any caller can read
		// it.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
