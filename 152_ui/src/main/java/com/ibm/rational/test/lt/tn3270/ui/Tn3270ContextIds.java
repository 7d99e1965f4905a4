package com.ibm.rational.test.lt.tn3270.ui;

/**
 * This defines all the context IDs provided by the application.
 */
public final class Tn3270ContextIds {
	
	/**
	 * Each ID is the plug-in ID followed by a dot and a suffix, e.g.
	 * "com.ibm.rational.test.lt.tn3270.ui.kumd0010".
	 */
	private static final String PREFIX = "com.ibm.rational.test.lt.tn3270.ui."; //$NON-NLS-1$

	public static final String MODIFY_SCREEN_DESCRIPTION_DIALOG = PREFIX + "kumd0010"; //$NON-NLS-1$
	public static final String SOCKET_DETAILS_TN3270_TAB = PREFIX + "kusd0020"; //$NON-NLS-1$
	public static final String EDITOR_PREFS = PREFIX + "kuep0020"; //$NON-NLS-1$
}
