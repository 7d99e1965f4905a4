/*
 * Starts a browser implementation of type T for a URL, browser name and version, and clears
 * browser data.
 */
package com.ibm.rational.test.rtw.webgui.execution.playback;

public interface IBrowserStarter<T> {

	void setVariables(ITestPlayerVariables context);

	T startBrowser(String url, String jbrowser, String jversion,
			IActionResult result);

	IActionResult handleException(Exception ite);

	void clearBrowserData(String url);
}
