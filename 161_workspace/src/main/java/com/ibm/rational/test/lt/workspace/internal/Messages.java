/*
 * NLS message holder: when the class loads, the static block fills each public static String field
 * from the properties bundle named by BUNDLE_NAME.
 */
package com.ibm.rational.test.lt.workspace.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.workspace.internal.messages"; //$NON-NLS-1$

	public static String CPY_RES_NAME;
	public static String PLUGIN_UNEXPECTED_EXCEPTION;
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
