/*
 * Holds the localized strings for the array variable actions. The static block fills each public
 * field from the bundle named by BUNDLE_NAME, matching bundle keys to field names.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testeditor.main.providers.layout.messages"; //$NON-NLS-1$
	
	public static String ARRAYVAR_ADD;

	public static String ARRAYVAR_DOWN;

	public static String ARRAYVAR_NEW_VALUE;

	public static String ARRAYVAR_REMOVE;

	public static String ARRAYVAR_UP;
	

	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages(){}

}
