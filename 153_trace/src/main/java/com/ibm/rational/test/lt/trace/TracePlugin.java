/*
 * Holds the plugin's shared instance and its message text. The constructor records itself as the
 * shared instance and loads the main bundle. getResourceString then looks a key up there, falls
 * back to the plugin's platform bundle, and finally returns the key itself. The other two bundle
 * getters load their bundles on first use and cache them.
 */
package com.ibm.rational.test.lt.trace;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class TracePlugin extends AbstractUIPlugin implements ILTPlugin {

	//The shared instance.
	private static TracePlugin plugin;
	
	//Resource bundle.
	private ResourceBundle resourceBundle;
	private ResourceBundle translatableResourceBundle;
	private ResourceBundle nonTranslatableResourceBundle;
	private IPDLog pdLog;
	public TracePlugin() {
		super();
		pdLog = PDLog.INSTANCE;
		// Storing this in the static field lets getDefault and the static getResourceString reach
		// the most recently constructed instance.
		plugin = this;
		try {
			resourceBundle = ResourceBundle
					.getBundle("LtTraceTranslatable"); //$NON-NLS-1$
		} catch (MissingResourceException x) {
			// A missing bundle leaves the field null rather than failing plugin construction.
			resourceBundle = null;
		}
	}

	/**
	 * This method is called when the plug-in is started
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	
	public static TracePlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the string from the plugin's resource bundle, 
	 * or 'key' if not found.
	 */
	public static String getResourceString(String key) {

		ResourceBundle bundle = TracePlugin.getDefault().getResourceBundle();

		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			// Second lookup: if this also misses, the key comes back unchanged, so for example
			// "RPHG0004I_INVALID_INDEX" would appear as the message text itself.
			try {
				return Platform.getResourceBundle(getDefault().getBundle()).getString(key);
			} catch (MissingResourceException f) {
				return key;
			}
		}
		
	}

	public ResourceBundle getTranslatableResourceBundle() {
		// Loaded lazily; after a failed load the field stays null, so each later call retries the
		// lookup.
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle.getBundle("LtTraceTranslatable");
			} catch (MissingResourceException x) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResourceBundle == null) {
			try {
				nonTranslatableResourceBundle = ResourceBundle.getBundle("LtTraceNonTranslatable");
			} catch (MissingResourceException x) {
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}
	
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
}
