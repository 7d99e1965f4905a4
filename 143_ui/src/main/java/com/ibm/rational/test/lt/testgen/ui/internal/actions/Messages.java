/*
 * Gives localized text to the actions package. The static initializer calls
 * NLS.initializeMessages, which fills each public static String field from the bundle entry with
 * the same name.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.actions;

import org.eclipse.osgi.util.NLS;

/**
 * Internationalized messages friendly access.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testgen.ui.internal.actions.messages"; 

	public static String ACTION_GENERATE_TEST;
	public static String ACTION_INVALID_RECSESSION;
	public static String ACTION_INVALID_TESTGENCONFIG;
	
    static {// Preload all NLS strings
	    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    // No instantiation.
	private Messages() {}
}
