/*
 * NLS.initializeMessages fills each public static String field from the bundle named by
 * BUNDLE_NAME, matching keys to field names; the private constructor prevents instances.
 */
package com.ibm.rational.testrealtime.tools;

import org.eclipse.osgi.util.NLS;

public class WSNTSMSG extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.testrealtime.tools.WSNTSMSG"; //$NON-NLS-1$

	public static String ERROR;
	public static String NO_RESULT_FILES;
	public static String TEST_RESULT;
	public static String TEST_RESULT_MESSAGE;
	public static String UNABLE_OPEN_REPORT;
	public static String SELECT_ONE_RESULT;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, WSNTSMSG.class);
	}

	private WSNTSMSG() {
	}
}
