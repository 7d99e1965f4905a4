package com.ibm.rational.test.rtw.webgui.extensibility;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/** The plug-in of the web UI extensibility: its preferences (the extensibility platforms). */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.extensibility"; //$NON-NLS-1$

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/** The plug-in while it runs, else null. */
	public static Activator getDefault() {
		return plugin;
	}
}
