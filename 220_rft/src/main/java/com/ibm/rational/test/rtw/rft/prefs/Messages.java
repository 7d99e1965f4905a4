/*
 * Holds the preference page's texts: when the class loads, NLS fills each public static field from
 * the properties bundle named by BUNDLE_NAME, matched by field name.
 */
package com.ibm.rational.test.rtw.rft.prefs;

import org.eclipse.osgi.util.NLS;

public class Messages extends  NLS {

	private static final String BUNDLE_NAME= "com.ibm.rational.test.rtw.rft.prefs.messages"; //$NON-NLS-1$

	public static String RtwRftPreferencePage_0;

	public static String RtwRftPreferencePage_1;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only static fields are used, so instances are never created.
	 */
	private Messages() {}
}
