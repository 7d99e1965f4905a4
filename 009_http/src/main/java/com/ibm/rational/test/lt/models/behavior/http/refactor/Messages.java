package com.ibm.rational.test.lt.models.behavior.http.refactor;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The messages of the HTTP part of the split test refactoring, from the bundle of this package.
 */
public class Messages {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.models.behavior.http.refactor.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/** @return the message of the key with the arguments put in its {0}, {1}... */
	public static String getString(String key, Object... args) {
		return MessageFormat.format(RESOURCE_BUNDLE.getString(key), args);
	}
}
