/*
 * Plugin activator that exposes its instance statically and supplies resource bundles. The
 * constructor loads TestgenTranslatable eagerly, and two getters load the translatable and
 * non-translatable bundles lazily. getResourceString tries the eager bundle, then the plugin's
 * Eclipse bundle, and finally returns the key itself.
 */
package com.ibm.rational.test.lt.testgen2;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class TestgenPlugin extends AbstractUIPlugin implements ILTPlugin {
	
	private static TestgenPlugin plugin;
	private ResourceBundle resourceBundle;
	private ResourceBundle translatableResourceBundle;
	private ResourceBundle nonTranslatableResourceBundle;	

	public TestgenPlugin() {
		super();
		// getDefault returns null until this constructor has run, and the wizard's init relies on
		// it being set.
		plugin = this;
		try {
			resourceBundle = ResourceBundle.getBundle("TestgenTranslatable"); //$NON-NLS-1$
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
	}

	public static TestgenPlugin getDefault() {
		return plugin;
	}
 	    
	public static IWorkspace getWorkspace() {
        return ResourcesPlugin.getWorkspace();
    }

	/**
	 * Retrieve a key from the resource bundle.
	 * If the key was not found, it searches for an Eclipse resource bundle.
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			// A null bundle returns the key directly without trying the Eclipse fallback; with a
			// loaded bundle, a missing key "x" goes on to the platform lookup and yields "x" if
			// that also fails.
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			try {
				return Platform.getResourceString(getDefault().getBundle(), key);
			} catch (MissingResourceException er) {
			}
			return key;
		}
	}

	public ResourceBundle getTranslatableResourceBundle() {
		// A failed load leaves the field null, so each later call retries the lookup.
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle.getBundle("TestgenTranslatable"); //$NON-NLS-1$
			} catch (MissingResourceException x) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResourceBundle == null) {
			try {
				nonTranslatableResourceBundle = ResourceBundle.getBundle("TestgenNonTranslatable"); //$NON-NLS-1$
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
