/*
 * Acts as the plugin activator: it holds the running instance for static access and wraps Eclipse
 * status creation and logging under the plugin ID. start sets the shared instance and stop clears
 * it, so getDefault returns null before start and after stop.
 */
package com.ibm.rational.test.lt.testgen.http2.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class TestgenHttpPlugin extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.testgen.http2"; //$NON-NLS-1$

	// The shared instance.
	private static TestgenHttpPlugin plugin;

	public TestgenHttpPlugin() {
		super();
	}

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

	public static TestgenHttpPlugin getDefault() {
		return plugin;
	}

	/**
	 * Reads the platform debug option PLUGIN_ID + "/debug/" + option. For example, option "parse"
	 * reads ".../http2/debug/parse" and returns true only if its value is "true" in any letter
	 * case, and false when the option is unset.
	 */
	public static boolean isDebugEnabled(String option) {
		String debugOption = Platform.getDebugOption(PLUGIN_ID + "/debug/" + option); //$NON-NLS-1$
		if (debugOption != null) {
			if (debugOption.equalsIgnoreCase("TRUE")) //$NON-NLS-1$
				return true;
		}
		return false;
	}

	public static IStatus errorStatus(String message, Throwable exception) {
		return new Status(IStatus.ERROR, PLUGIN_ID, message, exception);
	}

	public void logError(String msg) {
		final Status status = new Status(IStatus.ERROR, PLUGIN_ID, msg);
		getLog().log(status);
	}

	public void logError(String msg, Throwable error) {
		final Status status = new Status(IStatus.ERROR, PLUGIN_ID, msg, error);
		getLog().log(status);
	}

	public void logError(Throwable error) {
		// Uses the generic unexpected-exception message because the caller supplies no text.
		final Status status = new Status(IStatus.ERROR, PLUGIN_ID, Messages.PLUGIN_UNEXPECTED_EXCEPTION, error);
		getLog().log(status);
	}

	public void logDebug(String msg) {
		// Debug messages go to the log at INFO severity, with no debug-option check.
		final Status status = new Status(IStatus.INFO, PLUGIN_ID, msg);
		getLog().log(status);
	}

	public void logWarning(String msg) {
		final Status status = new Status(IStatus.WARNING, PLUGIN_ID, msg);
		getLog().log(status);
	}
}
