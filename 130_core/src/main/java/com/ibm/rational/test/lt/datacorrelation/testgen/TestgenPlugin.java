package com.ibm.rational.test.lt.datacorrelation.testgen;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the data correlation plug-in (com.ibm.rational.test.lt.datacorrelation.testgen),
 * with its messages.
 */
public class TestgenPlugin extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.datacorrelation.testgen"; //$NON-NLS-1$

	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.datacorrelation.testgen.messages"; //$NON-NLS-1$

	private static TestgenPlugin instance;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}

	public static TestgenPlugin getInstance() {
		return instance;
	}

	public String getI18NString(String key) {
		return getMessage(key);
	}

	/** @return the message of the key; the key itself when there is none */
	static String getMessage(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, java.util.Locale.getDefault(), TestgenPlugin.class.getClassLoader()).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
