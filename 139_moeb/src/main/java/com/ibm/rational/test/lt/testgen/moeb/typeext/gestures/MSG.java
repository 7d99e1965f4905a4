/*
 * Holds message strings that NLS loads into the static RECORD_NAME field from the bundle named
 * after this class's fully qualified name.
 */
package com.ibm.rational.test.lt.testgen.moeb.typeext.gestures;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * MSG Class
 */
public class MSG extends NLS {
    private static final String BUNDLE_NAME = MSG.class.getName();

    public static String RECORD_NAME;

    static{
        NLS.initializeMessages(BUNDLE_NAME, MSG.class);
    }

    private MSG(){
        // no instance
    }
}
