/*
 * Holds a localized message string, filled by NLS from a bundle named after this class's fully
 * qualified name.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.imports;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS
{
    private static final String BUNDLE_NAME = MSG.class.getName();

    public static String IMHL_application_description;

    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, MSG.class);
    }

    private MSG()
    {
    }
}
