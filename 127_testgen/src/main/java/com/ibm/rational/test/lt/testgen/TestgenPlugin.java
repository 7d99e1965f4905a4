/*
 * Plugin singleton that gives the test generator its logging identity and looks up resource
 * strings. The constructor stores the instance in a static field that getDefault returns, so
 * getDefault yields null until the platform has built the plugin. Two more bundles are loaded
 * lazily on first request.
 */
package com.ibm.rational.test.lt.testgen;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class to be used in the desktop.
 */
public class TestgenPlugin extends AbstractUIPlugin implements ILTPlugin {

	//The shared instance.
	private static TestgenPlugin plugin;
	
	//Resource bundle.
	private ResourceBundle resourceBundle;
	
	private ResourceBundle translatableResourceBundle;
	private ResourceBundle nonTranslatableResourceBundle;

	/**
	 * The constructor.
	 */
	public TestgenPlugin ( IPluginDescriptor descriptor )
    {
		super(descriptor);
		plugin = this;
		try {
			// A missing bundle leaves the field null, which getResourceString treats as a miss and
			// falls back from.
			resourceBundle = ResourceBundle.getBundle("TestgenTranslatable");
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
	}

	public static TestgenPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the workspace instance.
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Returns the string from the plugin resource bundle,
	 * or 'key' if not found.
	 */
	public static String getResourceString(String key) {
		// Lookup falls back in order: this bundle, then the plugin descriptor's bundle, then the
		// key itself, so a missing string shows as its key.
		ResourceBundle bundle = TestgenPlugin.getDefault().getResourceBundle();
		try {
			if (bundle == null)
				throw new MissingResourceException(key, TestgenPlugin.class.getName(), key);
			return bundle.getString(key);
		} catch (MissingResourceException e) {    	
			try {
				return getDefault().getDescriptor().getResourceBundle().getString(key);
			} 	catch (MissingResourceException e2) {
				return key;
			}
		}
	}

	public ResourceBundle getTranslatableResourceBundle() {
		// A null field means either not loaded yet or not found, so a missing bundle is looked up
		// again on each call.
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle.getBundle("TestgenTranslatable");
			} catch (MissingResourceException e2) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}
		
	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResourceBundle == null) {
			try {
				nonTranslatableResourceBundle = ResourceBundle.getBundle("TestgenNonTranslatable");
			} catch (MissingResourceException e2) {
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}
		
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

}
