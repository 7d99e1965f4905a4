package com.ibm.rational.test.lt.execution.stats.core.util;

import java.util.Locale;

/**
 * A resource bundle of the web application, read in a language.
 */
public interface ITranslatedResource {
	/** The bundle's keys and texts, as a JSON object. */
	String getResourceBundleAsString(Locale locale);
}
