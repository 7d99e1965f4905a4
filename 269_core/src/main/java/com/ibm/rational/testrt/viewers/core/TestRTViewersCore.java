package com.ibm.rational.testrt.viewers.core;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin activator of the viewers' core: its log takes the messages of the report readers.
 */
public class TestRTViewersCore extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.testrt.viewers.core"; //$NON-NLS-1$

	//The shared instance
	private static TestRTViewersCore plugin;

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

	public static TestRTViewersCore getDefault() {
		return plugin;
	}
}
