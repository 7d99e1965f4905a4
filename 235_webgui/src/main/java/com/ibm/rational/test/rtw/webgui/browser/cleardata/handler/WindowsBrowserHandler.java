package com.ibm.rational.test.rtw.webgui.browser.cleardata.handler;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.ChromeBrowserDataClearForWindows;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.EdgeBrowserDataClearForWindows;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.FirefoxBrowserDataClearForWindows;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.OperaBrowserDataClearForWindows;

/**
 * This class contains the instances of the interface reference
 * IBrowsingDatClear of OS based browsers.
 *
 */
public class WindowsBrowserHandler extends OSBasedBrowserDataClearHandler {

	/**
	 * This method be used to invoke the browser-specific code to clear the
	 * selected browser data(cache and/hostory) for Window platform.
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
			return new FirefoxBrowserDataClearForWindows();

		// Both spellings map to the same clearer.
		case "edge":
		case "microsoft edge":
			return new EdgeBrowserDataClearForWindows();

		case "chrome":
			return new ChromeBrowserDataClearForWindows();
		
		case "opera":
			return new OperaBrowserDataClearForWindows();
        // Safari falls through to default and yields null, the same as an unknown name.
        case "safari":

			
		default:
			break;
		}
		return null;

	}

}
