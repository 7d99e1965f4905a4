package com.ibm.rational.test.mobile.android.platform;

import com.ibm.rational.test.lt.core.moeb.crossplugin.CrossPluginServiceResolver;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IMoebJarBuilder;
import com.ibm.rational.test.lt.core.moeb.utils.ProcessExec;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.mobile.android.adb.ui.UsbControllerUI;
import com.ibm.rational.test.mobile.android.buildchain.Activator;
import com.ibm.rational.test.mobile.android.internal.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.osgi.framework.Bundle;

public class AdbControllerLocalLauncher {

	/**
	 * Thread monitoring the UsbController process execution, so that the
	 * caller does not have to wait for the process.
	 * 
	 * @see Thread
	 */
	private static Thread watcherThread;
	private static final String KEEP_RUNNING_SYSTEM_PROPERTY = "com.ibm.rational.test.mobile.android.defaultKeepUsbControllerRunning"; //$NON-NLS-1$

	/**
	 * Build the UsbController.jar file that will be used for launching the USB
	 * controller.
	 * 
	 * @param output full path to the output JAR file
	 * @param version builder version that is inserted to JAR manifest
	 * @return true if the JAR was built
	 */
	private static boolean buildJar(File output, String version) {

		// The builder is looked up for each build; its collected classpath time feeds buildJar in
		// the same call.
		IMoebJarBuilder jarBuilder = CrossPluginServiceResolver.getServiceImplementation(
				IMoebJarBuilder.class, new Object[] {});

		Bundle bundle = Activator.getDefault().getBundle();

		Collection<File> classpath = new ArrayList<File>();
		long collectedModificationTime = jarBuilder.collectBundleClasspath(bundle, classpath);

		boolean built = jarBuilder.buildJar(UsbControllerUI.class.getName(), output, classpath, version,
				collectedModificationTime);

		return built;
	}

	/**
	 * Get the java binary corresponding to the running VM. The java binary
	 * is used for running the UsbController.jar
	 * 
	 * @return JVM binary or null if it cannot be found or executed
	 */
	private static File getRunningJavaBinary() {
		String javaBinaryPath;
		// A backslash separator identifies Windows, where the binary carries the .exe suffix.
		if (File.separatorChar == '\\') {
			javaBinaryPath = (System.getProperties().getProperty("java.home") + File.separator //$NON-NLS-1$
					+ "bin" + File.separator + "java.exe"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			javaBinaryPath = (System.getProperties().getProperty("java.home") + File.separator //$NON-NLS-1$
					+ "bin" + File.separator + "java"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		File javaBinary = new File(javaBinaryPath);
		if (javaBinary.exists() && javaBinary.canExecute()) {
			return javaBinary;
		} else {
			return null;
		}
	}

	/**
	 * Launches the UsbController.jar with the running java binary and monitors
	 * its execution with a watcher thread.
	 * 
	 * The console output and error output are collected and added to the
	 * log at the end of the process.
	 * 
	 * In case of error, the throwable is added to the log.
	 * 
	 * @param usbControllerJar
	 *            UsbController JAR path
	 * @param adbPath
	 *            Android SDK install directory
	 * @param clientApkPath
	 *            Agent APK path
	 * @param workbenchUrl
	 *            WorkbenchUrl for the UsbController
	 * @param logsDirectory
	 *            Directory for the UsbController logs
	 */
	private static void doLaunchAndMonitorProcess(File usbControllerJar, String adbPath,
			String clientApkPath, String workbenchUrl, File logsDirectory) {
		File java = getRunningJavaBinary();
		// Without an existing, executable java binary nothing is launched and nothing is logged.
		if (java == null)
			return;

		List<String> params = Arrays.asList(java.getAbsolutePath(), //
				"-jar", usbControllerJar.getAbsolutePath(), //$NON-NLS-1$
				"-a", adbPath, //$NON-NLS-1$
				"-c", clientApkPath, //$NON-NLS-1$
				"-w", workbenchUrl, //$NON-NLS-1$
				"-p", MSG.UsbController_name, //$NON-NLS-1$
				"-logDir", logsDirectory.getAbsolutePath()); //$NON-NLS-1$

		// Arrays.asList gives a fixed-size list, so it is copied before the inserts and appends
		// below.
		params = new ArrayList<String>(params);

		Locale locale = Locale.getDefault();
		// Only these two locales are passed to the child JVM. Inserting at index 1 twice puts
		// language first, then country, between the java binary and "-jar", e.g. [java,
		// -Duser.language=en, -Duser.country=ZZ, -jar, ...], so they reach the JVM and not the
		// JAR's arguments.
		if (locale.toString().equals("en_ZZ")) { //$NON-NLS-1$
			params.add(1, "-Duser.country=ZZ"); //$NON-NLS-1$
			params.add(1, "-Duser.language=en"); //$NON-NLS-1$
		} else if (locale.toString().equals("en_AA")) { //$NON-NLS-1$
			params.add(1, "-Duser.country=AA"); //$NON-NLS-1$
			params.add(1, "-Duser.language=en"); //$NON-NLS-1$
		}
		
		/*
		 * If property is set to keep the USB controller running, add this
		 * behavior to the command line that launches the USB Controller.
		 */
		if (Boolean.getBoolean(KEEP_RUNNING_SYSTEM_PROPERTY)) {
			// Appended last, after all other options, only when the system property is "true".
			params.add("-k"); //$NON-NLS-1$
		}
		
		ProcessBuilder pb = new ProcessBuilder(params);

		try {
			final Process process = pb.start();
			// Both output streams are consumed on their own threads while the process runs; their
			// content is logged once it exits.
			final ProcessExec.ProcessStreamConsumer inputStreamConsumer = new ProcessExec.ProcessStreamConsumer(process.getInputStream(), null);
			inputStreamConsumer.start();

			final ProcessExec.ProcessStreamConsumer errorStreamConsumer = new ProcessExec.ProcessStreamConsumer(process.getErrorStream(), null);
			errorStreamConsumer.start();

			// Each launch replaces the stored thread, so stop only reaches the most recent
			// watcher.
			watcherThread = new Thread(new Runnable() {

				public void run() {
					/*
					 * Wait first for process to stop.
					 */
					try {
						waitFor(process, inputStreamConsumer, errorStreamConsumer);
					} catch (InterruptedException interruptExc) {
						/*
						 * Send a CTRL+C to process input stream in order to stop
						 * it, then wait again for its termination.
						 */
						try {
							// Byte 0x03 is the CTRL+C character; if writing fails or a second
							// interrupt arrives, the process is destroyed instead.
							process.getOutputStream().write(new byte[] { (byte) 0x03 });
							process.getOutputStream().flush();
							waitFor(process, inputStreamConsumer, errorStreamConsumer);
						} catch (IOException ioExc) {
							Log.log(Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ioExc);
							process.destroy();
						} catch (InterruptedException interruptExcAgain) {
							Log.log(Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, interruptExcAgain);
							process.destroy();
						}
					}
				}

				/*
				 * Helper method. Waits for process completion, collect the
				 * stderr and stdout from it, and log it.
				 */
				private void waitFor(Process process, ProcessExec.ProcessStreamConsumer inputStreamConsumer,
						ProcessExec.ProcessStreamConsumer errorStreamConsumer) throws InterruptedException {

					// Stderr is only included for a non-zero exit code; stdout is always logged.
					int processExitCode = process.waitFor();
					StringBuilder logMessageArgument = new StringBuilder();

					if (processExitCode != 0) {
						logMessageArgument.append("Process stderr: "); //$NON-NLS-1$
						logMessageArgument.append(errorStreamConsumer.getConsumed());
						logMessageArgument.append("\n"); //$NON-NLS-1$
					}
					logMessageArgument.append("Process stdout: "); //$NON-NLS-1$
					logMessageArgument.append(inputStreamConsumer.getConsumed());
					logMessageArgument.append("\n"); //$NON-NLS-1$

					Log.log(Log.CRRTWM1302I_USB_CONTROLLER_EXIT_MESSAGE, processExitCode, logMessageArgument.toString());
				}
			});

			watcherThread.setName(AdbControllerLocalLauncher.class.getSimpleName() + "#WatcherThread"); //$NON-NLS-1$
			// Daemon, so a watcher still waiting on the process never keeps the JVM alive.
			watcherThread.setDaemon(true);
			watcherThread.start();
		} catch (IOException e) {
			Log.log(Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, e);
		} catch (ProcessExec.ProcessException e) {
			Log.log(Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, e);
		}
	}

	/*
	 * Return true if the current UsbController is launched.
	 */
	public static boolean isLaunched() {
		// Running is inferred from the lock on this file being held; a missing file means not
		// launched.
		File lockFile = UsbControllerUI.LOCK_FILE;
		boolean ret = false;
		if (lockFile.exists()) {
			FileChannel channel = null;
			FileLock lock = null;
			RandomAccessFile raFile = null;

			try {
				raFile = new RandomAccessFile(lockFile, "rw"); //$NON-NLS-1$
				channel = raFile.getChannel();
				// tryLock returns null when another process holds the lock; a lock obtained here
				// is released at once.
				lock = channel.tryLock();
				if (lock != null) {
					lock.release();
				} else  {
					ret = true;
				}
			} catch (Exception e) {
				Log.log(Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, e);
			} finally {
				if (raFile != null) {
					try {
						raFile.close();
					} catch (IOException e) {
						Log.log(Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, e);
					}
					// The lock file is deleted only when it could be opened and no holder was
					// found.
					if (ret == false) {
						lockFile.delete();
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Builds UsbController.jar and launches it in a separate process.
	 * 
	 * @param androidSdkInstallDir
	 *            Path to Android SDK install directory
	 * @param clientApkPath
	 *            Location of the agent that is installed on target device
	 * @param workbenchUrl
	 *            Workbench url passed to the UsbController
	 * @param builderVersion
	 *            Builder version that is inserted inside the JAR file
	 */
	public static void launch(String androidSdkInstallDir, String clientApkPath, String workbenchUrl,
			String builderVersion) {

		File usbControllerJar = MobileWebBehaviorPlugin.getDefault().getMetadataFile("cache/UsbController.jar", true);
		AdbControllerLocalLauncher.buildJar(usbControllerJar, builderVersion);

		File logsDirectory = MobileWebBehaviorPlugin.getDefault().getMetadataFile("logs", true);
		AdbControllerLocalLauncher.doLaunchAndMonitorProcess(usbControllerJar, androidSdkInstallDir, clientApkPath,
				workbenchUrl, logsDirectory);
	}

	/*
	 * Interrupt the thread that is monitoring the execution of UsbController process.
	 * 
	 * This thread will send a CTRL+C to UsbController process, then waits for its
	 * normal termination.
	 * 
	 */
	public static void stop() {
		try {
			// Interrupting a dead or absent watcher is skipped; the interrupt makes the watcher
			// send CTRL+C.
			if ((watcherThread != null) && (watcherThread.isAlive())) {
				watcherThread.interrupt();
			}
		} catch (SecurityException se) {
			Log.log(Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, se);
		}
	}
}
