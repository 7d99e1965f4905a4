/*
 * Loads the named properties bundle when the class is first used and fills the public static
 * string field with its localized text.
 */
package com.ibm.rational.testrealtime.checkexisting;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.testrealtime.checkexisting.messages";//$NON-NLS-1$

	public static String TESTRT_OLD_TEXT;


	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}


	private Messages() {
	}
}
