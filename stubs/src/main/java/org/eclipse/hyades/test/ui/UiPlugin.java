// Stand-in for the Hyades test UI plug-in class (org.eclipse.hyades.test.ui.UiPlugin): the workbench,
// its preferences (instance scope of its id), its image registry, and problems reported to the user: an error dialog (opened on the display's thread, without
// blocking the caller) and an entry in the log.
package org.eclipse.hyades.test.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class UiPlugin {
	public static final String PLUGIN_ID = "org.eclipse.hyades.test.ui";

	private static final UiPlugin INSTANCE = new UiPlugin();

	public static UiPlugin getDefault() {
		return INSTANCE;
	}

	public static UiPlugin getInstance() {
		return INSTANCE;
	}

	private IPreferenceStore preferenceStore;

	public synchronized IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null)
			preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
		return preferenceStore;
	}

	/** A preference of the test UI ("" when unset). */
	public static String getPreference(String key) {
		return getDefault().getPreferenceStore().getString(key);
	}

	public static String getID() {
		return PLUGIN_ID;
	}

	/** Logs the problem. */
	public static void logError(Throwable exception) {
		Platform.getLog(UiPlugin.class).log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(exception.getMessage()), exception));
	}

	private ImageRegistry imageRegistry;

	/** The registry of the images of the test UI, made on the display's thread the first time. */
	public synchronized ImageRegistry getImageRegistry() {
		if (imageRegistry == null)
			imageRegistry = new ImageRegistry(Display.getDefault());
		return imageRegistry;
	}

	public IWorkbench getWorkbench() {
		return PlatformUI.getWorkbench();
	}

	/**
	 * Tells the user of a problem: a dialog of the title and message, the reason and the exception
	 * under its details; also logged.
	 */
	public static void reportExceptionToUser(Throwable exception, String title, String message, String reason) {
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, reason, exception);
		Platform.getLog(UiPlugin.class).log(new Status(IStatus.ERROR, PLUGIN_ID, title + ": " + message, exception));
		if (PlatformUI.isWorkbenchRunning())
			Display.getDefault().asyncExec(() -> ErrorDialog.openError(Display.getDefault().getActiveShell(), title, message, status));
	}
}
