/*
 * Gives localized text to the test generation UI. The static initializer calls
 * NLS.initializeMessages, which fills each public static String field from the bundle entry with
 * the same name.
 */
package com.ibm.rational.test.lt.testgen.ui.internal;

import org.eclipse.osgi.util.NLS;

/**
 * Internationalized messages friendly access.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testgen.ui.internal.messages"; 

	public static String TG_WIZ_CONF_NO_CLIENT_AVAILABLE;
	public static String TG_WIZ_CONF_NO_CLIENT_INSTALLED;
	public static String PLUGIN_UNEXPECTED_EXCEPTION;
	public static String LABEL_UNKNOWN_TESTGEN;
	
    static {// Preload all NLS strings
	    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    // No instantiation.
	private Messages() {}
}
