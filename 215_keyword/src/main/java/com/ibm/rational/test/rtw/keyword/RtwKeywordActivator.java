/*
 * Plugin class that publishes itself through the static INSTANCE, which the logging calls pass,
 * and supplies the translatable and non-translatable resource bundles.
 */
package com.ibm.rational.test.rtw.keyword;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;

public class RtwKeywordActivator extends Plugin implements ILTPlugin {
	
	public static RtwKeywordActivator INSTANCE;
	
	private static String RTW_KEYWORD_NON_TRANSLATABLE = "keywordNonTranslatable";
	
	private ResourceBundle kwdNonTranslatable;

	public RtwKeywordActivator() {
		// INSTANCE stays null until the platform constructs this plugin.
		INSTANCE = this;
	}
	
	public ResourceBundle getTranslatableResourceBundle() {
		return Messages.RESOURCE_BUNDLE;
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		// The bundle is loaded on the first request and cached in the field.
		if (kwdNonTranslatable == null) {
			kwdNonTranslatable = ResourceBundle.getBundle(RTW_KEYWORD_NON_TRANSLATABLE);
		}
		return kwdNonTranslatable;
	}
}
