package com.ibm.rational.test.lt.recorder.ws;

import com.ibm.cic.licensing.common.LicenseCheck;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.ttt.common.ustc.log.ILogMessageProvider;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin  implements ILTPlugin, ILogMessageProvider {

	// The shared instance
	private static Activator plugin;
	private ResourceBundle resourceBundle;
    public static final String GEN_REC_TESTGENID = "GenRec_TestgenID"; //$NON-NLS-1$

	// The plug-in ID
	public static String PLUGIN_ID = "com.ibm.rational.test.lt.recorder.ws";  //$NON-NLS-1$

	// The non translatable logs ResourceBundle instance for this plug-in.
	private ResourceBundle nonTranslatableResourceBundle = null;

	// The translatable logs ResourceBundle instance for this plug-in.
	private ResourceBundle translatableResourceBundle = null;
	/**
	 * The constructor
	 */
	public Activator() {
		// The shared instance is set on construction and cleared in stop(), so getDefault()
		// returns null outside that span.
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		
		LicenseCheck.requestLicense(this, "com.ibm.rational.test.lt.ws.feature", "7.0.0");  //$NON-NLS-1$//$NON-NLS-2$

		try {
			// A missing bundle leaves resourceBundle null, and the getResourceString methods then
			// return the key unchanged.
			resourceBundle= Platform.getResourceBundle(getBundle());
		} catch (MissingResourceException x) {
			
			resourceBundle= null;
		}
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	public static Activator getDefault() {
		return plugin;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin("com.ibm.rational.test.lt.recorder.ws", path);  //$NON-NLS-1$
	}


	/**
	 * Returns the key itself when there is no bundle or the key is absent. Needs a live instance,
	 * since getDefault() is null after stop().
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = getDefault().getResourceBundle();;
		try {
			return (bundle!=null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}
	
	/**
	 * Looks up the pattern and fills it with MessageFormat, for example "{0} items" with {3} gives
	 * "3 items". A missing bundle or key returns the raw key, unformatted.
	 */
	public static String getResourceString(String key, Object[] args) {
		ResourceBundle bundle = getDefault().getResourceBundle();
		if (bundle == null) {
			return key;
		}
		try {
			String text= bundle.getString(key);
			return MessageFormat.format(text, args);
		} catch (MissingResourceException e) {
			return key;
		}
	}
	
	
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
	
	
	/**
	 * Gets the non translatable logs ResourceBundle instance for this plug-in.
	 * 
	 * @return The non translatable logs ResourceBundle instance for this plug-in.
	 */
	public ResourceBundle getNonTranslatableResourceBundle() {
		// Loaded lazily. A failed load leaves the field null, so the lookup is tried again on
		// every call.
		if(nonTranslatableResourceBundle == null){
			try {
				nonTranslatableResourceBundle = ResourceBundle.getBundle(PLUGIN_ID+".NonTranslatableLogs");  //$NON-NLS-1$
			} catch(MissingResourceException e) {
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}
	
	/**
	 * Gets the translatable logs ResourceBundle instance for this plug-in.
	 * 
	 * @return The translatable logs ResourceBundle instance for this plug-in.
	 */
	public ResourceBundle getTranslatableResourceBundle() {
		if(translatableResourceBundle == null){
			try {
				translatableResourceBundle = ResourceBundle.getBundle(PLUGIN_ID+".TranslatableLogs");  //$NON-NLS-1$
			} catch(MissingResourceException e) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}
	
	public static String getPluginId() {
		return PLUGIN_ID;
	}
}
