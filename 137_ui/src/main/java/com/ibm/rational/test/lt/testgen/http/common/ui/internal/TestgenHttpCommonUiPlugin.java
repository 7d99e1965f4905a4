package com.ibm.rational.test.lt.testgen.http.common.ui.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class TestgenHttpCommonUiPlugin extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.testgen.http.common.ui";

	// The shared instance
	private static TestgenHttpCommonUiPlugin plugin;

	/**
	 * The constructor
	 */
	public TestgenHttpCommonUiPlugin() {
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds. Until then, and after stop, getDefault returns
		// null.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so callers cannot reach a plugin that is shutting down.
		plugin = null;
		super.stop(context);
	}

	public static TestgenHttpCommonUiPlugin getDefault() {
		return plugin;
	}

	/**
	 * Create an error status for this plugin.
	 */
	static public IStatus errorStatus(String msg, Throwable ex) {
		// Only builds the status. The caller must log or show it.
		return new Status(IStatus.ERROR, PLUGIN_ID, msg, ex);
	}

	/**
	 * Write to this plugin's log.
	 */
	public void logError(String msg) {
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, msg);
		getLog().log(status);
	}

	/**
	 * Write to this plugin's log.
	 */
	public void logError(String msg, Throwable ex) {
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, msg, ex);
		getLog().log(status);
	}

	/**
	 * Write to this plugin's log.
	 */
	public void logError(Throwable ex) {
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, "Unexpected exception", ex);
		getLog().log(status);
	}

	/**
	 * Write to this plugin's log.
	 */
	public void logDebug(String msg) {
		// Debug messages are logged at INFO severity.
		IStatus status = new Status(IStatus.INFO, PLUGIN_ID, msg);
		getLog().log(status);
	}

	/**
	 * Write to this plugin's log.
	 */
	public void logWarning(String msg) {
		IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, msg);
		getLog().log(status);
	}

}
