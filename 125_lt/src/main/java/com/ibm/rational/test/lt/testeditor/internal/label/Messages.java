/*
 * Holds localized strings for the label package; the static block fills each public static String
 * field from the bundle named by BUNDLE_NAME.
 */
package com.ibm.rational.test.lt.testeditor.internal.label;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testeditor.internal.label.messages"; //$NON-NLS-1$

	private Messages() {
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	public static String FLP_UNKNOWN_FEATURE;
}
