/*
 * Clears Edge browsing data on Windows by deleting the listed cache folders and history-related
 * files directly inside the given profile folder, as the inherited cache and history selections
 * allow. No state is kept and no path is redirected.
 */
package com.ibm.rational.test.rtw.webgui.browser.cleardata;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;

import java.io.File;

public class EdgeBrowserDataClearForWindows extends BrowserDataClear{

	private static final String[] EDGE_PROFILE_CACHE_FOLDERS = new String[] {
    "Cache",
    "Code Cache",
    "Local Storage",
    "Session Storage",
    "GPUCache"
  };

  /**
   * Besides history and cookies this list covers login data, Web Data, visited links, media
   * history and the last session and tabs, so selecting history removes all of them.
   */
  private static final String[] EDGE_PROFILE_HISTORY_FILES = new String[] {
    "Cookies",
    "History",
    "Favicons",
    "History Provider Cache",
    "Last Session",
    "Last Tabs",
    "Login Data",
    "Media History",
    "Visited Links",
    "Web Data"
  };

  /**
   * With backslash separators this gives Microsoft\Edge\User Data\Default, which
   * getDefaultBrowserProfile appends to the local app data folder.
   */
  private static final String EDGE_DEFAULT_PROFILE_PATH = String.format("Microsoft%sEdge%sUser Data%sDefault", File.separator, File.separator, File.separator);
  

	@Override
	public void clearBrowserData(String profile) {
		if (isClearCacheSelected()) {
			deleteBrowsingData(profile, EDGE_PROFILE_CACHE_FOLDERS);
		}

		if (isClearHistorySelected()) {
			deleteBrowsingData(profile, EDGE_PROFILE_HISTORY_FILES);
		}
	}

	@Override
  public String getDefaultBrowserProfile() {
    return getLocalAppDataFolder() + File.separator + EDGE_DEFAULT_PROFILE_PATH;
  }

}
