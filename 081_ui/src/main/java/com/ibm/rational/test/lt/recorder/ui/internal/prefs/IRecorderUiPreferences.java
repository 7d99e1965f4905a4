/*
 * Preference keys for the recorder UI plugin's preference store, each paired with its default
 * value; both defaults are true.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.prefs;

public interface IRecorderUiPreferences {
	
	public static final String AUTO_OPEN_RECORDING_SESSION = "openRecsession"; //$NON-NLS-1$
	public static final boolean DEFAULT_AUTO_RECORDING_SESSION = true;
	
	public static final String AUTO_OPEN_RECORDING_VIEW = "openRecView"; //$NON-NLS-1$
	public static final boolean DEFAULT_AUTO_OPEN_RECORDING_VIEW = true;
	
}
