/*
 * Eclipse bundle activator that also serves as the statistics log. The framework sets a static
 * singleton when the bundle starts and clears it when the bundle stops, so other classes reach the
 * log through getDefault. Each logging method wraps its message in a Status tagged with the plugin
 * ID and a severity, then passes it to the plugin's platform log. The static helpers build the
 * same kind of error status, or a CoreException around it, without needing the singleton.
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
    
    public static final String PLUGIN_ID = "com.ibm.rational.test.lt.server.analytics"; //$NON-NLS-1$
    
    /**
     * Non-null only between start and stop, so getDefault returns null before the bundle starts
     * and after it stops.
     */
    private static ExecutionStatsServerPlugin plugin;

	public ExecutionStatsServerPlugin() {
        super();
    }
    
    public static ExecutionStatsServerPlugin getDefault() {
        return plugin;
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Assigned only after super.start succeeds, so callers never see a half-started plugin.
        plugin = this;
    }
    
    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before super.stop runs, so callers get null while shutdown is under way.
        plugin = null;
        super.stop(context);
    }
    
    static public CoreException embedException(String message, Throwable cause) {
    	return new CoreException(getStatus(message, cause));
    }
	
    static public IStatus getStatus(String message, Throwable cause) {
    	return new Status(IStatus.ERROR, PLUGIN_ID, message, cause);
    }

    public void logError(String message) {
        Status status = new Status(IStatus.ERROR, PLUGIN_ID, message);
        getLog().log(status);
    }

    public void logError(String message, Throwable cause) {
        Status status = new Status(IStatus.ERROR, PLUGIN_ID, message, cause);
        getLog().log(status);
    }

    public void logError(Throwable cause) {
        // With no message given, a fixed text is used so the logged status still has a message
        // beside the exception.
        Status status = new Status(IStatus.ERROR, PLUGIN_ID, "Unexpected exception", cause); //$NON-NLS-1$
        getLog().log(status);
    }
    
    public void logDebug(String message) {
        // FIXME filter debug messages
        Status status = new Status(IStatus.INFO, PLUGIN_ID, message);
        getLog().log(status);
    }
    
    public void logWarning(String message) {
        Status status = new Status(IStatus.WARNING, PLUGIN_ID, message);
        getLog().log(status);
    }

	public String getDebugOption(String option) {
		// Options are scoped under the plugin ID, e.g. option "trace" is looked up as
		// "com.ibm.rational.test.lt.server.analytics/trace"; an undefined option yields null.
		return Platform.getDebugOption(PLUGIN_ID + "/" + option);

	}

}
