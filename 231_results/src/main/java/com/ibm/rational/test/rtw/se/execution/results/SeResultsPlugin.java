package com.ibm.rational.test.rtw.se.execution.results;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The Selenium results plug-in: the texts of the Selenium tests' statistics (the JUnit counters that
 * a Selenium test's run keeps), by counter name.
 */
public class SeResultsPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.se.execution.results"; //$NON-NLS-1$

	private static final String BUNDLE_NAME = "com.ibm.rational.test.rtw.se.execution.results.messages"; //$NON-NLS-1$

	private static SeResultsPlugin plugin;

	public SeResultsPlugin() {
		plugin = this;
	}

	public static SeResultsPlugin getDefault() {
		return plugin;
	}

	/** @return the text of the key, else the default given */
	public String getResourceString(String key, String defaultValue) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			return defaultValue;
		}
	}
}
