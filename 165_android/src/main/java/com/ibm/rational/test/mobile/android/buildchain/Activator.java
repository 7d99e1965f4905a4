/*
 * Keeps the running instance in a static field: start sets it after the framework's start, stop
 * clears it before the framework's stop, so getDefault gives null outside that span.
 */
package com.ibm.rational.test.mobile.android.buildchain;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The Android build chain's plug-in (com.ibm.rational.test.mobile.android.buildchain).
 */
public class Activator extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.mobile.android.buildchain"; //$NON-NLS-1$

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

	/**
	 * @return the started plug-in, or null
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
