package com.ibm.rational.testrt.test.core;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in class of the test core: test generation, builders and runs. Its bundle holds the
 * generation templates and the report style sheets.
 */
public class TestRTTestCore extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.testrt.test.core"; //$NON-NLS-1$

	private static TestRTTestCore plugin;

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

	public static TestRTTestCore getDefault() {
		return plugin;
	}
}
