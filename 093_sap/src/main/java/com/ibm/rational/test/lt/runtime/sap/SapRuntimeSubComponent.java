package com.ibm.rational.test.lt.runtime.sap;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The problem determination log of the SAP runtime and recorder agent: messages of its catalog
 * by their id, whose ninth character tells the level (E error, W warning, I information).
 */
public class SapRuntimeSubComponent implements ILTExecutionSubComponent {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.runtime.sap"; //$NON-NLS-1$

	public static final SapRuntimeSubComponent INSTANCE = new SapRuntimeSubComponent();

	private ResourceBundle translatableResourceBundle;

	private SapRuntimeSubComponent() {
	}

	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle.getBundle(PLUGIN_ID + ".SapRuntimeTranslatable", //$NON-NLS-1$
						Locale.getDefault(), SapRuntimeSubComponent.class.getClassLoader());
			} catch (MissingResourceException e) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}

	/** The one catalog: the log reads the messages of information level from this one. */
	public ResourceBundle getNonTranslatableResourceBundle() {
		return getTranslatableResourceBundle();
	}

	public String getApplication() {
		return null;
	}

	public String getComponent() {
		return "SAP"; //$NON-NLS-1$
	}

	public String getComponentIdType() {
		return "Application"; //$NON-NLS-1$
	}

	public String getComponentType() {
		return "Runtime Library - Protocol Extension"; //$NON-NLS-1$
	}

	public String getSubComponent() {
		return PLUGIN_ID;
	}

	private static int getLevel(String key) {
		if (key != null && key.length() >= 9) {
			switch (key.charAt(8)) {
			case 'W':
				return PDExecutionLog.L49_USERINFO;
			case 'I':
				return PDExecutionLog.L15_INFO;
			}
		}
		return PDExecutionLog.L69_SEVERE;
	}

	public static String getResourceString(String key) {
		return getResourceString(key, null);
	}

	public static String getResourceString(String key, String[] args) {
		return PDExecutionLog.INSTANCE.prepareMessage(INSTANCE, key, getLevel(key), args);
	}

	public static void log(String key) {
		PDExecutionLog.INSTANCE.log(INSTANCE, key, getLevel(key));
	}

	public static void log(String key, String[] args) {
		PDExecutionLog.INSTANCE.log(INSTANCE, key, getLevel(key), args);
	}

	public static void log(String key, Throwable t) {
		PDExecutionLog.INSTANCE.log(INSTANCE, key, getLevel(key), t);
	}
}
