/*
 * NLS message holder whose public static fields are filled, when the class loads, from the
 * properties bundle named after this class.
 */
package com.ibm.rational.test.lt.server.analytics.internal.cshelp;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    static {
        NLS.initializeMessages(Messages.class.getName(), Messages.class);
    }

    private Messages() { /* to prevent instantiation */ }

    public static String RELATED_REFERENCE;
    public static String ERROR_label;
    public static String ERROR_NO_DESCRIPTION_FOUND;

}
