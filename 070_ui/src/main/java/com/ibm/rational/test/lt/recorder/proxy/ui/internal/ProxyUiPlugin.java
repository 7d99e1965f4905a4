/*
 * Acts as the plug-in's activator. The framework calls start and stop, which publish and clear the
 * static instance that getDefault returns, so callers get null before start or after stop. The
 * logging helpers wrap a message and an optional throwable in a Status tagged with the plug-in id
 * at the matching severity, then hand it to the plug-in log. It also exposes a fixed set of
 * certificate extension ids for membership lookups.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ProxyUiPlugin extends AbstractUIPlugin {
   
    // The plug-in ID
    public static final String PLUGIN_ID = "com.ibm.rational.test.lt.recorder.proxy.ui"; //$NON-NLS-1$
    
    private static final String[] certificateExtensions = {
        "com.ibm.rational.test.lt.jks", "com.ibm.rational.test.lt.ks", "com.ibm.rational.test.lt.jceks", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        "com.ibm.rational.test.lt.pkcs12", "com.ibm.rational.test.lt.p12", "com.ibm.rational.test.lt.pfx", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        "com.ibm.rational.test.lt.pem", "com.ibm.rational.test.lt.rcs" }; //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * Built once at class load from the array above, so callers can test membership directly.
     */
    public static final Set<String> certificateExtensionsSet = new HashSet<String>( Arrays.asList( certificateExtensions ) );

    private static ProxyUiPlugin plugin;
    
    /**
     * The constructor
     */
    public ProxyUiPlugin() {
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Assigned only after the base start has finished, so getDefault does not return the
        // instance earlier.
        plugin = this;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        // Cleared before the base stop runs, so callers stop receiving the instance while it shuts
        // down.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance.
     *
     * @return the shared instance
     */
    public static ProxyUiPlugin getDefault() {
        return plugin;
    }

    public void logError(String msg) {
        Status status = new Status(Status.ERROR, PLUGIN_ID, msg);
        getLog().log(status);
    }

    public void logError(String msg, Throwable t) {
        Status status = new Status(Status.ERROR, PLUGIN_ID, msg, t);
        getLog().log(status);
    }
    
    public void logError(Throwable t) {
        // Used when only an exception is at hand. The generic unexpected-exception text supplies
        // the message.
        Status status = new Status(Status.ERROR, PLUGIN_ID, Messages.PLUGIN_UNEXPECTED_EXCEPTION, t);
        getLog().log(status);
    }

    public void logDebug(String msg) {
        // Debug messages are logged at INFO severity.
        Status status = new Status(Status.INFO, PLUGIN_ID, msg);
        getLog().log(status);
    }
    
    public void logWarning(String msg) {
        Status status = new Status(Status.WARNING, PLUGIN_ID, msg);
        getLog().log(status);
    }
}
