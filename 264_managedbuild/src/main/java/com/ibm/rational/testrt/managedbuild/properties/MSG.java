/*
 * Loads localized strings into its static fields through NLS, using a bundle named after this
 * class.
 */
package com.ibm.rational.testrt.managedbuild.properties;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
    static {
        // initialize resource bundle
        NLS.initializeMessages(MSG.class.getName(), MSG.class);
    }
    private MSG() {
    }

    public static String ErrorTitle;
}
