package com.ibm.rational.testrealtime.core;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The test tool's core plug-in: its preferences and its images.
 */
public class TestRTCorePlugin extends AbstractUIPlugin {

	private static TestRTCorePlugin plugin;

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

	public static TestRTCorePlugin getDefault() {
		return plugin;
	}

	/** An image of the plug-in, by its path in the plug-in ("/icons/obj16/report.gif"). */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(TestRTActions.PLUGIN_ID, path);
	}
}
