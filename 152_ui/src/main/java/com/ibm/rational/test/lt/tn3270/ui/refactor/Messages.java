/*
 * Localized strings for the TN3270 split-test refactoring. The static block fills each public
 * static field from the same-named key in the bundle named after this class.
 */
package com.ibm.rational.test.lt.tn3270.ui.refactor;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	static {
        // initialize resource bundle
        String bundleName = Messages.class.getName();
        NLS.initializeMessages(bundleName, Messages.class);
    }
	public static String SPLIT_TN3270_TEST;
	public static String SPLIT_TN3270_TEST_FILL_DATA_STREAM_IN_FIRST_SCREENS;
	public static String SPLIT_TN3270_TEST_FILL_DATA_STREAM_IN_FIRST_SCREEN;
}
