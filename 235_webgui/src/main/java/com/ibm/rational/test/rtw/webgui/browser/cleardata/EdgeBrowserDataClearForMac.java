/*
 * Clears Edge browsing data for a macOS profile. The history list reaches beyond history and
 * cookies to favicons, last session and tabs, and login data, all deleted from the given profile.
 * Cache clearing removes storage and GPU cache folders from the profile. When the profile string
 * equals getDefaultBrowserProfile, it also removes the cache folders under the Library caches
 * tree. No instance state is kept.
 */
package com.ibm.rational.test.rtw.webgui.browser.cleardata;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;

import java.io.File;

public class EdgeBrowserDataClearForMac extends BrowserDataClear{

  private static final String[] EDGE_PROFILE_HISTORY_FILES = new String[] {
    "Cookies",
    "History",
    "Favicons",
    "History Provider Cache",
    "Last Session",
    "Last Tabs",
    "Login Data"
  };

  private static final String[] EDGE_PROFILE_CACHE_FOLDERS = new String[] {
    "Local Storage",
    "Session Storage",
    "Storage",
    "GPUCache"
  };

  private static final String[] EDGE_CACHE_FOLDERS = new String[] {
    "Cache",
    "Code Cache",
    "Storage"
  };

  /**
   * Built with a literal slash rather than File.separator.
   */
  private static final String EDGE_CACHE_PATH = "Microsoft Edge/Default";
  private static final String EDGE_DEFAULT_PROFILE_PATH = MAC_APP_SUPPORT_FOLDER + File.separator + "Microsoft Edge"
      + File.separator + "Default";
  

  public EdgeBrowserDataClearForMac() {
  }

  @Override
  public void clearBrowserData(String profile) {

    if (isClearCacheSelected()) {
			clearCache(profile);
		}

    if (isClearHistorySelected()) {
			deleteBrowsingData(profile, EDGE_PROFILE_HISTORY_FILES);
		}
  }

	/**
	 * The caches path is cleared only for the default profile, and it uses its Default
	 * subfolder.
	 */
	private void clearCache(String profile) {
		deleteBrowsingData(profile, EDGE_PROFILE_CACHE_FOLDERS);
		// This is exact, case-sensitive equality, so a profile passed with a trailing separator or
		// different letter case skips the Library caches step.
		if (!getDefaultBrowserProfile().equals(profile)) {
			return;
		}
		StringBuilder edgeCachePath = new StringBuilder();
		edgeCachePath.append(USER_HOME).append(File.separator).append(MAC_LIBRARY_CACHES_PATH);
		edgeCachePath.append(File.separator).append(EDGE_CACHE_PATH); 
		deleteBrowsingData(edgeCachePath.toString(), EDGE_CACHE_FOLDERS);
	}

  @Override
  public String getDefaultBrowserProfile() {
    return USER_HOME + File.separator + EDGE_DEFAULT_PROFILE_PATH;
  }
}
