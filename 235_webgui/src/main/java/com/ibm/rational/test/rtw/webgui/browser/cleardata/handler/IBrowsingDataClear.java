package com.ibm.rational.test.rtw.webgui.browser.cleardata.handler;

/**
 * Interface to be implemented by the browsing data clear
 *
 */
public interface IBrowsingDataClear {

	/**
	 * This methods clears the selected data for the configured browser
	 *
	 * @param argumnentCode
	 *            - Contains the commands and the logic to be executed to clear
	 *            data for the browser or browser installation path
	 */
	public void clearBrowserData(String argumnentCode);

	/**
	 * This methods return the Default Firefox Profile
	 *
	 *@return  Firefox default profile
	 *
	 */
	public default String getDefaultBrowserProfile() {
		// Implementations with no notion of a default profile inherit this null.
		return null;
	}
}
