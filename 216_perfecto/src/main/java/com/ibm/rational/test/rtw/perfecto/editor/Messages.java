/*
 * Holds the localized editor strings; the static block fills each public static String field from
 * the messages bundle when the class loads.
 */
package com.ibm.rational.test.rtw.perfecto.editor;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ibm.rational.test.rtw.perfecto.editor.messages"; //$NON-NLS-1$

    public static String PERFECTO_TEST_LABEL;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
