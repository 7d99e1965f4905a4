package com.ibm.rational.test.rtw.webgui.browser.cleardata.handler;

/**
 * Gives, for one operating system, the class that clears the data of each browser.
 */
public abstract class OSBasedBrowserDataClearHandler {

	/** The clearer of that browser on this system, or null when there is none. */
	public abstract IBrowsingDataClear getBrowserInstance(String browserName);
}
