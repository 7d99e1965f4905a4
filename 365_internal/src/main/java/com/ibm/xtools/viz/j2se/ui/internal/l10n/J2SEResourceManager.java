package com.ibm.xtools.viz.j2se.ui.internal.l10n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The Java visualisation's user interface strings, from messages.properties beside this class. */
public final class J2SEResourceManager {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.ibm.xtools.viz.j2se.ui.internal.l10n.messages"); //$NON-NLS-1$

	private J2SEResourceManager() {
	}

	/** The string of the key; the key itself, between "!", when there is none. */
	public static String getI18NString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
