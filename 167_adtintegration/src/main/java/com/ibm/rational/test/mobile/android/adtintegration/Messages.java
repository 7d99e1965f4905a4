package com.ibm.rational.test.mobile.android.adtintegration;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The messages of the integration with the Android development tools, from the bundle of this
 * package.
 */
public class Messages {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.mobile.android.adtintegration.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/** @return the message of the key with the arguments put in its {0}, {1}... */
	public static String getString(String key, Object... args) {
		return MessageFormat.format(RESOURCE_BUNDLE.getString(key), args);
	}
}
