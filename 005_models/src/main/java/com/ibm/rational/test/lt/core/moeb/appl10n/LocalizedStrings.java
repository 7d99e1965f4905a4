package com.ibm.rational.test.lt.core.moeb.appl10n;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** All the texts of an application's localizations file: a map of texts for each of its locales. */
public class LocalizedStrings {

	private final Map<String, LocalizedStringMap> maps = new LinkedHashMap<String, LocalizedStringMap>();

	/** The locales, in the file's order. */
	public Set<String> getLocales() {
		return maps.keySet();
	}

	/** The texts of a locale, null when the file holds none. */
	public LocalizedStringMap getLocalizedStringMap(String locale) {
		return maps.get(locale);
	}

	/** The texts of a locale, added empty when there are none yet. */
	LocalizedStringMap getOrCreate(String locale) {
		return maps.computeIfAbsent(locale, LocalizedStringMap::new);
	}
}
