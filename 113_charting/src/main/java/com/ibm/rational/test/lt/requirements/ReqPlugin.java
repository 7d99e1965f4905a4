package com.ibm.rational.test.lt.requirements;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The requirements plug-in (com.ibm.rational.test.lt.requirements): the texts of the requirements
 * on a run's counters (messages.properties beside this class).
 */
public class ReqPlugin extends AbstractUIPlugin {
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.rational.test.lt.requirements.messages"); //$NON-NLS-1$
	private static ReqPlugin plugin;

	public ReqPlugin() {
		plugin = this;
	}

	public static ReqPlugin getDefault() {
		return plugin;
	}

	/** The text of the key, or the key when there is none. */
	public String getResourceString(String key) {
		try {
			return MESSAGES.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
