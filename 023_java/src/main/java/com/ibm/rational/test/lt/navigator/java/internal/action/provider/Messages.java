/*
 * Holds localized UI strings, and the static block has NLS fill each public String field from the
 * bundle entry with the same key.
 */
package com.ibm.rational.test.lt.navigator.java.internal.action.provider;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.navigator.java.internal.action.provider.messages"; //$NON-NLS-1$

	public static String JVAP_SHOW_JAVA;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
