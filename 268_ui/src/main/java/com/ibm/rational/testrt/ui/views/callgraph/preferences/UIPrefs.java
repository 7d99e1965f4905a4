package com.ibm.rational.testrt.ui.views.callgraph.preferences;

import com.ibm.rational.testrt.ui.views.callgraph.CallGraphPlugin;

import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.RGB;

/**
 * Accelerators to access the preference store of CG plugin
 * 
 */
public class UIPrefs {

	/**
	 * These strings are the keys under which values are kept in the plugin's preference store.
	 * Renaming one leaves values saved under the old key unread.
	 */
	public final static String CG_FG_NODE  				= "FgCgColor";
	public final static String CG_BG_NODE  				= "BgCgColor";
	public final static String CG_TXT_NODE 				= "TxtCgColor";
	public final static String CG_FG_SELECTION  		= "selectionFgCgColor";
	public final static String CG_BG_SELECTION  		= "selectionBgCgColor";
	public final static String CG_TXT_SELECTION 		= "selectionTxtCgColor";
	/**
	 * This key holds an integer, not a color, and is read with GetInt.
	 */
	public final static String CG_LINE_SELECTION  		= "selectionLineW";
	public final static String CG_BG_STUBBED  			= "stubbedBgCgColor";
	public final static String CG_FG_STUBBED  			= "stubbedFgCgColor";
	public final static String CG_TXT_STUBBED 			= "stubbedTxtCgColor";
	public final static String CG_BG_HIGHLIGHT 		= "highlightBgColor";
	public final static String CG_FG_HIGHLIGHT 		= "highlightCgColor";
	public final static String CG_TXT_HIGHLIGHT 		= "highlightTextColor";

	/**
	 * Retrieve the current value of a String preference.<br>
	 * If no value provided for the given key, returns the associated default value.
	 * This method never returns <code>null</code>
	 * @param key The preference identifier to look for
	 * @return The corresponding preference String value
	 */
	public static String GetString(final String key) {
		// Every accessor goes through CallGraphPlugin.getDefault(), so the plugin must already be
		// active.
		return CallGraphPlugin.getDefault().getPreferenceStore().getString(key);
	}

	/**
	 * Retrieve the current value of an integer preference.<br>
	 * If no value provided for the given key, returns the associated default value.
	 * @param key The preference identifier to look for
	 * @return The corresponding integer value
	 */
	public static int GetInt(final String key) {
		// If the key has neither a value nor a default, the JFace store returns 0.
		return CallGraphPlugin.getDefault().getPreferenceStore().getInt(key);
	}

	/**
	 * Retrieve the current value of a long preference.<br>
	 * If no value provided for the given key, returns the associated default value.
	 * @param key The preference identifier to look for
	 * @return The corresponding long value
	 */
	public static long getLong(final String key) {
		return CallGraphPlugin.getDefault().getPreferenceStore().getLong(key);
	}

	/**
	 * Retrieve the current value of a boolean preference.<br>
	 * If no value provided for the given key, returns the associated default value.
	 * @param key The preference identifier to look for
	 * @return The corresponding boolean value
	 */
	public static boolean GetBoolean(final String key) {
		return CallGraphPlugin.getDefault().getPreferenceStore().getBoolean(key);
	}

	/**
	 * Retrieve the current value of a float preference.<br>
	 * If no value provided for the given key, returns the associated default value.
	 * @param key The preference identifier to look for
	 * @return The corresponding float value
	 */
	public static float GetFloat(final String key) {
		return CallGraphPlugin.getDefault().getPreferenceStore().getFloat(key);
	}

	/**
	 * Note: the set method only affects the preference store in memory,<br>
	 * saving the preference store to a file is left for the user.
	 * @param key   The identifier of the key to modify
	 * @param value The new value for the boolean preference
	 */
	public static void SetBoolean(final String key, final boolean value) {
		CallGraphPlugin.getDefault().getPreferenceStore().setValue(key, value);
	}

	/**
	 * Returns the RGB of a color preference.
	 * @param preferenceId The identifier of the color preference to retrieve
	 * @return The RGB of the color preference identified by the given key
	 */
	public static RGB getRGB(final String preferenceId) {
		return PreferenceConverter.getColor(CallGraphPlugin.getDefault().getPreferenceStore(), preferenceId);
	}

	/**
	 * Get the color associated to a color preference key.
	 * @param id The preference id to retrieve
	 * @return A color object created from the data associated to a color preference
	 */
	public static Color getColor(final String id, Device device) {
		// Each call builds a new Color and nothing here caches or disposes it, so the caller owns
		// it. A null device, as passed by PassThroughEditPart, makes SWT use the current display.
		return new Color(device, getRGB(id));
	}
}
