/*
 * Keeps the bundle context and the running plug-in instance in static fields, which start sets and
 * stop clears. getContext and getDefault therefore return null before activation and after
 * shutdown.
 */
package com.ibm.rational.test.mobile.ios.client.web;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class MobileWebClientActivator extends Plugin {
	public static final String PLUGIN_ID = "com.ibm.rational.test.mobile.ios.client.web";   //$NON-NLS-1$
	private static BundleContext context;
	private static MobileWebClientActivator plugin;

	static BundleContext getContext() {
		return context;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	@Override
	public void start(BundleContext bundleContext) throws Exception {
		// The superclass starts first, so the static fields expose the plug-in only once it is
		// started.
		super.start(bundleContext);
		MobileWebClientActivator.context = bundleContext;
		plugin = this;
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		super.stop(bundleContext);
		MobileWebClientActivator.context = null;
		plugin = null;
	}

	public static MobileWebClientActivator getDefault() {
		return plugin;
	}
}
