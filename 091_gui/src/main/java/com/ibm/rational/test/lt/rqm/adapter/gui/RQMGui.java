/*
 * Acts as the plug-in's lifecycle object and single shared instance. start seeds preference
 * defaults, pushes the close-reports setting into AdapterPlugin, loads the bundle's localized
 * strings and creates the adapter log; stop releases them. The static helpers reach that instance
 * through getDefault, so they work only between start and stop.
 */
package com.ibm.rational.test.lt.rqm.adapter.gui;

import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;
import com.ibm.rational.test.lt.rqm.adapter.gui.model.AdapterLog;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class RQMGui extends AbstractUIPlugin implements RPTAdapterConstants {

	public static final String PLUGIN_ID = "com.ibm.rqm.adapter.gui.rpt"; //$NON-NLS-1$

	// The shared instance.
	private static RQMGui plugin;

	private AdapterLog adapterLog;

	/**
	 * This method is called when the plug-in is started
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);

		initializeDefaults();
		// Runs after initializeDefaults, so an unset preference reads as the default true instead
		// of false.
		AdapterPlugin.getDefault().setCloseReports(getPreferenceStore().getBoolean("Adapter.P_CLOSE_REPORTS")); //$NON-NLS-1$
		
		try {
			resourceBundle = Platform.getResourceBundle(getBundle());
		}
		catch (MissingResourceException x) {
			// A bundle without localized strings leaves this null, and the string helpers then
			// return the bare key.
			resourceBundle = null;
		}		

		// Set only after setup, so getDefault returns null until start has run and again after
		// stop.
		plugin = this;

		adapterLog = new AdapterLog();
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		adapterLog = null;
		plugin = null;
		super.stop(context);
	}
	
	private void initializeDefaults() {
		IPreferenceStore store = getPreferenceStore();
		store.setDefault("Adapter.P_LOG_LIMIT", 200); //$NON-NLS-1$
		store.setDefault("Adapter.P_CLOSE_REPORTS", true); //$NON-NLS-1$
	}	
	

	/**
	 * Returns the shared instance.
	 */
	public static RQMGui getDefault() {
		return plugin;
	}

	/**
	 * Returns an NLS string.
	 */
	public static String getResourceString(String key) {
		// Falls back to the key itself when there is no bundle or the key is absent, so callers
		// get displayable text instead of an exception.
		ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		}
		catch (MissingResourceException e) {
			return key;
		}
	}
	
	public static String getResourceString(String key, Object[] values) {
		ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			if (bundle != null) {
				String str = bundle.getString(key);
				// Fills placeholders from values in order; for example, the pattern "{0} of {1}"
				// with [3, 5] gives "3 of 5". The raw key is returned unformatted when lookup
				// fails.
				str = MessageFormat.format(str, values);
				return str;
			}
			return key;
		}
		catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the resource bundle.
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	private ResourceBundle resourceBundle;

	public AdapterLog getAdapterLog() {
		return adapterLog;
	}
	
	public Shell getWorkbenchShell() {
		return getWorkbench().getActiveWorkbenchWindow().getShell();
	}	

}
