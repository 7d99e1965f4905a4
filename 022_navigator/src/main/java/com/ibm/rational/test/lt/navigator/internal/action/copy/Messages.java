package com.ibm.rational.test.lt.navigator.internal.action.copy;

import org.eclipse.osgi.util.NLS;

/**
 * Localized strings of the copy processor, filled from the bundle key of the same name when the
 * class loads.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.navigator.internal.action.copy.messages"; //$NON-NLS-1$

	public static String PROCESSOR_NAME;
	public static String PROCESSOR_UNSUPPORTED_DEST;
	public static String PROCESSOR_COPY_FIRST;
	public static String PROCESSOR_COPY_ADDITIONAL;
	public static String PROCESSOR_ERR_EXISTS;
	public static String PROCESSOR_ERR_INVALID_NAME;
	public static String PROCESSOR_ERR_DIFF_CASE_EXISTS;
	public static String PROCESSOR_CONFLICT_TITLE;
	public static String PROCESSOR_NEW_NAME_PROMPT;
	public static String PROCESSOR_CHANGE_NAME;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
