package com.ibm.rational.test.lt.testgen;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The test generation plugin, giving access to its resource bundles.
 */
public class TestgenPlugin extends AbstractUIPlugin
implements ILTPlugin {

	private ResourceBundle resourceBundle;
	/**
	 * Loaded on first request. A missing bundle stays null, so each later call tries to load it
	 * again.
	 */
	private ResourceBundle translatableResourceBundle;
	private ResourceBundle nonTranslatableResourceBundle;
	
	/**
	 * Set by the constructor. getDefault returns null before the plugin instance exists.
	 */
	private static TestgenPlugin plugin;
	
	/**
	 * The constructor.
	 */
	public TestgenPlugin() {
		super();
		plugin = this;
		try {
			// Loads the same base name as getTranslatableResourceBundle, but into a separate field
			// that is not cached on demand.
			resourceBundle = ResourceBundle.getBundle("TestgenTranslatable"); //$NON-NLS-1$
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
	}

	/**
	 * Returns the singleton.
	 */
	public static TestgenPlugin getDefault() {
		return plugin;
	}

	/**
	 * Gets the workspace associated with this plugin.
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Returns the specified entry in the plugin's resource bundle, falling back to
	 * the plugin's bundle resources, or the key itself if the entry is missing.
	 */
	public static String getResourceString(String key) {
		// Falls back to the plugin's bundle resources, then to the key itself. For example, a key
		// found in neither place is returned unchanged as the text.
		ResourceBundle bundle = TestgenPlugin.getDefault().getResourceBundle();
		try {
			if (bundle == null) {
				throw new MissingResourceException(key, TestgenPlugin.class.getName(), key);
			}
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			try {
				return Platform.getResourceString(TestgenPlugin.getDefault().getBundle(), key);
			} catch (MissingResourceException e1) {
				return key;
			}
		}
	}

	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle.getBundle("TestgenTranslatable"); //$NON-NLS-1$
			} catch (MissingResourceException e) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResourceBundle == null) {
			try {
				// Lazily loaded like the translatable bundle. A missing bundle is retried on every
				// call.
				nonTranslatableResourceBundle = ResourceBundle.getBundle("TestgenNonTranslatable"); //$NON-NLS-1$
			} catch (MissingResourceException e) {
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	
	/**
	 * Returns the plugin's resource bundle.
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

}
