package com.ibm.rational.test.rit.navigator;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the integration test navigator (integration test projects in the test navigator): its log.
 */
public class RITNavigatorActivator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.rit.navigator"; //$NON-NLS-1$

	private static RITNavigatorActivator plugin;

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

	public static RITNavigatorActivator getDefault() {
		return plugin;
	}
}
