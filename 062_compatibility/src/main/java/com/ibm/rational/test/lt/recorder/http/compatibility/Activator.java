/*
 * Keeps the running plug-in instance in a static field from start to stop, so getDefault returns
 * null before start and after stop.
 */
package com.ibm.rational.test.lt.recorder.http.compatibility;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the HTTP recording upgrader.
 */
public class Activator extends Plugin {

	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
