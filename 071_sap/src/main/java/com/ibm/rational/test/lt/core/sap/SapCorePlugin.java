package com.ibm.rational.test.lt.core.sap;

import com.ibm.rational.test.lt.core.LicenseManager;
import com.ibm.rational.test.lt.core.sap.preferences.SapPreferences;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The core plug-in of SAP tests: their model, their preferences (with their defaults) and the
 * licence of the SAP feature.
 */
public class SapCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.core.sap"; //$NON-NLS-1$

	private static SapCorePlugin plugin;

	public SapCorePlugin() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		SapPreferences.setDefaults(getPluginPreferences());
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		savePluginPreferences();
		plugin = null;
		super.stop(context);
	}

	public static SapCorePlugin getDefault() {
		return plugin;
	}

	/** Whether the SAP RPT platform (its plug-in, with its XSL report preferences) is installed. */
	public static boolean isSapRptPlatform() {
		return Platform.getBundle("com.ibm.rational.test.lt.sap.rpt") != null; //$NON-NLS-1$
	}

	/** Whether the SAP GUI plays on the test workbench's own platform, without the SAP RPT platform. */
	public static boolean isSapRtwPlatform() {
		return !isSapRptPlatform();
	}

	/** Asks the licence of the feature for the plug-in; whether it was granted. */
	public static boolean requestLicense(Plugin plugin, String featureId, String version, boolean required) {
		return LicenseManager.requestLicense(plugin, featureId, version, required);
	}
}
