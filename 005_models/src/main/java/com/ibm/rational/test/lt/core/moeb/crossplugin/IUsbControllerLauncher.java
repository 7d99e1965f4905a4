package com.ibm.rational.test.lt.core.moeb.crossplugin;

/**
 * Launches and stops the USB device controller, which the Android plug-in provides.
 */
public interface IUsbControllerLauncher {

	boolean isRunning();

	void launch(String preferredWorkbenchUrl, String jobName, Runnable postRunnable, boolean startupLaunch);

	void stop();
}
