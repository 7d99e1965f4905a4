package com.ibm.rational.test.lt.execution.results.view;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The results views' texts (messages.properties beside this class).
 */
public class ResultsPlugin {
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.rational.test.lt.execution.results.view.messages"); //$NON-NLS-1$

	/** The text of the key, or the key when there is none. */
	public static String getResourceString(String key) {
		try {
			return MESSAGES.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
