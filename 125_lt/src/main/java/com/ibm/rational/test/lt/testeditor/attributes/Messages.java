/*
 * Holds localized strings for the attribute provider; the static initializer has NLS fill each
 * public static String field from the messages bundle entry whose key matches the field name.
 */
package com.ibm.rational.test.lt.testeditor.attributes;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("nls")
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testeditor.attributes.messages"; //$NON-NLS-1$

	private Messages() {
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

    public static String CAP_LOOP_ITER;
    public static String CAP_LOOP_TIME;
    public static String CAP_LOOP_PACE;
    public static String CAP_TRANSACTION_NAME;
    public static String CAP_DELAY;
}
