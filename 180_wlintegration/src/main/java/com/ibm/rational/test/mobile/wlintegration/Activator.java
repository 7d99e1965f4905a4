/*
 * Starts the plug-in only after checking the installed com.worklight.studio.plugin bundle against
 * the version window set in Constants: at least the minimum and below the maximum. An out-of-range
 * version is logged, shown in an error dialog and rejected with a BundleException, so start never
 * reaches super.start. getDefault returns the instance stored by a successful start and cleared by
 * stop.
 */
package com.ibm.rational.test.mobile.wlintegration;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Version;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.rational.test.mobile.wlintegration";

	// The shared instance
	private static Activator plugin;

	/**
	 * The constructor
	 */
	public Activator() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// When that bundle is not installed the whole check is skipped, and neither super.start
		// nor the assignment to plugin runs.
		Bundle installedWorklightPlugin = Platform.getBundle("com.worklight.studio.plugin");
		if (null != installedWorklightPlugin) {
			Version installedWorklightVersion = installedWorklightPlugin.getVersion();
			IStatus insPluginStatus = new Status(IStatus.INFO, PLUGIN_ID, "Installed Worklight Version: "
					+ installedWorklightVersion.toString());
			getLog().log(insPluginStatus);
			Version compatibleWorklightVersion = new Version(Constants.WORKLIGHT_MAJOR_VERSION_SUPPORTED,
					Constants.WORKLIGHT_MINOR_VERSION_SUPPORTED, Constants.WORKLIGHT_MICRO_VERSION_SUPPORTED);
			Version maxWorklightVersion = new Version(Constants.WORKLIGHT_MAX_MAJOR_VERSION,
					Constants.WORKLIGHT_MAX_MINOR_VERSION, Constants.WORKLIGHT_MAX_MICRO_VERSION);
			IStatus suppPluginStatus = new Status(IStatus.INFO, PLUGIN_ID, "Compatible Worklight Version: "
					+ compatibleWorklightVersion.toString() + " and later (but earlier than Worklight "
					+ maxWorklightVersion.toString() + ").");
			getLog().log(suppPluginStatus);

			// The accepted range is half-open: with bounds 6.1.0 and 8.0.0, 6.1.0 and 7.5.2 pass
			// while 6.0.9 and 8.0.0 fail. OSGi compareTo orders by major, minor, micro, then
			// qualifier, so 8.0.0 with any qualifier also fails.
			if (!(installedWorklightVersion.compareTo(compatibleWorklightVersion) >= 0 &&
					installedWorklightVersion.compareTo(maxWorklightVersion) < 0)) {
				String wlVersionMismatchMsg = Messages.getString("WL_VERSION_MISMATCH",
						installedWorklightVersion.toString());
				String wlRecommendedVersionMsg = Messages.getString("WL_RECOMN_VERSION",
						compatibleWorklightVersion.toString());
				// A version at or above the maximum swaps both messages for the keys that also
				// take the maximum as an argument; a version below the minimum keeps the two built
				// just above.
				if (installedWorklightVersion.compareTo(maxWorklightVersion) >= 0) {
					wlVersionMismatchMsg = Messages.getString("MTWW_VERSION_OLD", installedWorklightVersion.toString());
					wlRecommendedVersionMsg = Messages.getString("WL_RECOMN_VERSION_OLD_MTWW",
							compatibleWorklightVersion.toString(), maxWorklightVersion.toString());

				}
				// The dialog text separates the parts with blank lines, while the logged and
				// thrown text joins them directly after the header that names the plug-in id.
				final String dialogErrorMsg = Messages.getString("WL_PLUGIN_STARTUP_ERROR") + "\n\n"
						+ wlVersionMismatchMsg + "\n\n" + wlRecommendedVersionMsg;
				final String bundleExcepMsg = Messages.getString("BUNDLE_EXCEP_MSG", PLUGIN_ID)
						+ wlVersionMismatchMsg + wlRecommendedVersionMsg;

				IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, bundleExcepMsg);
				getLog().log(status);

				// The dialog is modal, so the exception below is thrown only after the user closes
				// it.
				MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						Messages.getString("FATAL_ERROR_TITLE"), dialogErrorMsg);
				// Throwing from start makes the framework fail the activation; the same text is
				// already in the log.
				throw new BundleException(bundleExcepMsg);
			}
			super.start(context);
			plugin = this;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so getDefault no longer returns the instance being stopped.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

}
