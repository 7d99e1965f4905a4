/*
 * Exposes localized message strings as static fields.
 */
package com.ibm.rational.test.lt.models.ipot.options.workspace;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.models.ipot.options.workspace.messages"; //$NON-NLS-1$

    static {
    	// Fills the public static fields below from the bundle's entries whose keys match the
    	// field names.
    	NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
    
	private Messages() {		
	}

	public static String SIPOTLU_REMOVE_REF;
    public static String SIPOTLU_UPDATE_REF;

}
