/*
 * Holds localized message strings: when the class is first loaded, Eclipse NLS reads the named
 * bundle and fills the static String fields.
 */
package com.ibm.rational.testrealtime.ui.run;

import org.eclipse.osgi.util.NLS;

public class WSNTSMSG extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.testrealtime.test.run.results.WSNTSMSG"; //$NON-NLS-1$
	
	/**
	 * NLS sets each field from the bundle entry whose key equals the field name.
	 */
	public static String ERROR;

	public static String NO_XTP_FILE;

	/**
	 * Don't instanciate this class
	 * 
	 */
	private WSNTSMSG() {
	}

	static {
		// initialize resources
		NLS.initializeMessages(BUNDLE_NAME, WSNTSMSG.class);
	}
}
