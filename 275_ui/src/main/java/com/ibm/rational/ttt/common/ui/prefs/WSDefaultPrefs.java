package com.ibm.rational.ttt.common.ui.prefs;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;

/**
 * The web-service preferences when the common UI plug-in is not running: the values that the
 * platform's preferences hold for it, else a preference store's defaults (empty, zero, false).
 */
public class WSDefaultPrefs implements IWSPrefs {

	private static final String QUALIFIER = "com.ibm.rational.ttt.common.ui"; //$NON-NLS-1$

	public String getString(String key) {
		IPreferencesService service = Platform.getPreferencesService();
		return service == null ? "" : service.getString(QUALIFIER, key, "", null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public int getInt(String key) {
		IPreferencesService service = Platform.getPreferencesService();
		return service == null ? 0 : service.getInt(QUALIFIER, key, 0, null);
	}

	public long getLong(String key) {
		IPreferencesService service = Platform.getPreferencesService();
		return service == null ? 0 : service.getLong(QUALIFIER, key, 0, null);
	}

	public boolean getBoolean(String key) {
		IPreferencesService service = Platform.getPreferencesService();
		return service != null && service.getBoolean(QUALIFIER, key, false, null);
	}

	public float getFloat(String key) {
		IPreferencesService service = Platform.getPreferencesService();
		return service == null ? 0 : service.getFloat(QUALIFIER, key, 0, null);
	}
}
