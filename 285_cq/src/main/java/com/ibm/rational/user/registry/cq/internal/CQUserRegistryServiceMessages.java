/*
 * Looks up a message string by key in this package's Messages bundle, trying each locale from the
 * client's locale list in turn and returning the first match.
 */
package com.ibm.rational.user.registry.cq.internal;

import com.ibm.team.repository.service.ClientMessages;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("unchecked")
public class CQUserRegistryServiceMessages {
	private static String BUNDLE_NAME = CQUserRegistryServiceMessages.class.getPackage().getName() + ".Messages";
	private static final String MISSING_BUNDLE = "!Missing bundle {0}!";

	public static String getString(String key) {
		String value = null;
		Enumeration<Locale> locales = ClientMessages.getLocales();
		boolean missing = false;
		// Stops at the first locale that yields a value, so earlier locales take priority; an
		// empty locale list returns null.
		while (value == null && locales.hasMoreElements()) {
			Locale locale = locales.nextElement();
			try {
				value = ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
			} catch (MissingResourceException e) {
				// A miss for one locale moves on to the next locale.
				missing = true;
			}
		}
		// Reached only when every locale tried failed, so the key is replaced by a placeholder
		// naming the bundle.
		if (value == null && missing) {
			value = NLS.bind(MISSING_BUNDLE, BUNDLE_NAME);
		}

		return value;
	}

}
