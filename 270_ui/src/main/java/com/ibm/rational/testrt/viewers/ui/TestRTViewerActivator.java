package com.ibm.rational.testrt.viewers.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin activator of the report viewers: their preferences, dialog settings and icons.
 */
public class TestRTViewerActivator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.testrt.viewers.ui"; //$NON-NLS-1$

	//The shared instance
	private static TestRTViewerActivator plugin;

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

	public static TestRTViewerActivator getDefault() {
		return plugin;
	}
}
