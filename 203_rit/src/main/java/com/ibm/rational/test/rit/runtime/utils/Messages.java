/*
 * Loads localized strings from the messages bundle into this class's public static String fields
 * through NLS when the class initializes.
 */
package com.ibm.rational.test.rit.runtime.utils;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.rit.runtime.utils.messages"; //$NON-NLS-1$
    
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	private Messages() {		
	}
	
	// Translation strings for node
	public static String RITRuntimeConstants_0;
}
