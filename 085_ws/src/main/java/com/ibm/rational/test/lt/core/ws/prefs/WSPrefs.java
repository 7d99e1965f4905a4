/*
 * Reads the web-service tools' preferences by key through one shared instance: getString asks the
 * platform preferences service under the recorder plug-in's qualifier, falling back to a built-in
 * default, and getInt and getLong parse that string.
 */
package com.ibm.rational.test.lt.core.ws.prefs;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.util.ScalabilityConstants;

import java.util.Map;

import org.eclipse.core.runtime.Platform;

/**
 * The web-service tools' preferences, read from the platform's preferences (scope of the
 * web-service recorder's plug-in), each with its default.
 */
public class WSPrefs implements IWSPrefs {

	public static final String QUALIFIER = "com.ibm.rational.test.lt.recorder.ws"; //$NON-NLS-1$

	private static final Map<String, String> DEFAULTS = Map.of(
			CALL_TIME_OUT, "60000", //$NON-NLS-1$
			CALL_THINK_TIME, "0", //$NON-NLS-1$
			CALL_URL_CASE_SENSITIV, "0", //$NON-NLS-1$
			XML_DATA_RECEIVED_VALUE, String.valueOf(ScalabilityConstants.getInstance().getLengthForMAX_SIZE_MESSAGE_XML_RECEIVED()));

	private static final WSPrefs INSTANCE = new WSPrefs();

	public static WSPrefs getDefault() {
		return INSTANCE;
	}

	public String getString(String key) {
		String defaultValue = DEFAULTS.get(key);
		// With no preferences service the built-in default is returned; a key missing from
		// DEFAULTS yields null.
		if (Platform.getPreferencesService() == null)
			return defaultValue;
		return Platform.getPreferencesService().getString(QUALIFIER, key, defaultValue, null);
	}

	public int getInt(String key) {
		// Throws NumberFormatException when the value is not an integer, or is null because the
		// key has neither a stored value nor a default.
		return Integer.parseInt(getString(key));
	}

	public long getLong(String key) {
		return Long.parseLong(getString(key));
	}
}
