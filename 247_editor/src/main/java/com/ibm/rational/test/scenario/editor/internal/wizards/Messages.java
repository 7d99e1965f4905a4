/*
 * Holds the localized wizard texts; the static initializer fills each public static field from the
 * messages bundle, matching the field name to a key.
 */
package com.ibm.rational.test.scenario.editor.internal.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ibm.rational.test.scenario.editor.internal.wizards.messages"; //$NON-NLS-1$

    public static String CVARINIT_WIZ_CREATE_TITLE;
    public static String CVARINIT_WIZ_DESC;
    public static String CVARINIT_WIZ_EXAMPLE_NAME;
    public static String CVARINIT_WIZ_EXAMPLE_VALUE;
    public static String CVARINIT_WIZ_EXPORT_TITLE;
    public static String SCN_WIZ_MAIN_PAGE_DESC;
    public static String SCN_WIZ_MAIN_PAGE_TITLE;
    public static String SCN_WIZ_WINDOW_TITLE;

    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private constructor: only the static fields are used.
     */
    private Messages() {
    }
}
