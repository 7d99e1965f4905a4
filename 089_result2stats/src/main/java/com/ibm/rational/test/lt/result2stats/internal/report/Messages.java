/*
 * Holds localized message texts; the static block fills the public string fields from the messages
 * bundle when the class loads.
 */
package com.ibm.rational.test.lt.result2stats.internal.report;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.result2stats.internal.report.messages";

	public static String MIGRATE_REPORT_ERROR;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
	
}
