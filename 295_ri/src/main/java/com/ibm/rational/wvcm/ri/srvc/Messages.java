package com.ibm.rational.wvcm.ri.srvc;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The service side's messages, from the bundle beside this class. */
public final class Messages {

	private static final String BUNDLE_NAME = "com.ibm.rational.wvcm.ri.srvc.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/** The message of the key, or the key between exclamation marks when the bundle lacks it. */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
