package com.ibm.rational.test.lt.recorder.citrix;

import com.ibm.cic.licensing.common.LicenseCheck;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Provide the plug-in class for the recorder support
 * of the citrix extension.
 */
public class CitrixRecorderPlugin extends AbstractUIPlugin implements ILTPlugin {

	/**
	 * ID of the plug-in.
	 */
	public static final String ID = "com.ibm.rational.test.lt.recorder.citrix"; //$NON-NLS-1$
	
	/**
	 * Reference to the single plug-in instance.
	 */
	private static CitrixRecorderPlugin plugin;
	
	/**
	 * Resource bundle for this plug-in.
	 */
	private ResourceBundle resourceBundle;


	/**
	 * No argument constructor.
	 */
	public CitrixRecorderPlugin() {
		super();
		// The constructor publishes the instance, so getDefault returns null until the framework
		// has created the plug-in. The static getResourceString helpers dereference it without a
		// check.
		plugin = this;
	}

	/**
	 * Starts the plug-in.
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		LicenseCheck.requestLicense(this,"com.ibm.rational.test.lt.citrix.feature","7.0.0"); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			resourceBundle = Platform.getResourceBundle(getBundle());
		}
		catch (MissingResourceException x) {
			// A missing bundle leaves the field null. Both getResourceString overloads then return
			// the key unchanged.
			resourceBundle = null;
		}
	}

	/**
	 * Stops the plug-in.
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	/**
	 * Returns the single instance of the plug-in.
	 * @return the single instance
	 */
	public static CitrixRecorderPlugin getDefault() {
		return plugin;
	}

	/**
	 * Retrieves a translated string.
	 * @param key a key
	 * @return the corresponding translated string or the key itself
	 * if none have been found
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = CitrixRecorderPlugin.getDefault().getResourceBundle();
		try {
			// Falls back to the key both when no bundle was loaded and when the key is absent, so
			// callers never see MissingResourceException.
			return (bundle != null) ? bundle.getString(key) : key;
		}
		catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Retrieves a translated string. The string is formated with some optional arguments.
	 * @param key       a key
	 * @param arguments the optional arguments
	 * @return the corresponding translated string or the key itself
	 * if none have been found
	 */
	public static String getResourceString(String key, Object[] arguments) {
		ResourceBundle bundle = CitrixRecorderPlugin.getDefault().getResourceBundle();
		if (bundle == null) {
			return key;
		}
		try {
			String message = bundle.getString(key);
			// Arguments are substituted only when the key is found. The key fallback is returned
			// unformatted.
			return MessageFormat.format(message, arguments);
		}
		catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the resource bundle associated with this plug-in.
	 * @return the resource bundle
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.core.logging.ILTPlugin#getNonTranslatableResourceBundle()
	 */
	private static String pluginId = "com.ibm.rational.test.lt.recorder.citrix"; //$NON-NLS-1$
	private ResourceBundle nonTranslatableResourceBundle = null;
	private ResourceBundle translatableResourceBundle = null;
	public ResourceBundle getNonTranslatableResourceBundle() {
		// Loaded lazily on first call. A failed load leaves the field null, so the lookup is
		// retried on every later call.
		if (nonTranslatableResourceBundle == null) {
			try {
				// The base name resolves to
				// "com.ibm.rational.test.lt.recorder.citrix.NonTranslatableLogs", looked up
				// through ResourceBundle.getBundle.
				nonTranslatableResourceBundle = ResourceBundle.getBundle(pluginId + ".NonTranslatableLogs"); //$NON-NLS-1$
			}
			catch (MissingResourceException e) {
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.core.logging.ILTPlugin#getTranslatableResourceBundle()
	 */
	public ResourceBundle getTranslatableResourceBundle() {
		// Same lazy loading and retry-on-failure rule as the non-translatable bundle.
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle.getBundle(pluginId + ".TranslatableLogs"); //$NON-NLS-1$
			}
			catch (MissingResourceException e) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}
}
