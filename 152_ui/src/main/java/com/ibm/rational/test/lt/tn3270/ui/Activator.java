/*
 * Activator for the TN3270 UI plug-in. It holds the running instance in a static field so that
 * static helpers can reach its resource bundle. It loads that bundle on start, then registers a
 * search resolver and the data-correlation labels. getResourceString, getLabelForDC and the
 * registration step all read strings through getDefault(), so they need the instance to be set,
 * which holds from construction until stop clears it. Two further log bundles are loaded lazily on
 * request.
 */
package com.ibm.rational.test.lt.tn3270.ui;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.tn3270.ui.search.Tn3270FieldMatchResolver;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class Activator extends AbstractUIPlugin implements ILTPlugin {

    //The plug-in ID
    public static final String PLUGIN_ID = "com.ibm.rational.test.lt.tn3270.ui";
	
	//The shared instance.
	private static Activator plugin;
	
	/**
	 * Stays null if the platform reports the bundle missing; the getResourceString overloads then
	 * return the key itself.
	 */
	private ResourceBundle resourceBundle;
	private ResourceBundle nonTranslatableResourceBundle = null;
	private ResourceBundle translatableResourceBundle = null;
	
	/**
	 * The constructor.
	 */
	public Activator() {
		super();
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);

		// A missing bundle is logged and not rethrown, so activation goes on and the registrations
		// below still run.
		try {
			resourceBundle = Platform.getResourceBundle(getBundle());
		} catch (MissingResourceException x) {
			Log.log(this, LogConstants.RP3H0150E_EXCEPTION_MISSING_RESOURCE, x);
		}
		
		// These run only after the bundle load, so registerDCTranslations can resolve real labels
		// rather than falling back to raw keys.
		registerSearch();
		registerDCTranslations();
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path.
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	private void registerSearch(){
		TargetDescriptorFactory.getINSTANCE().addTargetResolver(
				new Tn3270FieldMatchResolver());
	}

	/**
	 * Any id other than the three listed throws an Error instead of returning null. For example,
	 * "sent user action" maps to TN3270_DC_SENT_USER_ACTION, which is then looked up in the
	 * bundle.
	 */
	static String getLabelForDC(String dc_def) {
		String key = null;
		if ("received screen".equals(dc_def))
			key = "TN3270_DC_RECEIVED_SCREEN";
		else if ("sent user action".equals(dc_def))
			key = "TN3270_DC_SENT_USER_ACTION";
		else if ("content vp operand".equals(dc_def))
			key = "TN3270_DC_CONTENT_VP_OPERAND";
		else
			throw new Error(new StringBuilder("unhandled dc_def:").append(dc_def).toString());

		return Activator.getResourceString(key);
	}

	private void registerDCTranslations() {
		// Holds the same id-to-key pairs as getLabelForDC, so the two must be changed together.
		String[][] key_names = {
				{ "received screen",    "TN3270_DC_RECEIVED_SCREEN" },
				{ "sent user action",   "TN3270_DC_SENT_USER_ACTION" },
				{ "content vp operand", "TN3270_DC_CONTENT_VP_OPERAND" } };
		for( String key_name[] : key_names)
			DataCorrelationUtil.setLabelForAttribute(key_name[0], Activator.getResourceString(key_name[1]));
	}	

	public ResourceBundle getNonTranslatableResourceBundle()
	{
		// A failed load leaves the field null, so the next call tries the lookup again rather than
		// caching the failure.
		if(nonTranslatableResourceBundle==null)
		{
			try
			{
				nonTranslatableResourceBundle = ResourceBundle.getBundle("com.ibm.rational.test.lt.tn3270.ui.NonTranslatableLogs"); 
			}
			catch (MissingResourceException x)
			{
				nonTranslatableResourceBundle = null;
			}	
		}

		return nonTranslatableResourceBundle;
	}		

	public ResourceBundle getTranslatableResourceBundle()
	{
		if(translatableResourceBundle==null)
		{
			try
			{
				translatableResourceBundle = ResourceBundle.getBundle("com.ibm.rational.test.lt.tn3270.ui.TranslatableLogs");
			}
			catch (MissingResourceException x)
			{
				translatableResourceBundle = null;
			}	
		}

		return translatableResourceBundle;
	}		

	/**
	 * Returns the key unchanged when there is no bundle or the key is absent, so callers always
	 * get a non-null string for a non-null key.
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException x) {
			return key;
		}
	}

	/**
	 * The bundle text is used as a MessageFormat pattern. For example, a pattern "Screen {0}" with
	 * parms {"A"} yields "Screen A". A missing bundle or key returns the bare key without
	 * substituting parms.
	 */
	public static String getResourceString(String key, Object[] parms){
		ResourceBundle bundle = getDefault().getResourceBundle();
		if (bundle == null)
			return key;
		try {
			String format = bundle.getString(key);
			return MessageFormat.format(format, parms);
		} catch (MissingResourceException x) {
			return key;
		}
	}

}
