package com.ibm.rational.test.lt.services.server.moeb;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Holds the bundle context and instance in statics while the bundle is active; both are null
 * before start and after stop.
 */
public class Activator extends Plugin {

	/**
	 * Unique ID for the plugin
	 */
	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.services.server.moeb"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	private static BundleContext context;

	public static BundleContext getContext() {
		return context;
	}


	@Override
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);
		// Set only after super.start returns, so a failed start leaves them unset.
		context = bundleContext;
		plugin = this;
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		super.stop(bundleContext);
		context = null;
		plugin = null;
	}


	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
