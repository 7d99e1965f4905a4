// Stand-in for the team server (a host program) whose application pieces 359 holds:
// its authentication messages (messages.properties beside this class), by key.
package com.ibm.team.jfs.internal.app.auth.nls;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

	private static final ResourceBundle SERVER = ResourceBundle.getBundle("com.ibm.team.jfs.internal.app.auth.nls.messages"); //$NON-NLS-1$

	/** The message of the key; the key itself, between "!", when there is none. */
	public static String getServerString(String key) {
		try {
			return SERVER.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
