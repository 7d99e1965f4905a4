/*
 * Clears Chrome browsing data for a macOS profile by passing name lists to the inherited
 * deleteBrowsingData. History and Cookies are taken from the given profile folder. The cache
 * folders come from the Library caches tree when the profile matches the standard Application
 * Support location, and from the profile itself otherwise. clearBrowserData sets the
 * default-location flag before clearCache reads it.
 */
package com.ibm.rational.test.rtw.webgui.browser.cleardata;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;

import java.io.File;

public class ChromeBrowserDataClearForMac extends BrowserDataClear{

  private static final String[] CHROME_PROFILE_HISTORY_FILES = new String[] {
    "History",
    "Cookies"
  };

  private static final String[] CHROME_CACHE_FOLDERS = new String[] {
    "Storage",
    "Cache",
    "Code Cache"
  };

  /**
   * On macOS this yields Google/Chrome/Default, so the default-location test only matches paths
   * that contain the Default profile.
   */
  private static final String CHROME_MAC_GOOGLE_CHROME_FOLDER = String.format("Google%sChrome%sDefault", File.separator,
  File.separator);
  private static final String MAC_DEFAULT_PROFILE_PATH = USER_HOME + File.separator + MAC_APP_SUPPORT_FOLDER + File.separator
      + CHROME_MAC_GOOGLE_CHROME_FOLDER;
  private boolean isProfileInDefaultFolder = false;

  public ChromeBrowserDataClearForMac() {

  }

  @Override
  public void clearBrowserData(String chromeProfile) {
    isProfileInDefaultFolder = isUserProfileInDefaultLocation(chromeProfile);
    if (isClearCacheSelected()) {
      clearCache(chromeProfile);
    }

    if (isClearHistorySelected()) {
			deleteBrowsingData(chromeProfile, CHROME_PROFILE_HISTORY_FILES);
		}
  }

  private void clearCache(String profile) {
		if (isProfileInDefaultFolder) {
			// the disk cache of a default profile lives under the user's Library caches folder
			StringBuilder cacheFolderPath = new StringBuilder();
			cacheFolderPath.append(USER_HOME).append(File.separator).append(MAC_LIBRARY_CACHES_PATH);
			// The cache location is fixed to Google/Chrome/Default rather than derived from the
			// given profile path.
			cacheFolderPath.append(File.separator).append(CHROME_MAC_GOOGLE_CHROME_FOLDER);
			deleteBrowsingData(cacheFolderPath.toString(), CHROME_CACHE_FOLDERS);
		} else {
			deleteBrowsingData(profile, CHROME_CACHE_FOLDERS);
		}
	}

  private boolean isUserProfileInDefaultLocation(String profile) {
		return profile.toLowerCase().contains(MAC_DEFAULT_PROFILE_PATH.toLowerCase());
	}

  @Override
  public String getDefaultBrowserProfile() {
    return MAC_DEFAULT_PROFILE_PATH;
  }
  
}
