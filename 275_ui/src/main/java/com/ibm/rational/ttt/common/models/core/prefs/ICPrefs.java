package com.ibm.rational.ttt.common.models.core.prefs;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;

/**
 * A store of preferences read with a default value for a key that has none.
 */
public interface ICPrefs {

	public boolean getBoolean(String key, boolean def);

	public float getFloat(String key, float def);

	public int getInt(String key, int def);

	public long getLong(String key, long def);

	public String getString(String key, String def);

	public void addPropertyChangeListener(IEclipsePreferences.IPreferenceChangeListener listener);

	public boolean removePropertyChangeListener(IEclipsePreferences.IPreferenceChangeListener listener);
}
