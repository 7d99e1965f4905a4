package com.ibm.rational.testrealtime.jni;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the test tool's run results, through which they reach the workbench.
 */
public class TestRTJniPlugin extends AbstractUIPlugin {

	private static TestRTJniPlugin plugin;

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

	public static TestRTJniPlugin getDefault() {
		return plugin;
	}
}
