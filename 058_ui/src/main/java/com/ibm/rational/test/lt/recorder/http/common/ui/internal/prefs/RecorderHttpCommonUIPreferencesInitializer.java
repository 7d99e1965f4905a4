/*
 * Seeds the plugin preference store with a default of false for both the browser plugin mode key
 * and the plugin check key.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.prefs;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class RecorderHttpCommonUIPreferencesInitializer extends AbstractPreferenceInitializer implements IRecorderHttpCommonUiPreferences {
	public void initializeDefaultPreferences() {
		IPreferenceStore store = RecorderHttpCommonUiPlugin.getDefault().getPreferenceStore();
		// setDefault fills only the default layer, so a value the user already saved still wins on
		// lookup.
		store.setDefault(BROWSER_PLUGIN_MODE, DEFAULT_BROWSER_PLUGIN_MODE);
		store.setDefault(CHECK_BROWSER_PLUGINS, DEFAULT_CHECK_BROWSER_PLUGINS);
	}

}
