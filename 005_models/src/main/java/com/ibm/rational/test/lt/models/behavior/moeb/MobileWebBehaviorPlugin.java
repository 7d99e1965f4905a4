package com.ibm.rational.test.lt.models.behavior.moeb;

import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IWorkbenchHostSelectionProvider;

import java.io.File;
import java.util.Locale;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class MobileWebBehaviorPlugin extends Plugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.models.behavior.moeb";
	/**
	 * Both statics are set only between start and stop, so getContext and getDefault return null
	 * before the bundle starts and after it stops.
	 */
	private static BundleContext context;
	private static MobileWebBehaviorPlugin plugin;
	private IWorkbenchHostSelectionProvider workbenchHostSelectionProvider;

	public static BundleContext getContext() {
		return context;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext )
	 */
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);
		// These are assigned only after super.start returns, so if the superclass start throws,
		// getContext and getDefault stay null.
		MobileWebBehaviorPlugin.context = bundleContext;
		plugin = this;
		workaroundTurkishUNIXProcessDefect();
	}

	private void workaroundTurkishUNIXProcessDefect() {
		String launchMechanism = System.getProperty("jdk.lang.Process.launchMechanism");
		String javaVendor = System.getProperty("java.vendor");
		// The launch mechanism is changed only when nobody has set it already, the file separator
		// is '/', the vendor string contains "Oracle" and the default language is "tr". An
		// explicit setting is never overridden.
		if (launchMechanism == null && File.separatorChar == '/' && javaVendor != null && javaVendor.contains("Oracle") && "tr".equals(Locale.getDefault().getLanguage())) { //$NON-NLS-1$
			System.out.println("workaroundTurkishUNIXProcessDefect(): setting jdk.lang.Process.launchMechanism to POSIX_SPAWN as a workaround"); //$NON-NLS-1$
			System.setProperty("jdk.lang.Process.launchMechanism", "POSIX_SPAWN"); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		super.stop(bundleContext);
		// These are cleared after super.stop, so code that runs inside the superclass stop can
		// still reach the shared instance.
		MobileWebBehaviorPlugin.context = null;
		plugin = null;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static MobileWebBehaviorPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns an absolute path pointing to a metadata file.
	 *
	 * @param filename the path of the metadata file, relative to the plug-in state location
	 * @param checkArborescence true: the directory of the file is checked and created if it does not exist
	 * @return a File object pointing to the filename
	 */
	public File getMetadataFile(String filename, boolean checkArborescence) {
		// The filename is resolved against the plug-in state location. Because a parent is always
		// given, getParentFile below is never null.
		File safeFile = new File(this.getStateLocation().toOSString(), filename);
		if (checkArborescence) {
			if (!safeFile.getParentFile().exists()) {
				// A failed mkdirs is only logged. The File is still returned, so callers may get a
				// path whose directory does not exist.
				if (!safeFile.getParentFile().mkdirs())
					Log.log(Log.CRRTWM6004E_CANNOT_CREATE_DIRECTORY, safeFile.getParentFile().getAbsolutePath());
			}
		}
		return safeFile;
	}

	// TODO : move this elsewhere ?
	public void deleteEmptyTempFolder(File tempFolderToCheck) {
		// This climbs the parent chain, deleting each directory that is empty. It stops at the
		// first directory that is missing or still has entries. That includes a directory whose
		// own delete failed, because its parent still lists it.
		if (tempFolderToCheck.exists() && tempFolderToCheck.isDirectory()) {
			//We check if the folder is empty or not
			if (tempFolderToCheck.list().length == 0) {
				tempFolderToCheck.delete(); // delete if empty
				deleteEmptyTempFolder(tempFolderToCheck.getParentFile());
			}
		}
	}

	public static class NotWLAppError extends Error {
		public NotWLAppError(String s) {
			super(s);
		}
	}

	public static class FailedToConnect4WLAppError extends Error {
		public FailedToConnect4WLAppError(String s) {
			super(s);
		}
	}

	public Error getNotFullLicenseError() {
		return null;
	}

	public void setWorkbenchHostSelectionProvider(IWorkbenchHostSelectionProvider provider) {
		this.workbenchHostSelectionProvider = provider;
	}

	public IWorkbenchHostSelectionProvider getWorkbenchHostSelectionProvider() {
		return this.workbenchHostSelectionProvider;
	}

	/**
	 * Despite the name, these messages are logged at INFO severity.
	 */
	public void logDebug(String msg) {
		Status status = new Status(IStatus.INFO, PLUGIN_ID, msg);
		getLog().log(status);
	}

	public void logError(String msg) {
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, msg);
		getLog().log(status);
	}

	public void logError(String msg, Throwable e) {
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, msg, e);
		getLog().log(status);
	}

	public void logError(Throwable e) {
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, "Unexpected Exception ", e);
		getLog().log(status);
	}
}
