/*
 * Looks up the user service's messages in a resource bundle that is loaded once, when the class
 * initializes.
 */
package com.ibm.rational.user.service.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The user service's messages, from messages.properties beside this class.
 */
public class UserServiceMessages {

	private static final String BUNDLE_NAME = "com.ibm.rational.user.service.internal.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private UserServiceMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key between exclamation marks, for example "foo" gives
			// "!foo!", so the gap shows in the text instead of throwing.
			return '!' + key + '!';
		}
	}
}
