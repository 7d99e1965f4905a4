package com.ibm.rational.ttt.common.models.core.prefs;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * The preferences of the web-service tools' core (time-outs, sizes of the messages kept), kept in
 * the instance scope of the workspace; a key that was never set answers the caller's default.
 */
public class CorePrefs implements ICPrefs {

	/** The node of the instance scope that holds these preferences. */
	public static final String NODE = "com.ibm.rational.ttt.common.models.core"; //$NON-NLS-1$

	public static interface EDITOR {
		public static interface DEF {
			/** The length of a received text message kept before it is truncated (3 MB). */
			public String DEFAULT_STRING_RECEIVED_AND_TRUNCATE = String.valueOf(3 * 1024 * 1024);
			/** The length of a received XML message kept (3 MB). */
			public String DEFAULT_XML_RECEIVED_MAX_LENGTH = String.valueOf(3 * 1024 * 1024);
		}
	}

	private static CorePrefs default_;

	private final IEclipsePreferences node;

	private CorePrefs(IEclipsePreferences node) {
		this.node = node;
	}

	public static synchronized CorePrefs getDefault() {
		if (default_ == null) {
			default_ = new CorePrefs(InstanceScope.INSTANCE.getNode(NODE));
		}
		return default_;
	}

	public IEclipsePreferences getPreferences() {
		return node;
	}

	public static String GetString(String key, String def) {
		return getDefault().getString(key, def);
	}

	public static int GetInt(String key, int def) {
		return getDefault().getInt(key, def);
	}

	public boolean getBoolean(String key, boolean def) {
		return node.getBoolean(key, def);
	}

	public float getFloat(String key, float def) {
		return node.getFloat(key, def);
	}

	public int getInt(String key, int def) {
		return node.getInt(key, def);
	}

	public long getLong(String key, long def) {
		return node.getLong(key, def);
	}

	public String getString(String key, String def) {
		return node.get(key, def);
	}

	public void addPreferenceChangeListener(IEclipsePreferences.IPreferenceChangeListener listener) {
		node.addPreferenceChangeListener(listener);
	}

	public void removePreferenceChangeListener(IEclipsePreferences.IPreferenceChangeListener listener) {
		node.removePreferenceChangeListener(listener);
	}

	public void addPropertyChangeListener(IEclipsePreferences.IPreferenceChangeListener listener) {
		addPreferenceChangeListener(listener);
	}

	public boolean removePropertyChangeListener(IEclipsePreferences.IPreferenceChangeListener listener) {
		removePreferenceChangeListener(listener);
		return true;
	}
}
