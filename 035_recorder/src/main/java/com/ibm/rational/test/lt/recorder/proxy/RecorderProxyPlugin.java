/*
 * Keeps the running plug-in instance in a static field that is set on start and cleared on stop.
 * It also builds Eclipse status objects under the plug-in id, so callers can write error, warning
 * and info entries to the plug-in log.
 */
package com.ibm.rational.test.lt.recorder.proxy;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

public class RecorderProxyPlugin extends Plugin {

	public final static String PLUGIN_ID = "com.ibm.rational.test.lt.recorder.proxy";

	public final static String HTTP_RLG_PROXY_RECORDER_ID = PLUGIN_ID + ".httpRlgProxy";

	/**
	 * Null before start and after stop, so getDefault returns null outside the bundle's active
	 * period.
	 */
	private static RecorderProxyPlugin plugin;

    public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static RecorderProxyPlugin getDefault() {
		return plugin;
	}

	// logger

    public static IStatus errorStatus(String msg, Throwable t)
    {
        // Only builds the status and does not log it, for callers that throw it or return it.
        return new Status(IStatus.ERROR, RecorderProxyPlugin.PLUGIN_ID, msg, t);
    }

    public void logError(String msg) {
        Status status = new Status(IStatus.ERROR, RecorderProxyPlugin.PLUGIN_ID, msg);
        getLog().log(status);
    }
    
    public void logError(String msg, Throwable t) {
        Status status = new Status(IStatus.ERROR, RecorderProxyPlugin.PLUGIN_ID, msg, t);
        getLog().log(status);
    }
    
    public void logError(Throwable t) {
        Status status = new Status(IStatus.ERROR, RecorderProxyPlugin.PLUGIN_ID, "Unexpected exception", t);
        getLog().log(status);
    }

    // debug
    public void logDebug(String msg)
    {
        // Debug messages go to the same log as errors, at INFO severity.
        Status status = new Status(IStatus.INFO, RecorderProxyPlugin.PLUGIN_ID, msg);
        getLog().log(status);
    }

    public void logWarning(String msg)
    {
        Status status = new Status(IStatus.WARNING, RecorderProxyPlugin.PLUGIN_ID, msg);
        getLog().log(status);
    }

}
