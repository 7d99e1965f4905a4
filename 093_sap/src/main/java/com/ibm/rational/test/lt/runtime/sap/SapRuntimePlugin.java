package com.ibm.rational.test.lt.runtime.sap;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the SAP runtime: the actions that play SAP tests and the SAP recorder agent,
 * whose classes and native bridge the recorder and the playback take from its bundle.
 */
public class SapRuntimePlugin extends Plugin {

	private static SapRuntimePlugin plugin;

	public SapRuntimePlugin() {
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static SapRuntimePlugin getDefault() {
		return plugin;
	}
}
