/*
 * Holds localized strings for the preference page, loaded from a properties bundle.
 */
package com.ibm.rational.test.lt.stdlic.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.stdlic.preferences.messages"; //$NON-NLS-1$

    /**
     * Set, when the class loads, from the bundle key that matches this field's name.
     */
    public static String FallbackPreferencePage_FALLBACK;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
    
}
