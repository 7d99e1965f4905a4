package com.ibm.rational.test.lt.requirements;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;

import com.ibm.rational.test.lt.core.logging.ILTSubComponent;

/**
 * The requirements plug-in (com.ibm.rational.test.lt.requirements): the texts of the requirements
 * on a run's counters and the messages that it logs (messages.properties beside this class).
 */
public class ReqPlugin extends AbstractUIPlugin implements ILTSubComponent {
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

	/** The text of the key with the arguments put in its {0}, {1} ... */
	public String getResourceString(String key, String[] args) {
		return MessageFormat.format(getResourceString(key), (Object[]) args);
	}

	public String getString(String key) {
		return getResourceString(key);
	}

	public String getString(String key, String[] args) {
		return getResourceString(key, args);
	}

	public ResourceBundle getTranslatableResourceBundle() {
		return MESSAGES;
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		return MESSAGES;
	}
}
