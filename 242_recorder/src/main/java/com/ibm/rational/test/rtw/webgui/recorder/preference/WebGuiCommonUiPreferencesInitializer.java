/*
 * Registers defaults in the recorder plug-in's preference store for the ignore-HTTP, highlight,
 * private-mode and browser-parameter preferences, so reads of these keys return these values until
 * the user saves others.
 */
package com.ibm.rational.test.rtw.webgui.recorder.preference;

import com.ibm.rational.test.rtw.webgui.recorder.ui.RecorderUiActivator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class WebGuiCommonUiPreferencesInitializer extends AbstractPreferenceInitializer implements IWebGuiRecorderConstants {

	public WebGuiCommonUiPreferencesInitializer() {
		super();
	}
	
	/**
	 * Called by the preference runtime; setDefault changes only the defaults, not values the user
	 * has already stored.
	 */
	public void initializeDefaultPreferences() {
		IPreferenceStore preferences = RecorderUiActivator.getDefault().getPreferenceStore();
		preferences.setDefault(IGNORE_HTTP_TRAFFIC, DEFAULT_IGNORE_HTTP_TRAFFIC);
		preferences.setDefault(REC_PREFERENCE_HIGHLIGHT, DEFAULT_REC_PREFERENCE_HIGHLIGHT);
		preferences.setDefault(WEBGUI_BROWSER_PRIVATE_MODE, DEFAULT_WEBGUI_BROWER_PRIVATE_MODE);
		preferences.setDefault(WEBGUI_BROWSER_PARAM_CHECKBOX, DEFAULT_WEBGUI_BROWSER_PARAM_CHECKBOX);
	}

}
