/*
 * Turns a "language_country[_variant]" string into a Locale: "default" in any case, or a string
 * with no underscore, gives the JVM default, and "fr_FR" gives Locale("fr","FR").
 */
package com.ibm.rational.test.lt.recorder.core.internal.util;

import java.util.Locale;

public class LocaleUtils {

	public static Locale getLocale(String nl) {
		
		if(nl.toLowerCase().equals("default")) {// extension
			return Locale.getDefault();
		}
		
		int language_end = nl.indexOf('_');
		
		if(language_end==-1) { // just hope all is supported
			return Locale.getDefault();
		}
		
		String language = null;
		String country = null;
		String variant = null;
		
		int country_end = nl.indexOf('_', language_end + 1);
		if(country_end==-1) {
			if(nl.length()<=language_end) {
				return null;
			} else {
				country = nl.substring(language_end + 1, nl.length());
			}
		}
		
		int variant_end = -1;
		
		if(country_end!=-1) {
			country = nl.substring(language_end + 1, country_end);
			variant_end = country_end;
		}
		language = nl.substring(0, language_end);
		
		if(variant_end!=-1) {
			// The variant keeps everything after the second underscore, so "en_US_a_b" gives
			// variant "a_b".
			variant = nl.substring(variant_end + 1, nl.length());
		}

		if(variant!=null) {
			return new Locale(language, country, variant);
		} else {
			return new Locale(language, country);
		}
		
	}

}
