package com.ibm.rational.test.rtw.webgui.browser.cleardata.handler;

import com.ibm.rational.test.rtw.webgui.selenium.OSUtils;

/**
 * This class is used to invoke the browser specific methods for different
 * Operating Systems when the user selects one of the options from the
 * Clear cache or Clear History dialog windows on retest.
 *
 */
public class BrowserDataClearHandler {

	/**
	 * Static reference of BrowserDataClearHandler
	 */
	private static BrowserDataClearHandler handler = null;

	/**
	 * Private constructor to make the class object as singleton
	 */
	private BrowserDataClearHandler() {
	}

	/**
	 * This synchronized method creates the single object of the class
	 *
	 * @return object- returns the single object of the class to the clients.
	 */
	public static synchronized BrowserDataClearHandler getBrowserHandlerInstance() {
		// Lazy creation relies on the whole method being synchronized, so two threads never build
		// two instances.
		if (handler == null) {
			handler = new BrowserDataClearHandler();
		}
		return handler;
	}

	/**
	 * This method be used to invoke the browser-specific code to clear the
	 * selected browser data(cache and/hostory) for different os platform. The
	 * Windows, Mac and Linux platform are supported
	 *
	 * @param browserName - Browser name for which the cache and history to be
	 *           deleted from  the configured browser profile
	 *
	 * @return object- Returns the interface addressor to call overridden OS
	 *          based method
	 *
	 */
	public IBrowsingDataClear getPlatformBasedBrowserInstance(String browserName) {
		// A new OS handler is built on every call. Platforms outside these three cases get null,
		// which callers must check.
		switch (OSUtils.CURRENT_PLATFORM) {
		case WINDOWS:
			return new WindowsBrowserHandler().getBrowserInstance(browserName);
		case MAC:
			return new MacBrowserHandler().getBrowserInstance(browserName);
		case UNIX:
			return new LinuxBrowserHandler().getBrowserInstance(browserName);
		default:
			return null;
		}
	}

}
