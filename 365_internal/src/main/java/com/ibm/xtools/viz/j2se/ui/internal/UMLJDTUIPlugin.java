package com.ibm.xtools.viz.j2se.ui.internal;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/** The plug-in of the Java visualisation's user interface; its preferences hold the default package of new types. */
public class UMLJDTUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.xtools.viz.j2se.ui"; //$NON-NLS-1$

	private static UMLJDTUIPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static UMLJDTUIPlugin getDefault() {
		return plugin;
	}
}
