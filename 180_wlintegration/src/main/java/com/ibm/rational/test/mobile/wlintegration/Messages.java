/*
 * Looks up localized strings in the wlintegrationTranslatable resource bundle, which is loaded
 * once when the class initializes, and can fill MessageFormat placeholders. A missing key yields
 * the key wrapped in exclamation marks, such as "!FATAL_ERROR_TITLE!", instead of an exception.
 */
package com.ibm.rational.test.mobile.wlintegration;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Externalized strings for the plugin
 */
public class Messages {

	private static final String BUNDLE_NAME = "wlintegrationTranslatable"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String getString(String key, Object... parameters) {
		try {
			String baseMsg = RESOURCE_BUNDLE.getString(key);
			// MessageFormat treats a single quote as a quoting character, so each apostrophe is
			// doubled first; "can't open {0}" with "x" then formats as "can't open x".
			baseMsg = replace(baseMsg, "'", "''");
			return MessageFormat.format(baseMsg, parameters);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static final String replace(String source, String pattern, String replacement) {
		if(source != null && pattern != null && replacement != null){
			int pos;
			int count = -1;
			// The search resumes past the inserted replacement so doubled quotes are not matched
			// again: "a'b" becomes "a''b". A null in any argument returns null.
			for (pos = source.indexOf(pattern); pos != -1 && count != 0; pos = source.indexOf(pattern,
					pos + replacement.length()), count--) {
				source = (new StringBuilder()).append(source.substring(0, pos)).append(replacement)
						.append(source.substring(pos + pattern.length())).toString();
			}
			return source;
		} else {
			return null;
		}
	}
	

}
