package com.ibm.rational.test.rtw.webgui.playback.preference;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The preferences of the web UI playback (the browsers' options, the devices' resource monitoring
 * of a run, the channels of a data-driven run), kept in the workspace under the web UI playback's
 * qualifier.
 */
public class WebUIPlaybackPreferences {

	public static final String QUALIFIER = "com.ibm.rational.test.rtw.webgui.playback"; //$NON-NLS-1$

	public static final WebUIPlaybackPreferences instance = new WebUIPlaybackPreferences();

	private IPreferenceStore store;

	private WebUIPlaybackPreferences() {
	}

	public synchronized IPreferenceStore getPreferenceStore() {
		if (store == null) {
			store = new ScopedPreferenceStore(InstanceScope.INSTANCE, QUALIFIER);
			// the channels of each agent of a data-driven run: 0, the run's own count
			store.setDefault("webui.aft.channelcount", 0); //$NON-NLS-1$
		}
		return store;
	}
}
