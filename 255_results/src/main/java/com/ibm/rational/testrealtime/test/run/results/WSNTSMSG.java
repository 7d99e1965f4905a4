/*
 * Holds the translatable messages of the results package, filled from the WSNTSMSG properties
 * bundle when the class loads.
 */
package com.ibm.rational.testrealtime.test.run.results;

import org.eclipse.osgi.util.NLS;

public class WSNTSMSG extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.testrealtime.test.run.results.WSNTSMSG"; //$NON-NLS-1$
	
	/**
	 * NLS sets each public static field from the bundle key that has the same name.
	 */
	public static String ERROR;
	public static String NO_RESULT_FILES;	
	public static String TEST_RESULT;
	public static String TEST_RESULT_MESSAGE;
	public static String UNABLE_OPEN_REPORT;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, WSNTSMSG.class);
	}

	/**
	 * Private, so that the class is never instantiated.
	 */
	private WSNTSMSG() {
	}
}
