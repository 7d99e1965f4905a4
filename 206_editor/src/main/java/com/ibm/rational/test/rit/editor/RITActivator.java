package com.ibm.rational.test.rit.editor;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the integration test editor: its images, dialog settings and log.
 */
public class RITActivator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.rit.editor"; //$NON-NLS-1$

	private static RITActivator plugin;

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

	public static RITActivator getDefault() {
		return plugin;
	}
}
