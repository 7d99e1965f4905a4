package com.ibm.rational.test.lt.core.moeb.appl10n;

import java.util.HashMap;

/** The texts of an application in one locale, by their keys. */
public class LocalizedStringMap extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;

	private final String locale;

	public LocalizedStringMap() {
		this(""); //$NON-NLS-1$
	}

	public LocalizedStringMap(String locale) {
		this.locale = locale;
	}

	/** The locale of the texts ("" for the texts without a locale). */
	public String getLocale() {
		return locale;
	}
}
