package com.hcl.products.test.webgui.browser.driver.handler;

/**
 * Keeps the driver of each browser at the browser's version. Browsers are named as the playback
 * settings name them ("Chrome", "Microsoft Edge"...) or by their driver's id ("chrome").
 */
public interface IBrowserDriverDownloaderHandler {

	/** Whether the driver's major version is the browser's; null when either is unknown. */
	Boolean isPluginDriverBrowserMatched(String browser);

	/** Fetches the driver of that version (null: the browser's); true when it was installed. */
	boolean updateDriver(String browser, String version);

	/** The version of the driver that the playback uses, or null. */
	String fetchDriverVersion(String browser);

	/** The version of the driver that comes with the program, or null. */
	String fetchPackageDriverVersion(String browser);

	/** The major version of the installed browser, or 0 when it is not found. */
	int getBrowserMajorVersion(String browser);
}
