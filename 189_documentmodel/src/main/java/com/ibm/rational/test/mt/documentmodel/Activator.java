/*
 * Keeps the started document model bundle in a static field, so that getDefault returns it between
 * start and stop and returns null otherwise.
 */
package com.ibm.rational.test.mt.documentmodel;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The document model plug-in: its bundle answers the serviceability log.
 */
public class Activator extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.mt.documentmodel";

	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// This is set only after super.start returns, so a start that throws leaves getDefault
		// null.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
