/*
 * Preference-store keys shared by the preference page, which writes them, and the argument
 * contributor, which reads them.
 */
package com.ibm.rational.test.rtw.perfecto.execution.ui.preferences;

public class PreferenceConstants {

	public static final String PERFECTO_URL = "perfectoURLPreference"; //$NON-NLS-1$
	public static final String PERFECTO_OFFLINE_TOKEN = "perfectoOfflineTokenPreference"; //$NON-NLS-1$

}
