package com.ibm.rational.test.lt.execution.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the test execution plug-in (com.ibm.rational.test.lt.execution), whose
 * preference store holds the run's settings (the think time limit, the web UI steps' screenshots).
 */
public class LTExecutionPlugin extends AbstractUIPlugin {

	private static LTExecutionPlugin instance;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}

	public static LTExecutionPlugin getInstance() {
		return instance;
	}
}
