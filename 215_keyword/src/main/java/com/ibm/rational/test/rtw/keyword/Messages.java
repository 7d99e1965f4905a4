package com.ibm.rational.test.rtw.keyword;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The keyword view's texts, which are also its plug-in's translatable log messages. */
public class Messages {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.rtw.keyword.messages"; //$NON-NLS-1$

	public static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/** @return the text of the key, else the key between exclamation marks */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
