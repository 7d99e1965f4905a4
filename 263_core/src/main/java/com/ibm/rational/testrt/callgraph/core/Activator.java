/*
 * Plug-in activator that keeps the running instance in a static field between start and stop, so
 * getDefault returns null before start and after stop.
 */
package com.ibm.rational.testrt.callgraph.core;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in class of the call graph model.
 */
public class Activator extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.testrt.callgraph.core"; //$NON-NLS-1$

	private static Activator plugin;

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

	public static Activator getDefault() {
		return plugin;
	}
}
