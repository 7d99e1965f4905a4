package com.ibm.team.jfs.app.migration.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The data migration's messages (messages.properties beside this class), by key. */
public class Messages {
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.ibm.team.jfs.app.migration.internal.messages"); //$NON-NLS-1$

	/** The message of the key; the key itself, between "!", when there is none. */
	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
