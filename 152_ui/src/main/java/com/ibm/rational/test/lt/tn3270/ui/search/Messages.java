/*
 * Localized labels for the three TN3270 search options, loaded by the static block from the bundle
 * named after this package-private class.
 */
package com.ibm.rational.test.lt.tn3270.ui.search;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {
	static {
        // initialize resource bundle
        String bundleName = Messages.class.getName();
        NLS.initializeMessages(bundleName, Messages.class);
    }
	 
	public static String SEARCH_SCREEN_CONTENT;
	public static String SEARCH_USER_ACTION_CONTENT;
    public static String SEARCH_CONTENT_VP_TEXT;
}
