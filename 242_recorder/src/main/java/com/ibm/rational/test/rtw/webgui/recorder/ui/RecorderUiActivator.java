/*
 * Bundle activator that publishes its running instance through a static field. The field is set
 * after the framework start completes and cleared before stop runs, so getDefault returns null
 * outside that window.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class RecorderUiActivator extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.recorder.ui";
	public static final String RECORDER_ID = "com.ibm.rational.test.rtw.webgui.recorder";

	private static RecorderUiActivator plugin;

	private static void setRecorderUiActivator(RecorderUiActivator ruiAct) {
		plugin = ruiAct;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		setRecorderUiActivator(this);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		setRecorderUiActivator(null);
		super.stop(context);
	}

	/**
	 * The preference lookup and the icon helpers call methods on this result, so they need the
	 * plugin to be started.
	 */
	public static RecorderUiActivator getDefault() {
		return plugin;
	}

}
