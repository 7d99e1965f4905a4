/*
 * Loads this plug-in's localized strings from the resource bundle named after the class, filling
 * each public static field whose name matches a key.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    public static String PLUGIN_UNEXPECTED_EXCEPTION;

    static {
        NLS.initializeMessages(Messages.class.getName(), Messages.class);
    }

    private Messages() {
        // cannot be instantiated
    }

}
