package com.ibm.team.repository.servlet.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The team server servlets' messages to clients, from messages.properties beside this class.
 */
public class Messages {

	private static final ResourceBundle CLIENT = ResourceBundle.getBundle("com.ibm.team.repository.servlet.internal.messages"); //$NON-NLS-1$

	private Messages() {
	}

	/** The message of the key; the key itself, between "!", when there is none. */
	public static String getClientString(String key) {
		try {
			return CLIENT.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
