/*
 * Eclipse plug-in activator that keeps a static reference to the most recently constructed
 * instance, loads the plug-in's resource bundle when the plug-in starts, and offers static helpers
 * for string lookup and for logging through LoggerUtil with that instance. The two log bundles are
 * loaded lazily on first request. getResourceString depends on start having run on the shared
 * instance.
 */
package com.ibm.rational.test.lt.recorder.sap;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.sap.LoggerUtil;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class
 * 
 */
public class SapRecorderPlugin extends AbstractUIPlugin implements ILTPlugin  {

	// le log de ce message n'a pa sbesoin d'etre traduit
	private static String pluginId = "com.ibm.rational.test.lt.recorder.sap";		//$NON-NLS-1$
  public static String pluginCode = "RPSE";		//$NON-NLS-1$
	
	private ResourceBundle nonTranslatableResourceBundle;
	private ResourceBundle translatableResourceBundle;
	/**
	 * Loads the bundle on the first call. If the bundle is missing, the field stays null, so every
	 * later call tries the lookup again and the caller receives null.
	 */
	public  ResourceBundle getNonTranslatableResourceBundle(){
		if (this.nonTranslatableResourceBundle==null){
			try {
				this.nonTranslatableResourceBundle = ResourceBundle.getBundle(pluginId+".NonTranslatableLogs");		//$NON-NLS-1$
			} catch (MissingResourceException x) {
				this.nonTranslatableResourceBundle = null;
			}
		}
		return this.nonTranslatableResourceBundle;
	}
	/**
	 * Uses the same lazy loading as the non-translatable bundle, with the TranslatableLogs base
	 * name under the plug-in id.
	 */
	public  ResourceBundle getTranslatableResourceBundle(){
		if (this.translatableResourceBundle==null){
			try {
				this.translatableResourceBundle = ResourceBundle.getBundle(pluginId+".TranslatableLogs");			//$NON-NLS-1$
			} catch (MissingResourceException x) {
				this.translatableResourceBundle = null;
			}
		}
		return this.translatableResourceBundle;		
	}
	
	//The shared instance.
	private static SapRecorderPlugin plugin;
	//Resource bundle.
	private ResourceBundle resourceBundle;
	
	/**
	 * The constructor.
	 */
	public SapRecorderPlugin() {
		super();
		// The static field holds the latest instance, which getDefault and every static log and
		// lookup helper use.
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		try {
			// A missing bundle leaves resourceBundle null, and the lookup helpers then return the
			// key itself.
			resourceBundle = Platform.getResourceBundle(getBundle());
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static SapRecorderPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the string from the plugin's resource bundle,
	 * or 'key' if not found.
	 */
	public static String getResourceString(String key) {
    // The shared instance must exist here, because the result of getDefault is dereferenced
    // directly.
    ResourceBundle resourceBundle = SapRecorderPlugin.getDefault().getResourceBundle();
    try {
			return (resourceBundle != null) ? resourceBundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Formats the bundle pattern with one argument for {0}; for example, the pattern "Name {0}"
	 * with param "X" gives "Name X". Without a bundle or a matching key it returns the key
	 * unformatted.
	 */
	public static String getResourceString(String key, String param) {
    ResourceBundle resourceBundle = SapRecorderPlugin.getDefault().getResourceBundle();
		try {
			return (resourceBundle == null) ? key : MessageFormat.format(resourceBundle.getString(key), param);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the plugin's resource bundle
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * Each log overload forwards to LoggerUtil with the shared instance as the plug-in. logId
	 * names the message, optionally with parameters and a throwable.
	 */
	public static void log(String logId){
		LoggerUtil.log(plugin, logId);
	}
	public static void log(String logId, String param){
		LoggerUtil.log(plugin, logId,param);
	}
	public static void log(String logId, String[] params){
		LoggerUtil.log(plugin, logId,params);
	}
	public static void log(String logId, Throwable e){
		LoggerUtil.log(plugin, logId,e);
	}
	public static void log(String logId, String param, Throwable e){
		LoggerUtil.log(plugin, logId,param,e);
	}
	public static void log(String logId, String[] params, Throwable e){
		LoggerUtil.log(plugin, logId,params,e);
	}
}
