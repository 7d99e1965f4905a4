package com.ibm.rational.test.lt.server.execution.ui;

import com.ibm.rational.test.lt.server.execution.ui.preferences.Messages;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {
	
	/** The plug in id */
	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.server.execution.ui"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	
	// Resource bundle.
	private static ResourceBundle resourceBundle;

	/**
	 * The constructor
	 */
	public Activator() {
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after the superclass has started, so getDefault is null until then.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stops, so getDefault returns null during shutdown.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the default instance of this plug in.
	 * 
	 * @return the instance.
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns the value of the specified resource.
	 * 
	 * @param key the key in the resource bundle.
	 * @return the value as a string.
	 */
	public static String getResourceString(String key) {
		// The bundle is loaded on the first lookup and reused for all later ones.
		if (resourceBundle == null)
			resourceBundle = Platform.getResourceBundle(Platform.getBundle(PLUGIN_ID));
		try {
			return resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields the key itself, so callers always get a displayable non-null
			// string.
			return key;
		}
	}
	
	/**
	 * Returns the specified resource formatted with the given values,
	 * or the key itself if the resource is missing.
	 */
	public static String getResourceString(String key,Object[] values) {
		if (resourceBundle == null)
			resourceBundle = Platform.getResourceBundle(Platform.getBundle(PLUGIN_ID));
		try {
			String str = resourceBundle.getString(key);
			// Placeholders such as {0} are filled from values by index.
			return MessageFormat.format(str,values);
		} catch (MissingResourceException e) {
			return key;
		}
	}
	
	public void logError(Throwable t) {
		Status status = new Status(IStatus.ERROR,PLUGIN_ID,Messages.PLUGIN_INT_ERROR,t);
		getLog().log(status);
	}
}
