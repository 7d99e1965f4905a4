package com.ibm.rational.test.rtw.webgui.browser.cleardata.handler;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.ChromeBrowserDataClearForMac;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.EdgeBrowserDataClearForMac;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.FirefoxBrowserDataClearForMac;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.OperaBrowserDataClearForMac;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.SafariBrowserDataClearForMac;

/**
 * This class contains the instances of the interface reference
 * IBrowsingDatClear of OS based browsers.
 *
 */
public class MacBrowserHandler extends OSBasedBrowserDataClearHandler {
	/**
	 * This method be used to invoke the browser-specific code to clear the
	 * selected browser data(cache and/hostory) for Mac platform.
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
			return new FirefoxBrowserDataClearForMac();
		
		// Safari is handled only on this platform.
		case "safari":
			return new SafariBrowserDataClearForMac();

		// Both spellings map to the same clearer.
		case "edge":
		case "microsoft edge":
			return new EdgeBrowserDataClearForMac();

		case "chrome":
			return new ChromeBrowserDataClearForMac();
		
		case "opera":
			return new OperaBrowserDataClearForMac();

		default:
			break;
		}
		return null;
	}

}
