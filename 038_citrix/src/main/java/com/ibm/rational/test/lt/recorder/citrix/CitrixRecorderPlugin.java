package com.ibm.rational.test.lt.recorder.citrix;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin activator; the constructor publishes the running instance for the static helpers below.
 */
public class CitrixRecorderPlugin extends AbstractUIPlugin implements ILTPlugin {

	/**
	 * The plugin identifier
	 */
	public static final String ID = "com.ibm.rational.test.lt.recorder.citrix";

	// The shared instance
	private static CitrixRecorderPlugin plugin;

	private ResourceBundle resourceBundle;

	/**
	 * The constructor
	 */
	public CitrixRecorderPlugin() {
		super();
		// getDefault() returns null until the framework has constructed this plugin.
		plugin = this;
    }

    public void start(BundleContext context) throws Exception {
        super.start(context);
        // super.start runs before the license request and the bundle lookup, so the bundle is
        // active when getBundle() is called here.
        LTCorePlugin.requestLicense(this, "com.ibm.rational.test.lt.citrix.feature", "7.0.0");
		try { 
			resourceBundle= Platform.getResourceBundle(getBundle()); 
		} catch (MissingResourceException x) { 
			// Without a bundle, the getResourceString methods fall back to returning the key
			// itself.
			resourceBundle= null; 
		}
    }

    public void stop(BundleContext context) throws Exception {
        super.stop(context);
    }

	/**
	 * Returns the shared instance.
	 */
	public static CitrixRecorderPlugin getDefault() {
		return plugin;
		}

	/**
	 * Returns the string from the plugin's resource bundle, or 'key' if not
	 * found.
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the string from the plugin's resource bundle, or 'key' if not
	 * found.
	 */
	public static String getResourceString(String key, Object[] args) {
		ResourceBundle bundle = getDefault().getResourceBundle();
		if (bundle == null) {
			return key;
		}
		try {
			String s = bundle.getString(key);
			return MessageFormat.format(s, args);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

    private static String pluginId = CitrixRecorderPlugin.ID;
    private ResourceBundle nonTranslatableResourceBundle = null;
    private ResourceBundle translatableResourceBundle = null;

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.rational.test.lt.core.logging.ILTPlugin#getNonTranslatableResourceBundle()
     */
    public ResourceBundle getNonTranslatableResourceBundle() {
        // The resource bundle is loaded once upon demand.
        if (nonTranslatableResourceBundle == null) {
			try {
                nonTranslatableResourceBundle = ResourceBundle.getBundle(pluginId + ".NonTranslatableLogs"); //$NON-NLS-1$
			} catch (MissingResourceException e) {
                nonTranslatableResourceBundle = null;
			}
        }
        return nonTranslatableResourceBundle;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.rational.test.lt.core.logging.ILTPlugin#getTranslatableResourceBundle()
     */
    public ResourceBundle getTranslatableResourceBundle() {
        // The resource bundle is loaded once upon demand.
        if (translatableResourceBundle == null) {
			try {
                translatableResourceBundle = ResourceBundle.getBundle(pluginId + ".TranslatableLogs"); //$NON-NLS-1$ 
			} catch (MissingResourceException e) {
                translatableResourceBundle = null;
			}
        }
        return translatableResourceBundle;
    }

}
