/*
 * Holds localized strings that NLS fills at class load from a bundle named after this class.
 */
package com.ibm.rational.test.lt.recorder.proxy.util;

import org.eclipse.osgi.util.NLS;

public class UtilMessages extends NLS {
	static{
		String BUNDLE_NAME = UtilMessages.class.getName();
		NLS.initializeMessages(BUNDLE_NAME, UtilMessages.class);
		
	}
	
	public static String GENERATED_CERTIFICATE;
}
