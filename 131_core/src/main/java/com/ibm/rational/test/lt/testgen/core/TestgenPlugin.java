package com.ibm.rational.test.lt.testgen.core;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.testgen.core.util.LogUtil;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The core plug_in class for Testgen.  Detailed clients of Testgen --
 * those doing the work of testgen itself -- have a
 * valid Eclipse context from which they can draw config items;
 * it's used here.
 *
 */
public class TestgenPlugin extends AbstractUIPlugin implements ILTPlugin {
	
	//The shared instance.
	private static TestgenPlugin instance;
	//The testgenLog
	private static LogUtil testgenLog;
	//Resource bundle.
	private ResourceBundle resourceBundle;
	private ResourceBundle translatableResourceBundle;
	private ResourceBundle nonTranslatableResourceBundle;
	
	/**
	 * The constructor.
	 */
	public TestgenPlugin() {
		super();
		// The shared instance is set when Eclipse constructs the plug-in; before that, getDefault
		// and getInstance return null.
		instance = this;
	}

	/**
	 * Returns the shared instance.
	 */
	public static TestgenPlugin getDefault() {
		return instance;
	}
	
	/**
	 * Returns the shared instance; same as getDefault().
	 * @return the shared instance
	 */
	public static TestgenPlugin getInstance() {
		return instance;
	}

	/**
	 * Returns the workspace instance.
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Returns the string from the resource bundle.
	 * Try to find the resource string first within the Testgen plugin
	 * resource bundle; if the string is not found, try
	 * within the Eclipse Platform resource bundle.
	 * @param key key logged in the resource bundle
	 * @return the final string; if not found, return the key
	 */
	public static String getResourceString(String key) {
		// The fallbacks below apply when a key is missing from resourceBundle, or when start()
		// could not load it.
		ResourceBundle bundle =  TestgenPlugin.getDefault().getResourceBundle();
		try {
			if (bundle == null) {
				throw new MissingResourceException(key, TestgenPlugin.class.getName(), key);
			}
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			try {
				// If this lookup also throws MissingResourceException, the key itself is returned,
				// so callers get "RPTO0019I_TESTGEN_END_ERR" instead of text.
				return Platform.getResourceString(getDefault().getBundle(), key);
			} catch (MissingResourceException e1) {
				// belts, suspenders
				return key; 
			}
		}
	}

	/**
	 * Returns the resource bundle of translatable messages.
	 * @return the resource bundle, or null if it cannot be found
	 */
	public ResourceBundle getTranslatableResourceBundle() {
		// A missing bundle leaves the field null, so each later call retries the lookup.
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle
						.getBundle("TestgenCoreTranslatable"); //$NON-NLS-1$
			} catch (MissingResourceException x) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}
	
	/**
	 * Returns the resource bundle of non translatable messages.
	 * @return the resource bundle, or null if it cannot be found
	 */
	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResourceBundle == null) {
			try {
				nonTranslatableResourceBundle = ResourceBundle
						.getBundle("TestgenCoreNonTranslatable"); //$NON-NLS-1$
			} catch (MissingResourceException x) {
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	/**
	 * Returns the Testgen Core plug_in resource bundle.
	 * @return the Testgen Core plug-in resource bundle
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	public LogUtil getTestgenLog() {
		return testgenLog;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		
		testgenLog = LogUtil
		.getLogForComponent(getBundle().getSymbolicName());	
		
		try {
			// Uses the same base name as the translatable bundle, but is loaded eagerly at start
			// and held separately; a missing bundle leaves null.
			resourceBundle = ResourceBundle
					.getBundle("TestgenCoreTranslatable"); //$NON-NLS-1$
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
	}
}
