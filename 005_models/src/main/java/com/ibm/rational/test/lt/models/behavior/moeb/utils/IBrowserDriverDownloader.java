package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import org.eclipse.swt.widgets.ProgressBar;

/** Downloads the driver of a desktop browser (point com.ibm.rational.test.lt.models.behavior.moeb.browserDriverDownloader). */
public interface IBrowserDriverDownloader {

	/** The major versions of a browser and of its driver. */
	public static class BrowserDriver {
		private final int browserMajorVersion;
		private final int driverMajorVersion;

		public BrowserDriver(int browserMajorVersion, int driverMajorVersion) {
			this.browserMajorVersion = browserMajorVersion;
			this.driverMajorVersion = driverMajorVersion;
		}

		public int getBrowserMajorVersion() {
			return browserMajorVersion;
		}

		public int getDriverMajorVersion() {
			return driverMajorVersion;
		}
	}

	/** Whether the downloader works on this machine's platform. */
	boolean platformSupport();

	/** Whether the installed driver of the browser matches the browser's version. */
	boolean isPluginDriverBrowserMatched(String browserId);

	/** The major versions of the browser and its driver, or null when either is unknown. */
	BrowserDriver showBrowserDriverVersion(String browserId);

	/**
	 * Downloads the driver that matches the browser.
	 * @param progress shows the download's progress; null: none
	 * @return whether the driver was installed
	 */
	boolean updateDriver(String browserId, ProgressBar progress);

	/** The status of the last download: 2 downloaded, 3 failed, 4 no internet access. */
	int getDriverDownloadStatus();
}
