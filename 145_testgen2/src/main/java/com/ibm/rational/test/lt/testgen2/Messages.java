/*
 * Holds the localized strings for the options page; NLS fills each public static field at class
 * load from the messages bundle, matching keys to field names.
 */
package com.ibm.rational.test.lt.testgen2;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testgen2.messages"; //$NON-NLS-1$

    public static String TG_PAGE_TITLE;
    public static String TG_PAGE_DESC;

    public static String TG_PAGE_GEN_WITHOUT_SPLITS;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {}
}
