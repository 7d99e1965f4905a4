package com.ibm.rational.test.lt.execution.results.view.data.stringtranslator;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translates the names of a run's model (its nodes, agents, counters) into the labels that are
 * shown (translations.properties beside this class); a name without a translation shows as is.
 */
public class StringTranslationManager {
	private static final StringTranslationManager INSTANCE = new StringTranslationManager();
	private final ResourceBundle translations = ResourceBundle.getBundle("com.ibm.rational.test.lt.execution.results.view.data.stringtranslator.translations"); //$NON-NLS-1$

	public static StringTranslationManager getInstance() {
		return INSTANCE;
	}

	public String translate(String name) {
		try {
			return translations.getString(name);
		} catch (MissingResourceException e) {
			return name;
		}
	}
}
