/*
 * Localized input-validation messages; when the class loads, NLS fills each static String field
 * from the bundle under the key with the same name.
 */
package com.ibm.rational.test.lt.ui.util;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS 
{
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.ui.util.messages"; //$NON-NLS-1$
	public static String INPUTVAL_NOT_INTEGER;
	public static String INPUTVAL_NOT_NUMBER;
	public static String INPUTVAL_TOO_HIGH;
	public static String INPUTVAL_TOO_LOW;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	private Messages() {}
}
