/*
 * Starts the user registry service factory when this bundle starts and stops it when the bundle
 * stops.
 */
package com.ibm.rational.user.service;

import com.ibm.rational.user.service.internal.UserRegistryServiceFactory;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class Activator extends Plugin
{
    /*
     * (non-Javadoc)
     * 
     * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start( BundleContext context ) throws Exception
    {
        super.start( context );
        // Runs after the base Plugin has finished starting, so the factory only starts inside an
        // active bundle.
        UserRegistryServiceFactory.INSTANCE.start();

    }

    /*
     * (non-Javadoc)
     * 
     * org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop( BundleContext context ) throws Exception
    {
        // Stops before super.stop, the reverse of start, so the bundle context is still active
        // while the factory shuts down.
        UserRegistryServiceFactory.INSTANCE.stop();
        super.stop( context );
    }
}
