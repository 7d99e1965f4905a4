/*
 * NLS fills each public static String field from the key with the same name in the named bundle
 * when this class loads.
 */
package com.ibm.rational.test.lt.workspace.util;

import org.eclipse.osgi.util.NLS;

/**
 * Helper class to load translated strings.
 */
public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.workspace.util.messages"; //$NON-NLS-1$

    /**
     * Used as the name of the reference-removal refactoring.
     */
    public static String RRR_REFACTORING_NAME;

    public static String SNLR_REFACTORING_NAME;
    public static String SNLR_NO_FILE_SPECIFIED;
    public static String SNLR_FILE_DONT_EXIST;
    public static String SNLR_FILE_DONT_EXIST_DETAILS;

    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
        // cannot create instance
    }
}
