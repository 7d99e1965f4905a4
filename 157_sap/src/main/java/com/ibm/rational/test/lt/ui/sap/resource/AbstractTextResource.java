/*
 * Returns localized text for a key. The single-key form reads the plug-in's resource bundle and
 * returns the key itself when no bundle is loaded or the key is missing; the substitution forms
 * delegate fully to the plug-in.
 */
package com.ibm.rational.test.lt.ui.sap.resource;

import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class AbstractTextResource {
	public static String GET(final String key) {
		ResourceBundle resources = SapUiPlugin.getDefault().getResourceBundle();
		try {
			// A null bundle skips the lookup so that callers still get readable text, namely the
			// raw key.
			return (resources != null ? resources.getString(key) : key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public static String GET(final String key, final String substitute) {
		return SapUiPlugin.getResourceString(key, substitute);
	}

	public static String GET(final String key, final String[] substitutes) {
		return SapUiPlugin.getResourceString(key, substitutes);
	}
}
