/*
 * Holds the recorder-mode preference as a cached boolean in a singleton. The value is read from
 * the plugin's preference store on construction and updated on each change event.
 */
package com.ibm.rational.test.rtw.webgui.execution.results.testlog;

import com.ibm.rational.test.rtw.webgui.experimental.ExperimentalPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class RecorderModePreference implements IPropertyChangeListener {

	public static final String RECORDER_MODE_PREFERENCE_KEY = "webui.record.mode";
	/**
	 * Created eagerly when the class loads, so ExperimentalPlugin must already be available at
	 * that point.
	 */
	private static RecorderModePreference instance = new RecorderModePreference();
	private boolean enabled = false;

	private RecorderModePreference() {
		init();
	}

	public static RecorderModePreference getInstance() {
		return instance;
	}

	boolean isEnabled() {
		return enabled;
	}

	private void init() {
		ExperimentalPlugin.getDefault().registerProperyChangedListener(RECORDER_MODE_PREFERENCE_KEY,
				this);
		IPreferenceStore store = ExperimentalPlugin.getDefault().getPreferenceStore();
		if (store != null) {
			enabled = store.getBoolean(RECORDER_MODE_PREFERENCE_KEY);
		}
	}

	public void propertyChange(PropertyChangeEvent event) {
		// The new value is converted through toString; only a case-insensitive "true" enables the
		// mode, and any other value disables it.
		enabled = Boolean.parseBoolean(event.getNewValue().toString());
	}
}
