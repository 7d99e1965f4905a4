/*
 * Keeps the running plug-in in a static field between start and stop, and serves its two log
 * resource bundles, each loaded on first request and then kept for later calls.
 */
package com.ibm.rational.test.lt.tn3270.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

/**
 * The plug-in of the TN3270 test model and of the 3270 runtime.
 */
public class Activator extends Plugin implements ILTPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.tn3270.core"; //$NON-NLS-1$

	/**
	 * Null before start and after stop, so getDefault returns null outside that window.
	 */
	private static Activator plugin;

	private ResourceBundle nonTranslatableResourceBundle = null;
	private ResourceBundle translatableResourceBundle = null;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start returns, so a failing start leaves the field unchanged.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault no longer hands out the instance while it shuts
		// down.
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	@Override
	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResourceBundle == null) {
			try {
				nonTranslatableResourceBundle = ResourceBundle.getBundle("com.ibm.rational.test.lt.tn3270.core.NonTranslatableLogs"); //$NON-NLS-1$
			} catch (MissingResourceException x) {
				// A missing bundle leaves the field null, so this call returns null and the next
				// call tries the lookup again.
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	@Override
	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle.getBundle("com.ibm.rational.test.lt.tn3270.core.TranslatableLogs"); //$NON-NLS-1$
			} catch (MissingResourceException x) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}
}
