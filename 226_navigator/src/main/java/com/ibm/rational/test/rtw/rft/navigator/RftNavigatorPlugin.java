package com.ibm.rational.test.rtw.rft.navigator;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class RftNavigatorPlugin extends AbstractUIPlugin implements ILTPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.rft.navigator";

	private static ResourceBundle msgNonTranslatableResourceBundle;
	private static ResourceBundle msgTranslatableResourceBundle;

	// The shared instance
	private static RftNavigatorPlugin plugin;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault() returns null before start and after stop.
		setRftNavigatorPlugin(this);
	}
	
	private static void setRftNavigatorPlugin (RftNavigatorPlugin bundle) {
		plugin = bundle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault() already reports null while shutdown runs.
		setRftNavigatorPlugin (null);
		super.stop(context);
	}
	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static RftNavigatorPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the plugin non-translatable message resource bundles
	 * 
	 * @return ResourceBundle the plugin non-translatable message resource
	 *         bundles
	 */
	public ResourceBundle getNonTranslatableResourceBundle() {

		// The bundle is loaded lazily on first use and kept in a static field. If getBundle
		// throws, the field stays null and the next call tries again.
		if (msgNonTranslatableResourceBundle != null) {
			return msgNonTranslatableResourceBundle;
		}

		return setNonTranslatableResourceBundle(ResourceBundle
				.getBundle("RtwRftNavigatorNonTranslatable"));
	}

	private static ResourceBundle setNonTranslatableResourceBundle(
			ResourceBundle rBundle) {
		msgNonTranslatableResourceBundle = rBundle;
		return msgNonTranslatableResourceBundle;
	}

	private static ResourceBundle setTranslatableResourceBundle(
			ResourceBundle rBundle) {
		msgTranslatableResourceBundle = rBundle;
		return msgTranslatableResourceBundle;
	}

	/**
	 * Returns the plugin translatable message resource bundles
	 * 
	 * @return ResourceBundle the plugin translatable message resource bundles
	 */
	public ResourceBundle getTranslatableResourceBundle() {

		if (msgTranslatableResourceBundle != null) {
			return msgTranslatableResourceBundle;
		}

		return setTranslatableResourceBundle(ResourceBundle
				.getBundle("RtwRftNavigatorTranslatable"));
	}

}
