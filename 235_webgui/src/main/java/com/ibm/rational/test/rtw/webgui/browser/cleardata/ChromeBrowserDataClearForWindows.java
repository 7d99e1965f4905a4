/*
 * Clears Chrome browsing data on Windows by deleting the storage and cache folders and the History
 * and Cookies files directly inside the given profile folder, as the inherited cache and history
 * selections allow. It keeps no state and never redirects the cache to another folder.
 */
package com.ibm.rational.test.rtw.webgui.browser.cleardata;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;

import java.io.File;

public class ChromeBrowserDataClearForWindows extends BrowserDataClear{

  
	private static final String[] CHROME_CACHE_FOLDERS = new String[] {
	"Local Storage",
	"Session Storage",
	"Cache",
	"Code Cache"
  };
  
	private static final String[] CHROME_HISTORY_FILES = new String[] {
		"History",
		"Cookies"
	};

	/**
	 * With a backslash separator this gives Google\Chrome\User Data\Default; %c with separatorChar
	 * inserts the same character as the %s arguments.
	 */
	private static final String CHROME_DEFAULT_FOLDER_PATH = String.format(
	"Google%sChrome%sUser Data%cDefault", File.separator, File.separator, File.separatorChar);

	public ChromeBrowserDataClearForWindows() {
	}

	@Override
	public void clearBrowserData(String chromeProfile) {
		if (isClearCacheSelected()) {
			deleteBrowsingData(chromeProfile, CHROME_CACHE_FOLDERS);
		}
		if (isClearHistorySelected()) {
			deleteBrowsingData(chromeProfile, CHROME_HISTORY_FILES);
		}
	}

	@Override
	public String getDefaultBrowserProfile() {
		// The path is resolved against the inherited local app data folder.
		return getLocalAppDataFolder() + File.separator + CHROME_DEFAULT_FOLDER_PATH;
	}
}
