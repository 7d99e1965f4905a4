/*
 * Registers the defaults for the two recorder UI preferences in the plugin's preference store, so
 * getBoolean returns true for either key until a different value has been stored.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.prefs;

import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class RecorderUIPreferencesInitializer extends AbstractPreferenceInitializer implements IRecorderUiPreferences {

	public void initializeDefaultPreferences() {
		IPreferenceStore store = RecorderUiPlugin.getDefault().getPreferenceStore();
		store.setDefault(AUTO_OPEN_RECORDING_SESSION, DEFAULT_AUTO_RECORDING_SESSION);
		store.setDefault(AUTO_OPEN_RECORDING_VIEW, DEFAULT_AUTO_OPEN_RECORDING_VIEW );
	}

}
