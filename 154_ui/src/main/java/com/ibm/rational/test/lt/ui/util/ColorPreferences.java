/*
 * Reads named colours from a preference store and falls back to a default that the subclass
 * supplies through getDefault.
 */
package com.ibm.rational.test.lt.ui.util;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;

public abstract class ColorPreferences {
	
	protected final IPreferenceStore store;

	public ColorPreferences(IPreferenceStore store) {
		this.store = store;
	}
	
	public RGB getRGB(String name) {
		// A missing colour is replaced by the default, which is also written to the store.
		RGB rgb = getPreference(name);
		if (rgb == null) {
			rgb = getDefault(name);
			PreferenceConverter.setValue(store, name, rgb);
		}
		return rgb;
	}
	
	public RGB reset(String name) {
		RGB rgb = getDefault(name);
		PreferenceConverter.setValue(store, name, rgb);
		return rgb;
	}
	
	private  RGB getPreference(String name) {
		String string = store.getString(name);
		// An unset key with no default reads as an empty string, so an empty value marks the
		// colour as absent.
		if (string == null || string.isEmpty())
			return null;
		return PreferenceConverter.getColor(store, name);
	}
	
	protected abstract RGB getDefault(String name);

}
