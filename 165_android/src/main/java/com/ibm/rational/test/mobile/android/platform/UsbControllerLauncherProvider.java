/*
 * Provides the IUsbControllerLauncher service, which starts, checks and stops the USB controller
 * through AdbControllerLocalLauncher. Launching runs in an Eclipse Job. The job skips command-line
 * runs and deactivated startup launches, takes the Android SDK directory from preferences and the
 * client APK from the runtime bundle, then builds and starts the controller and runs an optional
 * follow-up. The service object is created on first request and cached in a static field, so later
 * callers share it.
 */
package com.ibm.rational.test.mobile.android.platform;

import com.ibm.rational.test.lt.core.moeb.crossplugin.ICrossPluginServiceProvider;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IUsbControllerLauncher;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainConfigurationManager;
import com.ibm.rational.test.mobile.android.buildchain.Activator;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.framework.Bundle;

/**
 * Service for launching the USB Controller from this fragment.
 */
public final class UsbControllerLauncherProvider implements ICrossPluginServiceProvider<IUsbControllerLauncher> {
	
	/**
	 * The system property name is built from this package name. When the property is true,
	 * launches flagged as startup launches are skipped.
	 */
	private static final String NoStartupLaunchUsbController =
		UsbControllerLauncherProvider.class.getPackage().getName() + ".noStartupLaunchUsbController"; //$NON-NLS-1$
	
	private static final String AndroidRuntimePluginSymbolicName = "com.ibm.rational.test.mobile.android.runtime"; //$NON-NLS-1$
	private static final String PathToAndroidClient = "client/com.ibm.rational.test.mobile.android.client.ui-release.apk"; //$NON-NLS-1$
	
	private static IUsbControllerLauncher instance = null;
	
	/**
	 * Try starting ADB controller in a job that runs asynchronously.
	 * 
	 * @param preferredWorkbenchUrl Workbench url passed to the ADB controller
	 * @param jobName Name of the job
	 * @param postRunnable A runnable that is executed when ADB controller is started
	 * @param startupLaunch If true, the launch is skipped when the noStartupLaunchUsbController
	 * system property is set.
	 */
	public static void launchAdbController(final String preferredWorkbenchUrl, String jobName, final Runnable postRunnable, final boolean startupLaunch) {
		Job job = new Job(jobName) {

			@Override
			protected IStatus run(IProgressMonitor progressMonitor) {
				
				// A CMDLINE_PORT system property marks a command-line run, where nothing is
				// launched. For example, startupLaunch=true with the deactivation property set
				// also returns OK without doing any work.
				boolean isCommandLineExecution = (System.getProperty("CMDLINE_PORT") != null); //$NON-NLS-1$
				boolean isStartupLaunchDeactivated = Boolean.getBoolean(NoStartupLaunchUsbController);
				if ( isCommandLineExecution || (startupLaunch && isStartupLaunchDeactivated)) {
					return Status.OK_STATUS;
				}
				
				String androidSdkInstallDir = BuildChainConfigurationManager.getInstance().getAndroidSdkInstallDirPreference();
				// If there is no SDK preference or the directory is missing, nothing is launched
				// and the job still reports OK.
				if (androidSdkInstallDir != null && new File(androidSdkInstallDir).exists()) {
					try {
						Bundle bundle = Platform.getBundle(AndroidRuntimePluginSymbolicName);
						// Resolves the APK inside the runtime bundle to a local file URL, so its
						// absolute path can be passed to the controller.
						URL fileURL = FileLocator.toFileURL(FileLocator.find(bundle, new Path(PathToAndroidClient), null));
						if (fileURL != null) {
							File file = new File(fileURL.getFile());

							String clientApkPath = file.getAbsolutePath();

							// The builder version is this bundle's symbolic name, a space, and its
							// version.
							AdbControllerLocalLauncher.launch(androidSdkInstallDir, clientApkPath, preferredWorkbenchUrl,
									"com.ibm.rational.test.mobile.android.buildchain" //$NON-NLS-1$
											+ " " + Activator.getDefault().getBundle().getVersion() //$NON-NLS-1$
							);
						}
						// The follow-up runs even when no APK URL was found and nothing was
						// launched.
						if (postRunnable != null) {
							postRunnable.run();
						}
						progressMonitor.done();
					} catch (Throwable t) {
						// Any Throwable, errors included, is printed and turned into an ERROR
						// status for the job instead of being rethrown.
						t.printStackTrace();
						return new Status(Status.ERROR, "com.ibm.rational.test.mobile.android.buildchain", t.getLocalizedMessage(), t); //$NON-NLS-1$
					}
				}
				return Status.OK_STATUS;
			}
		};
		// Returns at once, and the work above runs on the job's thread.
		job.schedule();
	}
	
	@Override
	public IUsbControllerLauncher getServiceImplementation(Object... parameters) {
		// The anonymous launcher is created on the first request and reused after that, whatever
		// parameters are passed.
		if (instance ==  null) {
			instance = new IUsbControllerLauncher() {
				
				public boolean isRunning() {
					// Running means another holder keeps the controller's lock file locked, as
					// isLaunched checks.
					return AdbControllerLocalLauncher.isLaunched();
				}
				
				public void launch(String preferredWorkbenchUrl, String jobName, Runnable postRunnable, boolean startupLaunch) {
					launchAdbController(preferredWorkbenchUrl, jobName, postRunnable, startupLaunch);
				}
				
				public void stop() {
					AdbControllerLocalLauncher.stop();
				}

			};
		}
		return instance;
	}
}
