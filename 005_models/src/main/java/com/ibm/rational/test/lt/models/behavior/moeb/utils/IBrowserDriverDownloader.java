package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import org.eclipse.swt.widgets.ProgressBar;

/** Downloads the driver of a desktop browser (point com.ibm.rational.test.lt.models.behavior.moeb.browserDriverDownloader). */
public interface IBrowserDriverDownloader {

	/** Whether the downloader works on this machine's platform. */
	boolean platformSupport();

	/** Whether the installed driver of the browser matches the browser's version. */
	boolean isPluginDriverBrowserMatched(String browserId);

	/**
	 * Downloads the driver that matches the browser.
	 * @param progress shows the download's progress; null: none
	 * @return whether the driver was installed
	 */
	boolean updateDriver(String browserId, ProgressBar progress);
}
