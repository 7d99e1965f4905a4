package com.hcl.products.test.webgui.browser.driver.handler;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBrowserDriverDownloader;

import org.eclipse.swt.widgets.ProgressBar;

/**
 * The drivers of the desktop browsers as the recording wizards and the run wizards ask them
 * (point com.ibm.rational.test.lt.models.behavior.moeb.browserDriverDownloader), through the
 * Selenium plug-in's driver handler: a driver or a browser whose version is unknown is taken as
 * matching.
 */
public class BrowserDriverDownloader implements IBrowserDriverDownloader {

	private static final int DOWNLOADED = 2;
	private static final int DOWNLOAD_FAILED = 3;

	private int status;

	private static IBrowserDriverDownloaderHandler handler() {
		return BrowserDriverDownloaderSingleton.getInstance().getDriverDownloadHandler();
	}

	public boolean platformSupport() {
		return true;
	}

	public boolean isPluginDriverBrowserMatched(String browser) {
		return !Boolean.FALSE.equals(handler().isPluginDriverBrowserMatched(browser));
	}

	public BrowserDriver showBrowserDriverVersion(String browser) {
		String driver = handler().fetchDriverVersion(browser);
		int browserMajor = handler().getBrowserMajorVersion(browser);
		if (driver == null || browserMajor == 0)
			return null;
		return new BrowserDriver(browserMajor, Integer.parseInt(driver.substring(0, driver.indexOf('.'))));
	}

	public boolean updateDriver(String browser, ProgressBar progressBar) {
		boolean updated = handler().updateDriver(browser, null);
		status = updated ? DOWNLOADED : DOWNLOAD_FAILED;
		if (updated && progressBar != null && !progressBar.isDisposed())
			progressBar.setSelection(progressBar.getMaximum());
		return updated;
	}

	public int getDriverDownloadStatus() {
		return status;
	}
}
