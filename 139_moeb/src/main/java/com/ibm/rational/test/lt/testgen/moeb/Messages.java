/*
 * Looks up translated strings by key in one resource bundle, which is loaded when the class is
 * initialized.
 */
package com.ibm.rational.test.lt.testgen.moeb;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testgen.moeb.moebtestgenTranslatable"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields the key wrapped in exclamation marks instead of an exception;
			// for example "title" becomes "!title!".
			return '!' + key + '!';
		}
	}
}
