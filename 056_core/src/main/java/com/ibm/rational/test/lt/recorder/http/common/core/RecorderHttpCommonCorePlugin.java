/*
 * Keeps the bundle's single running instance and builds ERROR, WARNING and INFO statuses tagged
 * with PLUGIN_ID, writing them to the bundle log. The static accessor works only between start and
 * stop, so the logging methods can be reached through it only while the bundle is active.
 */
package com.ibm.rational.test.lt.recorder.http.common.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

public class RecorderHttpCommonCorePlugin extends Plugin {

	
	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.recorder.http.common.core";
	/**
	 * Each recorder ID is PLUGIN_ID plus a suffix, so renaming the plugin renames all three.
	 */
	public static final String HTTP_PROXY_RECORDER_ID = PLUGIN_ID + ".httpProxy";
	public static final String SOCKS_PROXY_RECORDER_ID = PLUGIN_ID + ".socksProxy";
	public static final String HTTP_RLG_PROXY_RECORDER_ID = PLUGIN_ID + ".httpRlgProxy";
	
	private static RecorderHttpCommonCorePlugin plugin;



@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so getDefault already returns null while shutdown runs.
		plugin = null;
		super.stop(context);
	}

	public static RecorderHttpCommonCorePlugin getDefault() {
		return plugin;
	}

	/**
	 * Only builds the status; nothing is logged here.
	 */
	public static IStatus errorStatus(String msg, Throwable t) {
		return new Status(IStatus.ERROR, PLUGIN_ID, msg, t);		
	}

    public void logError(String msg) {
    	Status status = new Status(IStatus.ERROR, PLUGIN_ID, msg);
    	getLog().log(status);
    }
    public void logError(String msg, Throwable t) {
    	Status status = new Status(IStatus.ERROR, PLUGIN_ID, msg,t);
    	getLog().log(status);
    }
    public void logError(Throwable t) {
    	Status status = new Status(IStatus.ERROR, PLUGIN_ID, "Unexpected exception",t);
    	getLog().log(status);
    }

    /**
     * Logged at INFO severity, not a separate debug level.
     */
    public void logDebug(String msg) {
    	Status status = new Status(IStatus.INFO, PLUGIN_ID, msg);
    	getLog().log(status);
    }
    public void logWarning(String msg) {
    	Status status = new Status(IStatus.WARNING, PLUGIN_ID, msg);
    	getLog().log(status);
    }

	
	
}
