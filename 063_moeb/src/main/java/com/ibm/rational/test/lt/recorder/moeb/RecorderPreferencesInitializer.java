/*
 * Registers false as the default of the discarded-message preference in the plugin's preference
 * store.
 */
package com.ibm.rational.test.lt.recorder.moeb;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class RecorderPreferencesInitializer  extends AbstractPreferenceInitializer{
	public RecorderPreferencesInitializer() {
		super();
	}

	public void initializeDefaultPreferences() {
		// This relies on Activator.start having already set the singleton, because getDefault
		// returns null before that.
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault(RecorderConstants.TN_MESSAGING_DISCARDED, RecorderConstants.DEFAULT_TN_MESSAGING_DISCARDED);
	}
}
