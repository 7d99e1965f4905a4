package com.ibm.rpt.iiee.has.jdk.check;

import org.eclipse.osgi.util.NLS;

/**
 * Basic messages class to enable externalization and parameterization of NL
 * strings
 */
public class Messages extends NLS {
    /**
     * Resolves to messages.properties in this package.
     */
    private static final String BUNDLE_NAME = "com.ibm.rpt.iiee.has.jdk.check.messages"; //$NON-NLS-1$

    static {
	    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
    private Messages() {
    	// cannot create instance
    }
    /**
     * Set by NLS at class load from the bundle key with this exact name.
     */
    public static String THIS_IIEE_HAS_NO_JDK;
}
