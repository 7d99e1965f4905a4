/*
 * Registers the socket execution's messages with the problem determination log as a sub-component.
 * The log finds each message's text in the translatable bundle, which
 * getTranslatableResourceBundle loads on first use. The static getMessage methods pass a key and
 * its tokens through ExecutionLog, always for the single INSTANCE.
 */
package com.ibm.rational.test.lt.execution.socket.log;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;

/**
 * The messages of the socket execution.
 */
public class ExecutionMessages implements ILTExecutionSubComponent {

	/**
	 * The package name, used both as the base of the bundle's name and as the sub-component's
	 * name.
	 */
	private static final String BASE_NAME = ExecutionMessages.class.getPackage().getName();

	public static final ExecutionMessages INSTANCE = new ExecutionMessages();

	private ResourceBundle translatableResourceBundle;

	public ResourceBundle getTranslatableResourceBundle() {
		// A missing bundle leaves the field null, so each later call tries the lookup again and
		// answers null.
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
		return "Socket Extension"; //$NON-NLS-1$
	}

	public String getComponentIdType() {
		return "Application"; //$NON-NLS-1$
	}

	public String getComponentType() {
		return "Runtime Library - Protocol Extension"; //$NON-NLS-1$
	}

	public String getSubComponent() {
		return BASE_NAME;
	}

	public static String getMessage(String id) {
		return ExecutionLog.getResourceString(INSTANCE, id);
	}

	public static String getMessage(String id, String arg0) {
		return ExecutionLog.getResourceString(INSTANCE, id, new String[] { arg0 });
	}

	/**
	 * The throwable's text becomes the single token; a null throwable gives "null".
	 */
	public static String getMessage(String id, Throwable t) {
		return ExecutionLog.getResourceString(INSTANCE, id, new String[] { String.valueOf(t) });
	}
}
