package com.ibm.rational.test.mt.plugin;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the manual test tool: its log, the shell that its dialogs open on, and the
 * user that last logged in to the change-request server.
 */
public class MtPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.rational.test.mt"; //$NON-NLS-1$

	/** The change-request server's user of this session, null until one logs in. */
	public static String cqLoginID = null;

	private static MtPlugin plugin;

	public MtPlugin() {
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static MtPlugin getDefault() {
		return plugin;
	}

	/** @return the shell of the active workbench window, null when there is none */
	public static Shell getShell() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null ? null
				: PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}
}
