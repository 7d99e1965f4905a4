/*
 * Holds localized message strings: the static block fills each public static String field from the
 * named resource bundle when the class loads.
 */
package com.ibm.rational.test.workbench.mobile.install;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.workbench.mobile.install.messages"; //$NON-NLS-1$
	public static String CANT_UPDATE_RTW_FROM_LT85;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
