/*
 * Registers the default for the "extensibilityEnabled" preference in the plugin's store, taking
 * the value from ExtensibilityConstants.PREF_EXT_ENABLED_DEFAULT.
 */
package com.ibm.rational.test.rtw.webgui.extensibility.ui;

import com.ibm.rational.test.rtw.webgui.extensibility.Activator;
import com.ibm.rational.test.rtw.webgui.extensibility.util.ExtensibilityConstants;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 *	Manage the default settings for extensibility preferences
 *
 */
public class ExtensibilityPreferenceInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// The preference page reads this same key through getDefaultBoolean when restoring
		// defaults, so both key strings must stay identical.
		store.setDefault("extensibilityEnabled",
		                 ExtensibilityConstants.PREF_EXT_ENABLED_DEFAULT);
	}

}
