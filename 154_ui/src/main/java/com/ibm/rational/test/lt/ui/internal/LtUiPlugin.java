/*
 * Eclipse UI bundle activator that keeps the running instance in a static field between start and
 * stop. It also offers helpers that build Status objects tagged with PLUGIN_ID and write them to
 * the bundle log at error, warning or info severity.
 */
package com.ibm.rational.test.lt.ui.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class LtUiPlugin extends AbstractUIPlugin {
    public static final String PLUGIN_ID = "com.ibm.rational.test.lt.ui"; //$NON-NLS-1$

    /**
     * Set only after super.start succeeds and cleared first thing in stop, so getDefault returns
     * null outside that window.
     */
    private static LtUiPlugin plugin;

    public LtUiPlugin() {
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

    public static LtUiPlugin getDefault() {
        return plugin;
    }

    /**
     * Builds an error status without logging it, for callers that return or throw it instead.
     */
    public static IStatus errorStatus(String msg, Throwable t) {
        return new Status(IStatus.ERROR, PLUGIN_ID, msg, t);
    }
    
    public void logError(String msg) {
        Status status = new Status(IStatus.ERROR, PLUGIN_ID, msg);
        getLog().log(status);
    }

    public void logError(String msg, Throwable t) {
        Status status = new Status(IStatus.ERROR, PLUGIN_ID, msg, t);
        getLog().log(status);
    }

    public void logError(Throwable t) {
        Status status = new Status(IStatus.ERROR, PLUGIN_ID, Messages.PLUGIN_INTERROR, t);
        getLog().log(status);
    }

    public void logDebug(String msg) {
        Status status = new Status(IStatus.INFO, PLUGIN_ID, msg);
        getLog().log(status);
    }

    public void logWarning(String msg) {
        Status status = new Status(IStatus.WARNING, PLUGIN_ID, msg);
        getLog().log(status);
    }

	
}
