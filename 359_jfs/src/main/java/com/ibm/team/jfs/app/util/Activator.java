package com.ibm.team.jfs.app.util;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator of the team server application's utilities: keeps the bundle's context, through
 * which the server rename filter reaches the servlet bridge.
 */
public class Activator implements BundleActivator {

	public static BundleContext bundleContext;

	public void start(BundleContext context) throws Exception {
		bundleContext = context;
	}

	public void stop(BundleContext context) throws Exception {
		bundleContext = null;
	}
}
