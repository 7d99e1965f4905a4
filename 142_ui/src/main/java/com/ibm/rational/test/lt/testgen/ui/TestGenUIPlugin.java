/*
 * Keeps a static reference to the single plug-in instance, set when it is constructed and cleared
 * at shutdown, so other classes can reach it through getInstance. Default values for the
 * preference keys from ITestGenUIConstants are registered on the preference store. getString looks
 * keys up in the plug-in descriptor's resource bundle and falls back to the key itself. Two
 * further bundles are loaded by base name on first request and cached in fields.
 */
package com.ibm.rational.test.lt.testgen.ui;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The Activator controls the plug-in life cycle
 */
public class TestGenUIPlugin extends AbstractUIPlugin implements ILTPlugin {
	// The shared instance
	private static TestGenUIPlugin plugin;
	/**
	 * Set after the first successful load by getTranslatableResourceBundle, and stays null while
	 * that bundle cannot be found.
	 */
	private ResourceBundle translatableResourceBundle;
	private ResourceBundle nonTranslatableResourceBundle;
	/**
	 * The constructor
	 */
	public TestGenUIPlugin(IPluginDescriptor pluginDesc) {
		super(pluginDesc);
		// Publishes this instance for getInstance and for the static getString.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#shutdown()
	 */
	public void shutdown() throws CoreException {
		// From this point on, getInstance returns null.
		plugin = null;
		// Preferences are saved before the superclass shutdown runs.
		savePluginPreferences();
		super.shutdown();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#startup()
	 */
	public void startup() throws CoreException {
		super.startup();
	}

	/**
	 * Returns the shared instance.
	 */
	public static TestGenUIPlugin getInstance() {
		return plugin;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#initializeDefaultPreferences(org.eclipse.jface.preference.IPreferenceStore)
	 */
	protected void initializeDefaultPreferences(IPreferenceStore store) {
		//default settings for the preferences
		store.setDefault(ITestGenUIConstants.MIN_THINK_TIME, 500);
		// With these defaults the minimum think time of 500 stays below the maximum of 5000.
		store.setDefault(ITestGenUIConstants.MAX_THINK_TIME, 5000);
		store.setDefault(ITestGenUIConstants.AUTO_DATA_CORRELATION, true);
		store.setDefault(ITestGenUIConstants.EXEC_OPTIMIZATION, 0);
		store.setDefault(ITestGenUIConstants.DC_301, true);
		store.setDefault(ITestGenUIConstants.DC_302, true);
		store.setDefault(ITestGenUIConstants.DC_303, true);
		store.setDefault(ITestGenUIConstants.DC_307, true);
		//vpwizard
		store.setDefault(ITestGenUIConstants.VP_PAGE_TITLE, false); //default VP wizard settings
		store.setDefault(ITestGenUIConstants.VP_RET_CODE, false);
		store.setDefault(ITestGenUIConstants.VP_RESP_SIZE, false);
		store.setDefault(ITestGenUIConstants.RESP_TOLERANCE, 10);
		store.setDefault(ITestGenUIConstants.MAX_RESPONSE_SIZE, 2048);
	}

	static public String getString(String key) {
		// Reads the descriptor's bundle, not the translatable or non-translatable bundles loaded
		// further down.
		ResourceBundle resources = plugin.getResourceBundle();
		try {
		    // A missing bundle and a missing key give the same result. For example,
		    // getString("CONN_TO_TEXT") returns "CONN_TO_TEXT" when no entry exists.
		    return resources != null ? resources.getString(key) : key;
		} catch (MissingResourceException e) {
		    return key;
		}
	    }

	public ResourceBundle getResourceBundle() {
		return getDescriptor().getResourceBundle();
	}

	public URL getInstallURL() {
		return getDescriptor().getInstallURL();
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResourceBundle == null) {
			try {
				nonTranslatableResourceBundle = ResourceBundle.getBundle("TestgenUINonTranslatable"); //$NON-NLS-1$
			}
			catch (MissingResourceException e) {
				// Leaves the field null, so the next call tries the lookup again instead of
				// caching the failure.
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle.getBundle("TestgenUITranslatable"); //$NON-NLS-1$
			}
			catch (MissingResourceException e) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}
	
}
