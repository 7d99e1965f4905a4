/*
 * Holds localized strings; NLS fills each public static String field from the bundle entry keyed
 * by that field's name.
 */
package com.ibm.rational.test.lt.testlog.ui.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testlog.ui.internal.messages"; //$NON-NLS-1$

	public static String PLUGIN_INT_ERROR;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
