/*
 * Eclipse plug-in activator that keeps the running instance in a static field between start and
 * stop, and also acts as the stats log. Log calls turn a message or throwable into an ERROR or
 * WARNING status tagged with PLUGIN_ID and hand it to the plug-in log. Debug output goes to
 * standard output. Static helpers wrap a message and throwable into an ERROR status or a
 * CoreException carrying one.
 */
package com.ibm.rational.test.lt.server.analytics.internal;

import com.ibm.rational.test.lt.execution.stats.IStatsLog;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

public class ExecutionStatsServerPlugin extends Plugin implements IStatsLog {
    
    public static final String PLUGIN_ID = "com.ibm.rational.test.lt.server.analytics";
    
	/**
	 * Set by start and cleared by stop, so getDefault returns null before the bundle starts or
	 * after it stops.
	 */
	private static ExecutionStatsServerPlugin plugin;

    
	public static ExecutionStatsServerPlugin getDefault() {
		return plugin;
	}


	@Override
    public void start(BundleContext context) throws Exception {
		super.start(context);
		// Assigned only after super.start succeeds, so getDefault never exposes an instance whose
		// start failed.
		plugin = this;
	}

    @Override
    public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so callers stop getting the instance as soon as shutdown
		// begins.
		plugin = null;
        super.stop(context);
	}

	public static CoreException embedException(String msg, Throwable t) {
		return new CoreException(getStatus(msg, t));
	}
	
	public static IStatus getStatus(String msg, Throwable t) {
		return new Status(IStatus.ERROR, PLUGIN_ID, msg, t);
	}

	//-------------------------------
    // IStatsLog interface

    public void logError(String s) {
        IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, s);
        getLog().log(status);
    }

    public void logError(String s, Throwable e) {
        IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, s, e);
        getLog().log(status);
    }

    public void logError(Throwable e) {
        IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, "Unexpected exception", e);
        getLog().log(status);
    }

    /**
     * Debug messages bypass the plug-in log and are printed with a PLUGIN_ID prefix.
     */
    public void logDebug(String s) {
        System.out.println(PLUGIN_ID + ": " + s);
    }

    public void logWarning(String s) {
        IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, s);
        getLog().log(status);
    }

    /**
     * Builds the key PLUGIN_ID + '/' + option (for option "trace", PLUGIN_ID + "/trace"). It
     * checks platform debug options first and falls back to a system property of the same key,
     * returning null when neither is set.
     */
    public String getDebugOption(String option) {
        String ret = Platform.getDebugOption(PLUGIN_ID + '/' + option);
        if(ret == null ) {
            ret = System.getProperty( PLUGIN_ID + '/' + option);
        }
        return( ret );
    }
}
