package com.ibm.rational.ttt.common.models.core.ui.prefs;

import com.ibm.rational.ttt.common.models.core.prefs.CorePrefs;

import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The core preferences that the common UI shows and edits: read from the UI plug-in's store, then
 * from the core preferences for a key that the UI store doesn't hold.
 */
public class CoreUIPrefs {

	private static ScopedPreferenceStore store;
	private static CorePrefs core;

	/** Set by the common UI plug-in when it starts. */
	public static void SetStore(ScopedPreferenceStore uiStore, CorePrefs corePrefs) {
		store = uiStore;
		core = corePrefs;
	}

	public static String GetString(String key) {
		if (store.contains(key)) {
			return store.getString(key);
		}
		return core.getString(key, store.getDefaultString(key));
	}

	public static void SetBoolean(String key, boolean value) {
		store.setValue(key, value);
		core.getPreferences().putBoolean(key, value);
	}
}
