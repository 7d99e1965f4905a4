/*
 * Plugin activator that records itself as the shared instance on start. It then copies the stored
 * TestRT preferences into TestRT's static settings. Defaults are registered before the store is
 * read, so keys the user never set yield their default values. The copy happens once per start.
 * Only the instance reference is cleared on stop.
 */
package com.ibm.rational.testrt.ui.common;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.ui.preferences.PreferenceConstants;
import com.ibm.rational.testrt.ui.preferences.PreferenceInitializer;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class TestRTUICommonPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.testrt.ui.common";

	//The shared instance
	private static TestRTUICommonPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The shared instance is set only after super.start succeeds, so getDefault returns null
		// before start and after stop.
		plugin = this;

		// Initialize preferences
		new PreferenceInitializer().initializeDefaultPreferences();
		IPreferenceStore prefs = getPreferenceStore();
		TestRT.setTestRTInstallDir(prefs.getString("TestRTInstallDirectory"));
		TestRT.setVerboseMode(prefs.getBoolean("TestRTVerbose"));
		TestRT.setDeleteIntermediatesFiles(prefs.getBoolean("TestRTDeleteIntFiles"));
		TestRT.setDefaultTDPName(prefs.getString("TestRTDefaultTDP"));
		// Search path is read through a constant key, unlike the four literal keys above.
		TestRT.setTDPSearchPath(prefs.getString(PreferenceConstants.P_SEARCH_PATH));
	}


	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop runs, so code reached during shutdown sees getDefault return
		// null.
		plugin = null;
		super.stop(context);
	}

	public static TestRTUICommonPlugin getDefault() {
		return plugin;
	}

}
