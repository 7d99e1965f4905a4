/*
 * Identifies data correlation's run-time component to the execution log and supplies its
 * translatable message bundle; getString passes the key and tokens to the execution log together
 * with the single shared instance.
 */
package com.ibm.rational.test.lt.datacorrelation.execution;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;

/**
 * The messages of data correlation at run time.
 */
public class Messages implements ILTExecutionSubComponent {

	/**
	 * The package name serves both as the prefix of the bundle's name and as the sub-component
	 * name.
	 */
	private static final String BASE_NAME = Messages.class.getPackage().getName();

	private static final Messages INSTANCE = new Messages();

	private ResourceBundle translatableResourceBundle;

	/** The message of the key, with its tokens in place of %1, %2... */
	public static String getString(String id, String[] tokens) {
		return PDExecutionLog.INSTANCE.prepareMessage(INSTANCE, id, 69, tokens);
	}

	public ResourceBundle getTranslatableResourceBundle() {
		// The bundle is loaded on the first call; when it is missing the field stays null, so each
		// later call tries to load it again.
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle.getBundle(BASE_NAME + ".TranslatableLogs"); //$NON-NLS-1$
			} catch (MissingResourceException e) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		return null;
	}

	public String getApplication() {
		return null;
	}

	public String getComponent() {
		return "Data Correlation"; //$NON-NLS-1$
	}

	public String getComponentIdType() {
		return "Application"; //$NON-NLS-1$
	}

	public String getComponentType() {
		return "Runtime Library"; //$NON-NLS-1$
	}

	public String getSubComponent() {
		return BASE_NAME;
	}
}
