/*
 * Loads localized strings from the named bundle into the static String fields when the class
 * initializes, matching each field to the key of the same name.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.errcheckers;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testeditor.main.providers.errcheckers.messages"; //$NON-NLS-1$
	
	public static String SMARTCARD_NO_ALIAS;
	public static String SMARTCARD_NO_PIN;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
