/*
 * Registers default values in the navigator plug-in's preference store: the no-prompt flag off and
 * the perspective-change flag on.
 */
package com.ibm.rational.test.rtw.rft.prefs;

import com.ibm.rational.test.rtw.rft.navigator.RftNavigatorPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class RtwRftPreferences extends AbstractPreferenceInitializer {

	/**
	 * True suppresses the perspective prompt, which is why the preference page displays this value
	 * inverted.
	 */
	public final static String PREF_FT_PERSPECTIVE_PROMPT= "noPrompt"; //$NON-NLS-1$

	public final static String PREF_FT_PERSPECTIVE_CHANGE= "ftPerspectiveChange"; //$NON-NLS-1$

	@Override
	public void initializeDefaultPreferences() {
		// set default values
		IPreferenceStore pluginStore= RftNavigatorPlugin.getDefault().getPreferenceStore();
		pluginStore.setDefault(RtwRftPreferences.PREF_FT_PERSPECTIVE_PROMPT, false);
		pluginStore.setDefault(RtwRftPreferences.PREF_FT_PERSPECTIVE_CHANGE, true);
	}

}
