/*
 * Eclipse UI plugin for the socket recorder sample that keeps its one running instance in a static
 * field set by the constructor. The static helpers reach the preference store and resource bundle
 * through getDefault(), so the plugin must be constructed before they are called. On start, after
 * the superclass has started the bundle, it registers defaults for the application adapter id and
 * the proxy port.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Socket recorder sample plugin.
 */
@SuppressWarnings("nls")
public class SocketRecorderPlugin extends AbstractUIPlugin {

	public static final String RECORDING_PATH = "recording_path";

	public static final String RECORDER_APP_ADAPTER = "application_under_test";
	
	public static final String PROXY_PORT = "default_proxy_port";
	
	public static final String DEFAULT_PORT = "1080";
	
	//The shared instance.
	private static SocketRecorderPlugin plugin;

	private Recorder recorder;

	/**
	 * Overrides the value for key in the plugin's preference store, which getPreference then
	 * returns instead of the default.
	 */
	static public void storePreference(String key, String value) {
		getDefault().getPreferenceStore().setValue(key, value);
	}

	private ResourceBundle getResourceBundle() {
		return Platform.getResourceBundle(getBundle());
	}
	
	static public String getResourceString(String key) {
		// ResourceBundle.getString throws MissingResourceException when the key is absent.
		return getDefault().getResourceBundle().getString(key);
	}

	static public String getPreference(String key) {
		return getDefault().getPreferenceStore().getString(key);
	}

	public Recorder getRecorder() {
		return this.recorder;
	}

	protected void initializeDefaultPreferences(IPreferenceStore store) {
		// the id of the selected Application adapter. -1 means that there isn't one
		store.setDefault(RECORDER_APP_ADAPTER, "-1");
		// getPreference(PROXY_PORT) returns 1080 until another value is stored.
		store.setDefault(PROXY_PORT, DEFAULT_PORT);
	}

	
	public SocketRecorderPlugin() {
		plugin = this;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		initializeDefaultPreferences(getPreferenceStore());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static SocketRecorderPlugin getDefault() {
		return plugin;
	}


}
