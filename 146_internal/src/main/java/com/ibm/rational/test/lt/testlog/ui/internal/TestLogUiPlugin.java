/*
 * Plug-in activator that publishes its running instance through a static field and offers helpers
 * that build error statuses and write error, warning and info entries to the plug-in log. The
 * instance is set only between start and stop, so getDefault returns null outside that window, and
 * the instance logging methods need a live instance.
 */
package com.ibm.rational.test.lt.testlog.ui.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class TestLogUiPlugin extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.testlog.ui"; //$NON-NLS-1$

	// The shared instance
	private static TestLogUiPlugin plugin;

	/**
	 * The constructor
	 */
	public TestLogUiPlugin() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// The superclass start runs first so the instance is fully initialized before getDefault
		// can hand it out.
		super.start(context);
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stop so callers stop getting an instance that is shutting
		// down.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static TestLogUiPlugin getDefault() {
		return plugin;
	}

	/**
	 * Wraps the cause in a CoreException carrying an ERROR status for this plug-in, so code
	 * limited to CoreException can rethrow it.
	 */
	public static CoreException embedException(String message, Throwable e) {
		return new CoreException(getStatus(message, e));
	}

	public static IStatus getStatus(String message, Throwable e) {
		return new Status(IStatus.ERROR, PLUGIN_ID, message, e);
	}

	public void logError(String message) {
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, message);
		getLog().log(status);
	}

	public void logError(String message, Throwable exception) {
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, message, exception);
		getLog().log(status);
	}

	public void logError(Throwable exception) {
		// With no caller text, the generic internal-error message is used.
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, Messages.PLUGIN_INT_ERROR, exception);
		getLog().log(status);
	}

	public void logDebug(String message) {
		Status status = new Status(IStatus.INFO, PLUGIN_ID, message);
		getLog().log(status);
	}

	public void logWarning(String message) {
		Status status = new Status(IStatus.WARNING, PLUGIN_ID, message);
		getLog().log(status);
	}
}
