package com.ibm.rational.test.lt.execution.stats.core.internal.util;

import com.google.gson.Gson;
import com.ibm.rational.test.lt.execution.stats.core.util.ITranslatedResource;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * A resource bundle of the class path (base name, as ResourceBundle takes it) read in a language.
 */
public class BundleTranslatedResource implements ITranslatedResource {
	private final String baseName;
	private final ClassLoader loader;

	public BundleTranslatedResource(String baseName, ClassLoader loader) {
		this.baseName = baseName;
		this.loader = loader;
	}

	/** Whether the bundle exists. */
	public boolean exists() {
		return loader.getResource(baseName.replace('.', '/') + ".properties") != null; //$NON-NLS-1$
	}

	public String getResourceBundleAsString(Locale locale) {
		ResourceBundle b = ResourceBundle.getBundle(baseName, locale, loader);
		TreeMap<String, String> m = new TreeMap<String, String>();
		for (String k : b.keySet())
			m.put(k, b.getString(k));
		return new Gson().toJson(m);
	}
}
