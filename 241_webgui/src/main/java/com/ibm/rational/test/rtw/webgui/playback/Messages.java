/*
 * Resolves playback text by key from one resource bundle loaded at class initialization.
 */
package com.ibm.rational.test.rtw.webgui.playback;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.rtw.webgui.player.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back marked, so "foo" yields "!foo!" instead of an exception.
			return '!' + key + '!';
		}
	}
}
