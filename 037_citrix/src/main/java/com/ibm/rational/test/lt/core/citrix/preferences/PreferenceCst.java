package com.ibm.rational.test.lt.core.citrix.preferences;

import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.graphics.RGB;

/**
 * The Citrix core's preferences, by name ("Snapshot", "Timer Value", "Unit Value", "SnapshotOPT",
 * "Snapshot Synch", "previewEnabled"); their defaults are the plug-in's preferences.ini.
 */
@SuppressWarnings("deprecation")
public class PreferenceCst {

	/** The recorder's snapshot mode, "Snapshot": 0 manual, 1 on a timer, 2 on each new window. */
	public static final RecorderPreferences RECORDER = new RecorderPreferences();

	public static class RecorderPreferences {
		public boolean isTimerSnapshot() {
			return GetInt("Snapshot") == 1; //$NON-NLS-1$
		}

		public boolean isWindowSnapshot() {
			return GetInt("Snapshot") == 2; //$NON-NLS-1$
		}

		public boolean isNoSnapshot() {
			return GetInt("Snapshot") == 0; //$NON-NLS-1$
		}
	}

	private static Preferences store() {
		return CitrixPlugin.getDefault().getPluginPreferences();
	}

	public static boolean GetBoolean(String name) {
		return store().getBoolean(name);
	}

	public static int GetInt(String name) {
		return store().getInt(name);
	}

	public static String GetString(String name) {
		return store().getString(name);
	}

	public static void SetInt(String name, int value) {
		store().setValue(name, value);
	}

	public static void SetBoolean(String name, boolean value) {
		store().setValue(name, value);
	}

	public static void SetString(String name, String value) {
		store().setValue(name, value);
	}

	/** @return the colour of the preference, kept as an int (0xRRGGBB) */
	public static RGB GetRGB(String name) {
		return IntToRGB(GetInt(name));
	}

	public static RGB IntToRGB(int rgb) {
		return new RGB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
	}

	public static int RGBToInt(RGB rgb) {
		return (rgb.red << 16) | (rgb.green << 8) | rgb.blue;
	}
}
