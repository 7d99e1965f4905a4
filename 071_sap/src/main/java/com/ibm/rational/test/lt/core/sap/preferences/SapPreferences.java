/*
 * Gives the SAP preference keys their default values and reads or writes them in the SAP core
 * plug-in's preference store, which each accessor fetches again on every call. setDefaults only
 * supplies fallbacks: a getter returns the stored value of a key, else the default registered
 * here.
 */
package com.ibm.rational.test.lt.core.sap.preferences;

import com.ibm.rational.test.lt.core.sap.SapCorePlugin;

import org.eclipse.core.runtime.Preferences;

/**
 * The preferences of SAP recording, test generation, the test editor and playback, kept by the
 * SAP core plug-in, by their keys.
 */
@SuppressWarnings("deprecation")
public class SapPreferences {

	/** Set the default values of the preferences. */
	public static void setDefaults(Preferences preferences) {
		preferences.setDefault(PreferencesCst.TESTGEN.PASSWORD_PREF_KEY, true);
		// Default 1 captures each new screen only; by the TESTGEN key's meaning, 2 captures each
		// request and 3 captures both.
		preferences.setDefault(PreferencesCst.TESTGEN.SCREENSHOT_PREF_KEY, 1);
		// 0xFF0000 is pure red in RGB.
		preferences.setDefault(PreferencesCst.TESTEDITOR.HIGHLIGHT_COLOR_PREF_KEY, 0xFF0000);
		preferences.setDefault("SapLogonPref", false); //$NON-NLS-1$
		preferences.setDefault("SapLogonFile", ""); //$NON-NLS-1$ //$NON-NLS-2$
		preferences.setDefault("ShowPDView", true); //$NON-NLS-1$
		preferences.setDefault("Connection", true); //$NON-NLS-1$
		preferences.setDefault("VPTitles", false); //$NON-NLS-1$
		preferences.setDefault("VPRequest", false); //$NON-NLS-1$
		preferences.setDefault("VPRequestRatio", 120); //$NON-NLS-1$
		preferences.setDefault("Timeout", 180000); //$NON-NLS-1$
		preferences.setDefault("SAPGUI", 0); //$NON-NLS-1$
		preferences.setDefault("XslReport", false); //$NON-NLS-1$
	}

	private static Preferences preferences() {
		return SapCorePlugin.getDefault().getPluginPreferences();
	}

	public static boolean getBoolean(String key) {
		return preferences().getBoolean(key);
	}

	/**
	 * A key with neither a stored nor a default value reads as 0.
	 */
	public static int getInt(String key) {
		return preferences().getInt(key);
	}

	public static String getString(String key) {
		return preferences().getString(key);
	}

	public static boolean getDefaultBoolean(String key) {
		return preferences().getDefaultBoolean(key);
	}

	public static int getDefaultInt(String key) {
		return preferences().getDefaultInt(key);
	}

	public static String getDefaultString(String key) {
		return preferences().getDefaultString(key);
	}

	/**
	 * A value equal to the key's default is not stored separately, so the key reads as the
	 * default.
	 */
	public static void setValue(String key, boolean value) {
		preferences().setValue(key, value);
	}

	public static void setValue(String key, int value) {
		preferences().setValue(key, value);
	}

	public static void setValue(String key, String value) {
		preferences().setValue(key, value);
	}
}
