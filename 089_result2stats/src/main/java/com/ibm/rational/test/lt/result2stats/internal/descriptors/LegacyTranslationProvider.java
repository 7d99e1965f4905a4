package com.ibm.rational.test.lt.result2stats.internal.descriptors;

import com.ibm.rational.test.lt.execution.results.view.data.stringtranslator.RPTStringTranslator;
import com.ibm.rational.test.lt.execution.results.view.data.stringtranslator.StringTranslationManager;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Class used to translate hierarchies names (path and wildcards).
 */
public class LegacyTranslationProvider {
	
	// Attributes
	private final RPTStringTranslator untranslator = new RPTStringTranslator();
	private final StringTranslationManager manager = StringTranslationManager.getInstance();
	/**
	 * One TranslationMap per feature, created on first request.
	 */
	private final Map<String, TranslationMap> byFeature = new HashMap<>();
	
	public DescriptorPath splitRawPath(String path) {
		String separator;
		// Any '/' makes '/' the separator, otherwise ','. E.g. "A/B,C" gives ["A","B,C"], "A,B"
		// gives ["A","B"]. Trailing empty parts are dropped by String.split.
		if(path.indexOf('/') != -1) {
			separator = "/";
		} else {
			separator = ",";
		}
		// Pattern.quote makes the separator match literally.
		String[] splitted = path.split(Pattern.quote(separator));
		return new DescriptorPath(splitted);
	}
	
	/**
	 * Splits and untranslates the path.<br/>
	 * Raw versions are kept (in the first position).<br/>
	 * WARNING : Wildcards and drilldown values are ignored here.<br/>
	 * Translations are stored in the specified translation map.
	 * 
	 * @param path - the path to split. Should not be null.
	 * @param translations - the map to register translations in
	 * @return the raw and untranslated paths (never null).
	 */
	public DescriptorPath[] splitPath(String path, TranslationMap translations) {
		// Same separator rule as splitRawPath.
		String separator;
		if(path.indexOf('/') != -1) {
			separator = "/";
		} else {
			separator = ",";
		}
		String[] splitted = path.split(Pattern.quote(separator));
		// Index-aligned with splitted: element i is the untranslated form of raw element i.
		String[] untranslated = new String[splitted.length];
		for(int i = 0; i < splitted.length; i++) {
			untranslated[i] = untranslate(splitted[i], translations);
		}
		// Index 0 holds the raw path, index 1 the untranslated one.
		return new DescriptorPath[] {
				new DescriptorPath(splitted),
				new DescriptorPath(untranslated)
		};
	}
	
	/**
	 * Splits the wildcards (always separated by ","), and untranslates them.<br/>
	 * Translations are stored in the specified translation map.
	 * 
	 * @param wildcards - the wildcards to split. Should not be null.
	 * @return the untranslated wildcards (never null).
	 */
	public String[] splitWildcards(String wildcards, TranslationMap translations) {
		String[] splitted = wildcards.split(Pattern.quote(","));
		for(int i = 0; i < splitted.length; i++) {
			// Overwrites the split array in place.
			splitted[i] = untranslate(splitted[i], translations);
		}
		return splitted;
	}
	
	/**
	 * Untranslates the string. Untranslated version is kept. Translation is registered in the
	 * specified map if any.
	 */
	private String untranslate(String string, TranslationMap translations) {
		// "*" passes through, and no translation is registered for it.
		if("*".equals(string)) {
			// wildcard
			return string;
		}
		String ret = untranslator.getUntranslatedString(string);
		// Null means the string is not a known translation, so it is used as the key itself.
		if(ret == null) {
			translate(string, translations);
			return string;
		} else {
			translate(ret, translations);
			return ret;
		}
	}
	
	/**
	 * Translates the string. The specified translation map is updated.
	 */
	private void translate(String ret, TranslationMap translations) {
		// Stored under the JVM default locale at load time; null translations are not recorded.
		String translated = manager.translate(ret);
		if(translated != null) {
			translations.getTranslations(Locale.getDefault().toString())
				.put(ret, translated);
		}
	}
	
	/**
	 * Returns the translation map for the specified feature.
	 */
	public TranslationMap getTranslationMap(String feature) {
		TranslationMap ret = byFeature.get(feature);
		if(ret == null) {
			ret = new TranslationMap();
			byFeature.put(feature, ret);
		}
		return ret;
	}
	
	/**
	 * Prints the contents to the specified print stream.
	 */
	public void print(PrintStream writer) {
		for(Map.Entry<String,TranslationMap> e : byFeature.entrySet()) {
			writer.println("***** Feature " + e.getKey() + " ********");
			e.getValue().print(writer);
		}
	}
	
	public static class TranslationMap {
		/**
		 * Maps locale string to (key to translated string); inner maps are created on demand.
		 */
		public Map<String, Map<String, String>> byLocale = new HashMap<>();
		public Map<String, String> getTranslations(String locale) {
			Map<String,String> translations = byLocale.get(locale);
			if(translations == null) {
				translations = new HashMap<>();
				byLocale.put(locale, translations);
			}
			return translations;
		}
		public void print(PrintStream writer) {
			for(Map.Entry<String, Map<String,String>> e : byLocale.entrySet()) {
				writer.println("For locale " + e.getKey());
				print(e.getValue(), writer);
			}
		}
		private static void print(Map<String,String> translations, PrintStream writer) {
			for(Map.Entry<String,String> e : translations.entrySet()) {
				writer.println(e.getKey() + "=" + e.getValue());
			}
		}
	}
}
