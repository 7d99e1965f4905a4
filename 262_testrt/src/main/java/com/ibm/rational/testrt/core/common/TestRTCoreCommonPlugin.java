package com.ibm.rational.testrt.core.common;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * Plugin activator of the common core: its log takes the messages of the core's classes.
 */
public class TestRTCoreCommonPlugin extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.testrt.core.common"; //$NON-NLS-1$

	//The shared instance
	private static TestRTCoreCommonPlugin plugin;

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

	public static TestRTCoreCommonPlugin getDefault() {
		return plugin;
	}

	/** Logs the throwable as an error of this plug-in. */
	public static void logError(Throwable t) {
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, t.getMessage(), t));
	}
}
