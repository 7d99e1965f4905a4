package com.ibm.rational.test.lt.execution.results.view;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The results plug-in (com.ibm.rational.test.lt.execution.results): its preferences, and the
 * results views' texts (messages.properties beside this class).
 */
public class ResultsPlugin extends AbstractUIPlugin {
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.rational.test.lt.execution.results.view.messages"); //$NON-NLS-1$
	private static ResultsPlugin plugin;

	public ResultsPlugin() {
		plugin = this;
	}

	public static ResultsPlugin getDefault() {
		return plugin;
	}

	/** The text of the key, or the key when there is none. */
	public static String getResourceString(String key) {
		try {
			return MESSAGES.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/** The text of the key with the arguments in its places ({0}, {1} ...), or the key when there is none. */
	public static String getResourceString(String key, Object... arguments) {
		return MessageFormat.format(getResourceString(key), arguments);
	}
}
