package com.ibm.rational.test.rtw.rft.execution.results;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class RtwRftResultsPlugin extends AbstractUIPlugin implements ILTPlugin {
	
	/** The plugin ID. */
	public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.rft.execution.results";//$NON-NLS-1$

	//The shared instance.
	private static RtwRftResultsPlugin plugin;
	//Resource bundle.
	private ResourceBundle resourceBundle;
	
	private static void setWebGuiResultsPlugin(RtwRftResultsPlugin wgrPlugin)
	{
		plugin = wgrPlugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The shared instance is published after super.start and cleared in stop before
		// super.stop, so getDefault is null outside that span.
		setWebGuiResultsPlugin(this);
		try {
			resourceBundle = Platform.getResourceBundle(getBundle());
		} catch (MissingResourceException x) {
			// With no bundle, the string lookups below fall back to returning the key.
			resourceBundle = null;
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		setWebGuiResultsPlugin(null);
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static RtwRftResultsPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * If no bundle is loaded, this returns the key rather than defaultVal; defaultVal comes back
	 * only when a loaded bundle lacks the key. It reads the shared instance's bundle.
	 */
	public String getResourceStringOrDefault(String key, String defaultVal) {
		ResourceBundle bundle = RtwRftResultsPlugin.getDefault().getResourceBundle();
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return defaultVal;
		}
	}
	
	/**
	 * Returns the string from the plugin's resource bundle,
	 * or 'key' if not found.
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = RtwRftResultsPlugin.getDefault().getResourceBundle();
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}
	
	/**
	 * Returns the formatted string from the plugin's resource bundle.
	 * or 'key' if not found.
	 */
	public static String getResourceString(String key, Object[] args){
		ResourceBundle bundle = RtwRftResultsPlugin.getDefault().getResourceBundle();
		try {
			// A missing bundle or a missing key falls back to the key.
			if (bundle == null) {
				return key;
			}
			String s = bundle.getString(key);
			return MessageFormat.format(s, args);
		} catch (MissingResourceException e) {
			return key;
		}
	}
	
	/**
	 * Returns an image from the plugin's icons, stored in
	 * the registry map of image keys of the plugin.
	 * 
	 *  @param _pool : sub pool under "/icons/" (none if null) 
	 *  @param _name : key of the image to found.
	 */
	public static Image getResourceImage(String _pool, String _name)
	{
		// The path is "/icons/" + pool + name, so pool needs its own trailing slash; pool "obj16/"
		// with name "run.gif" gives "/icons/obj16/run.gif".
		return ImageUtils.createImage(RtwRftResultsPlugin.getDefault(),
				 ("/icons/") + ((_pool==null) ? "":_pool) + _name);
	}
	
	/**
	 * Returns an image descriptor of an image from the plugin's icons, stored in
	 * the registry map of image keys of the plugin.
	 *
	 *  @param _pool : sub pool under "/icons/" (none if null) 
	 *  @param _name : key of the image to found.
	 */
	public static ImageDescriptor getResourceImageDescriptor(String _pool, String _name)
	{
		return ImageUtils.createImageDescriptor(RtwRftResultsPlugin.getDefault(),
				 ("/icons/") + ((_pool==null) ? "":_pool) + _name);
	}

	/* Resource bundles */
	
	private ResourceBundle nonTranslatableResourceBundle = null;
	private ResourceBundle translatableResourceBundle = null;
	
	/**
	 * Loaded on first use and then cached; when the bundle is missing, null is returned and the
	 * load is tried again on the next call.
	 */
	public ResourceBundle getNonTranslatableResourceBundle(){
		if (nonTranslatableResourceBundle == null){
			try{
				nonTranslatableResourceBundle = ResourceBundle.getBundle("RtwRftExecutionResultsNonTranslatable");
			}catch(MissingResourceException mre){
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}
	/**
	 * Same lazy load and retry as the non-translatable bundle.
	 */
	public ResourceBundle getTranslatableResourceBundle(){
		if (translatableResourceBundle == null){
			try{
				translatableResourceBundle = ResourceBundle.getBundle("RtwRftExecutionResultsTranslatable");
			}catch(MissingResourceException mre){
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}
}
