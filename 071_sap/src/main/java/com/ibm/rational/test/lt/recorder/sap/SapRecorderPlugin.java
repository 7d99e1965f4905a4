package com.ibm.rational.test.lt.recorder.sap;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.sap.LoggerUtil;
import com.ibm.rational.test.lt.core.sap.SapCorePlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 * 
 * 
 */
public class SapRecorderPlugin extends AbstractUIPlugin implements ILTPlugin {

	public final static String GEN_REC_TESTGENID = "GenRec_TestgenID"; //$NON-NLS-1$
	
	// The plug-in ID
	public final static String pluginId = "com.ibm.rational.test.lt.recorder.sap";

	public final static String pluginCode = "RPSE";

	// The shared instance.
	private static SapRecorderPlugin plugin;

	// Resource bundle.
	private ResourceBundle resourceBundle;

	/**
	 * These are loaded lazily by their getters and stay null when the named bundle cannot be
	 * found.
	 */
	private ResourceBundle nonTranslatableResourceBundle;
	private ResourceBundle translatableResourceBundle;

	/**
	 * @return Gets the nonTranslatableResourceBundle bundle.
	 */
	public ResourceBundle getNonTranslatableResourceBundle() {
		// A missing bundle leaves the field null, so the lookup is retried on every call. Callers
		// must handle a null return.
		if (nonTranslatableResourceBundle == null) {
			try {
				nonTranslatableResourceBundle = ResourceBundle
						.getBundle("com.ibm.rational.test.lt.recorder.sap.NonTranslatableLogs"); //$NON-NLS-1$
			} catch (MissingResourceException x) {
				// nothing to do - just return null
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	/**
	 * @return Gets the translatableResourceBundle bundle
	 */
	public ResourceBundle getTranslatableResourceBundle() {
		// This uses the same lazy lookup as above. When the TranslatableLogs bundle is missing,
		// null is returned rather than an exception thrown.
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle
						.getBundle("com.ibm.rational.test.lt.recorder.sap.TranslatableLogs"); //$NON-NLS-1$
			} catch (MissingResourceException x) {
				// nothing to do - just return null
			translatableResourceBundle = null;}
		}
		return translatableResourceBundle;
	}

	/**
	 * The constructor.
	 */
	public SapRecorderPlugin() {
		super();
		// The shared instance is the last one constructed. getDefault and every static log method
		// read it, so they see null until the platform creates the plug-in.
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// The parent must start first so that getBundle is available to the steps below.
		super.start(context);

		try {
			// A missing default bundle is tolerated, and getResourceBundle then returns null.
			resourceBundle = Platform.getResourceBundle(getBundle());
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}

		// The license is requested only after the bundle and its resources are set up.
		SapCorePlugin.requestLicense(this,
				"com.ibm.rational.test.lt.sap.feature", "7.0.0", true); //$NON-NLS-1$
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	/**
	 * @return the shared instance
	 */
	public static SapRecorderPlugin getDefault() {
		return plugin;
	}

	/**
	 * @return the help system used by this workbench
	 */
	public static IWorkbenchHelpSystem getWorkbenchHelpSystem() {
		// This requires the shared instance to be set and a workbench to be running.
		return getDefault().getWorkbench().getHelpSystem();
	}

	/**
	 * @return the default bundle resource
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * logs a message (for info, debug...)
	 * 
	 * @param key
	 *            the key of the message in the NonTranslatableLogs file
	 */
	public static void log(String key) {
		// All log overloads pass the shared instance, so they depend on the plug-in having been
		// constructed.
		LoggerUtil.log(plugin, key);
	}

	/**
	 * logs a message (for info, debug...)
	 * 
	 * @param message
	 *            the default message text , must not be null
	 * @param key
	 *            the key of the message in the TranslatableLogs file
	 */
	public static void log(String message, String key) {
		LoggerUtil.log(plugin, message, key);
	}

	/**
	 * logs a message (for info, debug...)
	 * 
	 * @param key
	 *            the key of the message in the NonTranslatableLogs file, must not
	 *            be null
	 * @param args
	 *            the arguments (strings) to insert into the message, must not be
	 *            null
	 */
	public static void log(String key, String[] args) {
		LoggerUtil.log(plugin, key, args);
	}

	/**
	 * logs an exception
	 * 
	 * @param message
	 *            the default message text , must not be null
	 * @param thrown
	 *            the thrown exception, must not be null
	 */
	public static void log(String message, Throwable thrown) {
		LoggerUtil.log(plugin, message, thrown);
	}

	/**
	 * logs an error
	 * 
	 * @param message
	 *            the default message text , must not be null
	 * @param key
	 *            the key of the message in the TranslatableLogs file, must not be
	 *            null
	 * @param thrown
	 *            the thrown exception
	 */
	public static void log(String message, String key, Throwable thrown) {
		LoggerUtil.log(plugin, message, key, thrown);
	}

	/**
	 * logs an error
	 * 
	 * @param message
	 *            the default message text , must not be null
	 * @param args
	 *            the arguments (strings) to insert into the message, must not be
	 *            null
	 * @param thrown
	 *            the thrown exception
	 */
	public static void log(String message, String[] args, Throwable thrown) {
		LoggerUtil.log(plugin, message, args, thrown);
	}

}
