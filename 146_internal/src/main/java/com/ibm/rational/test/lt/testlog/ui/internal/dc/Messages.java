/*
 * Holds the localized names of the two correlation fields; NLS fills each public static String
 * field from the bundle entry keyed by that field's name.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.dc;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.execution.results.dc.messages"; //$NON-NLS-1$

	public static String REFS_FIELD_NAME;
	public static String SUBS_FIELD_NAME;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
