/*
 * Holds the general viewer color preferences: the key names, their default RGB values, and static
 * readers that fetch them from the activator's store. Colors are kept through PreferenceConverter,
 * so the same key is read back as an RGB, a packed int or a new SWT Color.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.igc.util.RGBA;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.RGB;

public class VPrefs 
{
	public static final String FG_OUTLINE_1 = "color1Outline@VPrefs";
	public static final String FG_OUTLINE_2 = "color2Outline@VPrefs";
	public static final String BG_FIELD_ERROR = "bgFieldError@VPrefs";
	public static final String FG_FIND_OCCURRENCE = "fgFindOccur@VPrefs";
	public static final String BG_FIND_OCCURRENCE = "bgFindOccur@VPrefs";
	public static final String FG_CURRENT_FIND_OCCURRENCE = "fgCurrFindOccur@VPrefs";
	public static final String BG_CURRENT_FIND_OCCURRENCE = "bgCurrFindOccur@VPrefs";

	public static void initializeDefaultPreferences(IPreferenceStore store)
	{
		// Defaults are stored through PreferenceConverter so that getColor on the same key parses
		// them back into RGB values.
		PreferenceConverter.setDefault(store, FG_OUTLINE_1, new RGB(160, 150, 80)); 
		PreferenceConverter.setDefault(store, FG_OUTLINE_2, new RGB(75, 100, 140)); 
		PreferenceConverter.setDefault(store, BG_FIELD_ERROR, new RGB(0xFF, 0xDC, 0xDC)); 
		
		PreferenceConverter.setDefault(store, BG_FIND_OCCURRENCE, new RGB(200, 195, 145));  
		PreferenceConverter.setDefault(store, FG_FIND_OCCURRENCE, new RGB(0, 0, 0)); 
		PreferenceConverter.setDefault(store, BG_CURRENT_FIND_OCCURRENCE, new RGB(120, 120, 0)); 
		PreferenceConverter.setDefault(store, FG_CURRENT_FIND_OCCURRENCE, new RGB(255, 255, 0)); 
	}
	
	public static RGB getRGB(String id)
	{
		return PreferenceConverter.getColor(
				TestRTViewerActivator.getDefault().getPreferenceStore(), 
				id);
	}
	
	/**
	 * Reads the stored RGB and hands its red, green and blue channels to RGBA.Get to get a single
	 * int.
	 */
	public static int getRGBA(String id)
	{
		RGB	rgb;
		
		rgb =  PreferenceConverter.getColor(
				TestRTViewerActivator.getDefault().getPreferenceStore(), 
				id);
		return RGBA.Get(rgb.red, rgb.green, rgb.blue);
	}

	/**
	 * Allocates a new Color on each call; under SWT that color belongs to the caller.
	 */
	public static Color getColor(String id, Device device)
	{
		return new Color(device, getRGB(id));
	}

	/**
	 * Reads any integer key from the activator store; a key with no value or default reads as 0.
	 */
	public static int GetInt(String key)
	{
		return TestRTViewerActivator.getDefault().getPreferenceStore().getInt(key);  
	}
}
