package com.ibm.rational.test.lt.ws.stubs.core;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.ttt.common.ustc.log.ILogMessageProvider;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.ui.IStartup;
import org.osgi.framework.BundleContext;

/**
 * The <code>WSStubsCorePlugin</code> class controls the plugin's life cycle and
 * gives access to its resource bundles.
 */
public class WSStubsCorePlugin extends Plugin implements ILTPlugin, IStartup, ILogMessageProvider {

    /**
     * The plug-in unique identifier.
     */
    public static final String PLUGIN_ID =
        "com.ibm.rational.test.lt.ws.stubs.core";  //$NON-NLS-1$
    
    /**
     * Singleton
     */
    private static WSStubsCorePlugin plugin;

	/**
	 * Resource bundle.
	 */
	private ResourceBundle resourceBundle;
    
    private ResourceBundle nonTranslatableResourceBundle = null;

    private ResourceBundle translatableResourceBundle = null;

    /**
     * Constructor of the class
     */
    public WSStubsCorePlugin() {
        super();
        // Singleton: getDefault() returns this instance from construction until stop() clears it.
        plugin = this;        
    }

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		try {
			// If the plug-in has no resource bundle, this stays null and getResourceString()
			// returns each key unchanged.
			resourceBundle= Platform.getResourceBundle(getBundle());
		} catch (MissingResourceException x) {
			resourceBundle= null;
		}
		
	}
	
    /**
     * Terminates this plug-in and cleans up any resources held onto on its behalf.
     * @param context the plug-in context
     * @throws Exception the plug-in termination failed
     */
    public void stop(BundleContext context) throws Exception {
        // Cleared before super.stop(), so getDefault() returns null from here on.
        plugin = null;
        super.stop(context);        
    }
    
    /**
     * Returns the shared instance.
     * @return The shared instance
     */
    public static WSStubsCorePlugin getDefault() {
        return plugin;
    }

    
    
    public ResourceBundle getNonTranslatableResourceBundle() {
        // Loaded lazily on first use. If the bundle is missing, the field stays null, so every
        // later call tries the lookup again and returns null.
        if (nonTranslatableResourceBundle == null) {
            try {
                nonTranslatableResourceBundle = ResourceBundle.getBundle(PLUGIN_ID + ".NonTranslatableLogs"); //$NON-NLS-1$
            } catch(MissingResourceException e) {
                nonTranslatableResourceBundle = null;
            }            
        }
        return nonTranslatableResourceBundle;
    }

    
    public ResourceBundle getTranslatableResourceBundle() {
        if (translatableResourceBundle == null) {
            try {
                translatableResourceBundle = ResourceBundle.getBundle(PLUGIN_ID + ".TranslatableLogs"); //$NON-NLS-1$
            } catch(MissingResourceException e) {
                translatableResourceBundle = null;
            }            
        }
        return translatableResourceBundle;
    }
    
	/**
	 * Only call this while the plug-in is active, because getDefault() is dereferenced here. If
	 * there is no bundle or the key is absent, the key itself is returned.
	 */
	static public String getResourceString(String key) {
		ResourceBundle bundle= getDefault().getResourceBundle();
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}

	
	/**
	 * Called (if contributed to "org.eclipse.ui.startup") by UI as soon as the UI is ready to work with.
	 */
	@Override
	public void earlyStartup() {
	}
	

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
}
