package com.ibm.rational.test.lt.ui.websocket;

import com.ibm.rational.common.test.editor.framework.PDLogger;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/** 
 * Activates UI Web Socket plugin. 
 * Acts as a central point for accessing services 
 */ 
@SuppressWarnings("nls")
public class WebSocketUiActivator extends AbstractUIPlugin implements ILTPlugin {
    public static final String PLUGIN_ID = "com.ibm.rational.test.lt.ui.websocket";
    /**
     * Passed to the logger in start along with the "WebSocketExtension" name.
     */
    public static final String RPWZprefix = "RPWZ"; 
    private static WebSocketUiActivator plugin;
    private static PDLogger pdLogger; 
    private static PluginHelper pluginHelper; 
	private static ResourceBundle translatableResourceBundle = null;
	private static ResourceBundle nonTranslatableResourceBundle = null;
	
	/**
	 * The constructor
	 */
	public WebSocketUiActivator() {
	}	

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		pluginHelper = new PluginHelper(this);
		// Built last because it takes both the shared instance and the helper set just above.
		// getLogger returns null until start has run.
		pdLogger = new PDLogger(plugin, pluginHelper, "WebSocketExtension", RPWZprefix);
 	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stops, so getDefault returns null once stopping begins.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static WebSocketUiActivator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/** 
	 * Returns the logger for the UI Web Socket plugin 
	 * @return PDLogger 
	 */ 
	public static PDLogger getLogger() { 
	    return pdLogger; 
	} 

	/**
	 * Returns the resource bundle of externalized translatable log texts.
	 */
	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResourceBundle == null) {
			try{
				translatableResourceBundle = ResourceBundle.getBundle("com.ibm.rational.test.lt.ui.websocket.TranslatableLogs");
			} catch (MissingResourceException e){
				// A missing bundle leaves the field null, so the lookup is tried again on every
				// call and callers must handle a null result.
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle; 
	}
	
	/**
	 * Returns the resource bundle of externalized non-translatable log texts.
	 */
	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResourceBundle == null) {
			try{
				nonTranslatableResourceBundle = ResourceBundle.getBundle("com.ibm.rational.test.lt.ui.websocket.NonTranslatableLogs");
			} catch (MissingResourceException e){
				// As with the translatable bundle, a missing bundle yields null and a fresh lookup
				// on the next call.
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle; 
	}
}
