/*
 * Plugin activator for the Eclipse UI, kept as a single instance in a static field that the static
 * helpers reach through getDefault. start loads the plugin's resource bundle, hands it to a
 * PluginHelper, and registers an editor listener with the test editor plugin; stop unregisters
 * that same listener. The string helpers fall back to returning the key itself when the bundle or
 * key is missing, and the image helpers build paths under "/icons/". Two further log bundles are
 * loaded lazily on first request.
 */
package com.ibm.rational.test.lt.ui.citrix;

import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.IEditorStateListener;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.ImageUtils;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class UiCitrixPlugin extends AbstractUIPlugin implements ILTPlugin {

	// The shared instance.
	private static UiCitrixPlugin plugin;

	//Resource bundle.
	private ResourceBundle resourceBundle;
	
	private PluginHelper helper;
	
	private IEditorStateListener editorListener;
	
	/**
	 * The constructor.
	 */
	public UiCitrixPlugin() {
		super();
		// Every static helper goes through getDefault, so they only work after the platform has
		// constructed this instance.
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		LTCorePlugin.requestLicense(this, "com.ibm.rational.test.lt.citrix.feature", "7.0.0");  
		try {
			// A missing bundle leaves the field null, which getResourceString and its formatting
			// variant handle by returning the key unchanged.
			resourceBundle = Platform.getResourceBundle(getBundle());
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
		helper = new PluginHelper(plugin);
		helper.getResourceBundleManager().add(resourceBundle);

		// Accepts every save (beforeSave returns true) and ignores the other events; it is kept in
		// a field so stop can remove the same instance.
		editorListener = new IEditorStateListener() {
			public boolean beforeSave(TestEditor te) { return true; }
			public void afterSave(TestEditor te) { }
			public void loaded(TestEditor te) { }
			public void unloading(TestEditor testEditor) { }
		};
		TestEditorPlugin.getDefault().addEditorListener(editorListener);
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		// Removed before super.stop, the reverse of the order used in start.
		TestEditorPlugin.getDefault().removeEditorListener(editorListener);
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static UiCitrixPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the string from the plugin's resource bundle,
	 * or 'key' if not found.
	 */
	public static String getResourceString(String key) {
	    // With no bundle or no such key the key comes back as is, e.g. "abc" returns "abc".
	    ResourceBundle bundle = getDefault().getResourceBundle();
	    try {
	        return (bundle != null) ? bundle.getString(key) : key;
	    } catch (MissingResourceException e) {
	        return key;
	    }
	}

	public static String getResourceString(String key, Object[] args) {
		ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			if (bundle == null) {
				return key;
			}
			String s = bundle.getString(key);
			// With the text "Saved {0}" and args {"t1"} the result is "Saved t1"; on a missing
			// bundle or key the raw key is returned and args are not applied.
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

	public PluginHelper getHelper() {
		return helper;
	}

	/**
	 * Get an image from the icons directory of this plugin
	 */
	static public Image getResourceImage(String _pool, String _name) {
		// A null pool counts as empty, so (null, "a.gif") gives "/icons/a.gif"; a non-null pool
		// must end with "/" to form a folder.
		return ImageUtils.createImage(getDefault(), "/icons/"+(_pool==null?"":_pool)+_name);
	}

	/**
	 * Get an image with an overlay from the icons directory of this plugin
	 */
	static public Image getResourceImageWithOverlay(String _image_pool, String _image_name, String _ovr_name) {
		final String imagepath="/icons/"+(_image_pool==null?"":_image_pool)+_image_name;
		// Overlays always come from the "ovr16" folder, whatever pool the base image uses.
		final String ovrpath="/icons/ovr16/"+_ovr_name;
		return ImageUtils.createImageWithOverlay(getDefault(), imagepath, ovrpath);
	}

	static public ImageDescriptor getResourceImageDescriptor(String _pool, String _name) {
		return ImageUtils.createImageDescriptor(getDefault(), "/icons/"+(_pool==null?"":_pool)+_name);
	}

	/**
	 * Read by ContextIds when its fields are initialized, and used to name the two log bundles
	 * below.
	 */
	public static String pluginId="com.ibm.rational.test.lt.ui.citrix";
	
	private ResourceBundle nonTranslatableResourceBundle = null;

	/**
	 * Loaded on first call with the default locale; if the bundle is missing the field stays null,
	 * so the lookup is attempted again on every later call.
	 */
	public ResourceBundle getNonTranslatableResourceBundle(){
	if(nonTranslatableResourceBundle == null){
		try{
			nonTranslatableResourceBundle = ResourceBundle.getBundle(pluginId+".NonTranslatableLogs");
		} catch (MissingResourceException e) {
			
			nonTranslatableResourceBundle=null;
		}
	}
		return nonTranslatableResourceBundle;
	}
	private ResourceBundle translatableResourceBundle = null;


	/**
	 * Same lazy pattern as the non-translatable bundle, but for the "TranslatableLogs" bundle.
	 */
	public ResourceBundle getTranslatableResourceBundle(){
	if(translatableResourceBundle == null){
		try{
			translatableResourceBundle = ResourceBundle.getBundle(pluginId+".TranslatableLogs");
		} catch (MissingResourceException e) {
			translatableResourceBundle = null;
		}
	}
		return translatableResourceBundle;
	}

	public static IWorkbenchHelpSystem getWorkbenchHelpSystem() {
		// Needs a running workbench, reached through the shared plugin instance.
		return getDefault().getWorkbench().getHelpSystem();
	}

}
