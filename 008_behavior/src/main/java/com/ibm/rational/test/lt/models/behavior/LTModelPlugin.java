package com.ibm.rational.test.lt.models.behavior;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * the activator class for the LTModel plug in.
 * 
 */
public class LTModelPlugin extends Plugin implements ILTPlugin {
	/**
	 * the plug in id
	 * 
	 */
	public final static String PLUGIN_ID = "com.ibm.rational.test.lt.models.behavior"; //$NON-NLS-1$

	private static String PKG_PATH = "com.ibm.rational.test.lt.models.behavior."; //$NON-NLS-1$

	private static String TRANSLATABLE = "LTModelTranslatable"; //$NON-NLS-1$
	private static String NON_TRANSLATABLE = "LTModelNonTranslatable"; //$NON-NLS-1$

	private ResourceBundle translatableResourceBundle = null;
	private ResourceBundle nonTranslatableResourceBundle = null;

	private static LTModelPlugin plugin = null;

	/**
	 * the default constructor
	 * 
	 */
	public LTModelPlugin() {
		super();
		// The instance is stored on construction, so getDefault returns null until the platform
		// has created this activator.
		plugin = this;

	}

	/**
	 * get the default plugin
	 * 
	 * @return the plugin
	 * 
	 */
	public static LTModelPlugin getDefault() {
		// Every call goes through LTCorePlugin.requestLicense with the current instance before the
		// instance is returned.
		LTCorePlugin.requestLicense(plugin); 
		return plugin;
	}

	/*
	 * @see org.eclipse.core.runtime.Plugin#start(BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/**
	 * Lazily loads the non-translatable resource bundle.
	 * 
	 * @return the bundle or <code>null</code> if it cannot be found
	 */
	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResourceBundle == null) {
			try {
				nonTranslatableResourceBundle = ResourceBundle
						.getBundle(PKG_PATH + NON_TRANSLATABLE);
			} catch (MissingResourceException e) {
				// A missing bundle leaves the field null, so the lookup is tried again on the next
				// call instead of being remembered as absent.
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	/**
	 * Lazily loads the translatable resource bundle.
	 * 
	 * @return the bundle or <code>null</code> if it cannot be found
	 */
	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle
						.getBundle(PKG_PATH + TRANSLATABLE);
			} catch (MissingResourceException e) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}

	/**
	 * Looks up a translated string; falls back to the key itself.
	 * 
	 * @param key the resource key
	 * @return the translated string or the key
	 */
	public static String getI18NString(String key) {
		String rtnVal = key;

		try {
			// Only a missing key falls back to the key itself; that exception is printed to
			// standard output and not rethrown.
			rtnVal = getDefault().getTranslatableResourceBundle().getString(
					key);
		} catch (MissingResourceException e) {
			System.out.println(e);
		}

		return rtnVal;
	}

}
