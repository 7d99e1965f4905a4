package com.ibm.rational.test.mt.keywords;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the keyword library: its preferences and log, the workbench's window,
 * shell and display, and the editor that keywords are dragged to and from, once one registers.
 */
public class Activator extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.rational.test.mt.keywords"; //$NON-NLS-1$

	/** The manual test editor's side of dragging statements, null until an editor sets it. */
	public static IEditorTransferResolver editorTransferResolver = null;

	private static Activator plugin;

	public Activator() {
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}

	/** @return the shell of the active window, null when there is none */
	public static Shell getShell() {
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		return window == null ? null : window.getShell();
	}

	/** @return the display of the shell, or the workbench's for null */
	public static Display getDisplay(Shell shell) {
		return shell != null ? shell.getDisplay() : PlatformUI.getWorkbench().getDisplay();
	}
}
