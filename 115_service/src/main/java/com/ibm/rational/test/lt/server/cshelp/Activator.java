package com.ibm.rational.test.lt.server.cshelp;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The help service's plug-in: CSHelpService reads its bundle's headers and its topic files.
 */
public class Activator extends Plugin {

	private static Activator plugin;

	/**
	 * Returns null before start and after stop.
	 */
	public static Activator getDefault() {
		return plugin;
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
}
