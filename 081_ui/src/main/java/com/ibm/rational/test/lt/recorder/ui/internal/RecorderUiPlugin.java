/*
 * Acts as the bundle activator for the recorder UI, keeping the running instance in a static field
 * between start and stop so other code can reach it through getDefault. It also offers helpers
 * that wrap messages and exceptions in error, warning or info statuses tagged with the plugin
 * identifier and write them to the plugin log. It can check debug options from the platform
 * tracing settings and look up image descriptors inside this bundle.
 */
package com.ibm.rational.test.lt.recorder.ui.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class RecorderUiPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.recorder.ui";
			
	/**
	 * Set only after the base class has started and cleared before it stops.
	 */
	private static RecorderUiPlugin plugin;
	
	/** constructor */
	public RecorderUiPlugin() {
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static RecorderUiPlugin getDefault() {
		// Returns null before start and after stop.
		return plugin;
	}
	
	/**
	 * Builds the status without logging it, for callers that report or return it themselves.
	 */
	public static IStatus errorStatus(String msg, Throwable cause) {
		return new Status(IStatus.ERROR, PLUGIN_ID, msg, cause);
	}
	
	public void logError(String message) {
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, message);
		getLog().log(status);
	}
	
	public void logError(String message,Throwable cause) {
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, message,cause);
		getLog().log(status);
	}

	/**
	 * Uses a generic localized message, so the exception itself carries the detail.
	 */
	public void logError(Throwable e) {
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, Messages.PLUGIN_UNEXPECTED_EXCEPTION, e);
		getLog().log(status);
	}

	/**
	 * Logged at INFO severity, so it reaches the log whether or not any debug option is set.
	 */
	public void logDebug(String message) { 
		IStatus status = new Status(IStatus.INFO, PLUGIN_ID, message);
		getLog().log(status);
	}

	public void logWarning(String message) { 
		IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, message);
		getLog().log(status);
	}

	public static boolean isDebugEnabled( String option) {
		// Reads the option under pluginId/debug/option; for example, isDebugEnabled("trace") reads
		// com.ibm.rational.test.lt.recorder.ui/debug/trace. Only the value TRUE, in any letter
		// case, gives true, and an unset option gives false.
		String value = Platform.getDebugOption(PLUGIN_ID + "/debug/" + option);
		if (value != null) {
			if (value.equalsIgnoreCase("TRUE"))
				return true;
			return false;
		}
		return false;
	}
	
	public static ImageDescriptor getImageDescriptor(String path) {
		// The path is resolved relative to this bundle.
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

}
