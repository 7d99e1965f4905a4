package com.ibm.rational.test.lt.report.moeb;

import com.ibm.rational.test.lt.report.moeb.editor.MoebReportEditorLauncher;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the mobile and web UI reports (com.ibm.rational.test.lt.report.moeb).
 */
public class Activator extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.report.moeb"; //$NON-NLS-1$

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		try {
			MoebReportEditorLauncher.stop();
		} catch (IllegalStateException e) {
			// the workbench closed the workspace first, with its listeners
		}
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
