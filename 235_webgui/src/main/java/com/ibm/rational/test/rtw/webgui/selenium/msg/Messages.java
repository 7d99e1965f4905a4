/*
 * Gives the Selenium player's texts by key from a bundle loaded once, when the class is first
 * used. A key the bundle lacks comes back marked instead of throwing.
 */
package com.ibm.rational.test.rtw.webgui.selenium.msg;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The texts of the Selenium player, from messages.properties beside this class. */
public class Messages {

	private static final String BUNDLE_NAME = "com.ibm.rational.test.rtw.webgui.selenium.msg.messages"; //$NON-NLS-1$
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key such as "title" yields "!title!", so callers never get null.
			return '!' + key + '!';
		}
	}

	public static String getFormattedString(String key, Object... args) {
		// MessageFormat fills {0}, {1} and so on from args in order.
		return MessageFormat.format(getString(key), args);
	}
}
