package com.ibm.rational.test.lt.core.moeb;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/** The mobile and web UI core plug-in: its instance while it is started. */
public class MobileWebCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.core.moeb"; //$NON-NLS-1$
	/** The plug-in of the Android runtime, installed with the mobile testing features. */
	private static final String ANDROID_RUNTIME_PLUGIN = "com.ibm.rational.test.mobile.android.runtime"; //$NON-NLS-1$

	private static MobileWebCorePlugin plugin;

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

	public static MobileWebCorePlugin getDefault() {
		return plugin;
	}

	/** Whether mobile applications can be tested: the Android runtime is installed, not only web UI. */
	public boolean isMobileAvailable() {
		return Platform.getBundle(ANDROID_RUNTIME_PLUGIN) != null;
	}
}
