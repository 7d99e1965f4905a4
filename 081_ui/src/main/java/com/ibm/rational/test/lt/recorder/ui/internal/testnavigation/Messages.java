/*
 * Localized strings for the navigator actions on recording session files. NLS fills them from the
 * properties bundle named below when the class loads, and the private constructor blocks
 * instantiation.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.testnavigation;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.ui.internal.testnavigation.messages"; //$NON-NLS-1$
	public static String NAME_TWO_ARGS;
	public static String NAME_ONE_ARG;
	public static String RENAME_FILE;
	public static String PASTE_FILE;
	public static String PASTING_TASK;
	public static String RENAMING_TASK;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
