package com.ibm.rational.test.rtw.webgui.browser.cleardata.handler;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.ChromeBrowserDataClearForLinux;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.EdgeBrowserDataClearForLinux;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.FirefoxBrowserDataClearForLinux;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.OperaBrowserDataClearForLinux;

/**
 * This class contains the instances of the interface reference
 * IBrowsingDatClear of OS based browsers.
 *
 */
public class LinuxBrowserHandler extends OSBasedBrowserDataClearHandler {

	/**
	 * This method be used to invoke the browser-specific code to clear the
	 * selected browser data(cache and/hostory) for Linux platform.
	 *
	 * @param browserName - Browser name for which the cache and history to be
	 *           deleted from  the configured browser profile
	 *
	 * @return object- Returns the interface addressor to call overriden OS
	 *          based method.
	 *
	 */
	@Override
	public IBrowsingDataClear getBrowserInstance(String browserName) {
		// Names match case-insensitively; a null name throws here. Unknown names fall to default
		// and return null.
		switch (browserName.toLowerCase()) {
		case "firefox":
			return new FirefoxBrowserDataClearForLinux();

		// Both spellings map to the same clearer.
		case "edge":
		case "microsoft edge":
			return new EdgeBrowserDataClearForLinux();

		case "chrome":
			return new ChromeBrowserDataClearForLinux();
		
		case "opera":
			return new OperaBrowserDataClearForLinux();

		default:
			break;
		}
		return null;
	}

}
