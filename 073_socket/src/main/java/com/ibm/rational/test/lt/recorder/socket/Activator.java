package com.ibm.rational.test.lt.recorder.socket;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin implements ILTPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.recorder.socket";

	public static final String SOCKET_CLEANSER_ID = PLUGIN_ID + ".socketCleanser";
	
	// The shared instance
	private static Activator plugin;

	// The share resourceBundles
	private ResourceBundle nonTranslatableResourceBundle = null;
	private ResourceBundle translatableResourceBundle = null;

	/**
	 * The constructor
	 */
	public Activator() {
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path
	 * 
	 * @param path
	 *            the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.lt.core.logging.ILTPlugin#getNonTranslatableResourceBundle
	 * ()
	 */
	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResourceBundle == null) {
			try {
				nonTranslatableResourceBundle = ResourceBundle
						.getBundle("com.ibm.rational.test.lt.recorder.socket.NonTranslatableLogs");
			} catch (MissingResourceException mre) {
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.lt.core.logging.ILTPlugin#getTranslatableResourceBundle
	 * ()
	 */
	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle
						.getBundle("com.ibm.rational.test.lt.recorder.socket.TranslatableLogs");
			} catch (MissingResourceException mre) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}
}
