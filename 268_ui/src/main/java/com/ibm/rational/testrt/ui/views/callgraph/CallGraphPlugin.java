package com.ibm.rational.testrt.ui.views.callgraph;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in class of the call graph view: its log and its preference store.
 */
public class CallGraphPlugin extends AbstractUIPlugin {

	private static CallGraphPlugin plugin;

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

	public static CallGraphPlugin getDefault() {
		return plugin;
	}
}
