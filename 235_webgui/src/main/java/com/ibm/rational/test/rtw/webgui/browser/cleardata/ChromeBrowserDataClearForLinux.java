/*
 * Clears Chrome browsing data for a Linux profile folder by passing lists of file and folder names
 * to the inherited deleteBrowsingData. clearBrowserData first records whether the profile sits
 * under the standard ~/.config/google-chrome tree, then clears cache and history as the inherited
 * selections allow. Local Storage, Session Storage and Thumbnails are removed from the profile
 * itself. For a profile in the standard tree, Cache and Code Cache are looked up under ~/.cache
 * instead.
 */
package com.ibm.rational.test.rtw.webgui.browser.cleardata;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;

import java.io.File;

public class ChromeBrowserDataClearForLinux extends BrowserDataClear{

  private static final String[] CHROME_CONFIG_CACHE_FOLDERS = new String[] {
    "Local Storage",
    "Session Storage",
    "Thumbnails"
    };
    
    private static final String[] CHROME_CACHE_FOLDERS = new String[] {
    "Cache",
    "Code Cache"
  };
  
  private static final String[] CHROME_CONFIG_HISTORY_FILES = new String[] {
    "History",
    "Cookies"
  };

  private static final String CHROME_LINUX_CACHE_FOLDER = ".cache";
  private static final String GOOGLE_CHROME_FOLDER = "google-chrome";
  /**
   * With USER_HOME set to /home/u this is /home/u/.config/google-chrome; it serves as the prefix
   * tested for and as the base of the default profile.
   */
  private static final String LINUX_DEFAULT_PROFILE_PATH = USER_HOME + File.separator + ".config/" + GOOGLE_CHROME_FOLDER;
  private boolean isProfileInDefaultFolder = false;

	public ChromeBrowserDataClearForLinux() {

	}

	@Override
	public void clearBrowserData(String chromeProfile) {
    // Must run before clearCache, which reads this field rather than testing the path again.
    isProfileInDefaultFolder = isUserProfileInDefaultLocation(chromeProfile);
    if (isClearCacheSelected()) {
      clearCache(chromeProfile);
    }

    if (isClearHistorySelected()) {
      clearHistory(chromeProfile);
    }
	}

  

	private void clearHistory(String profile) {
		deleteBrowsingData(profile, CHROME_CONFIG_HISTORY_FILES);
	}

  private void clearCache(String chromeProfile) {
		deleteBrowsingData(chromeProfile, CHROME_CONFIG_CACHE_FOLDERS);
		if (isProfileInDefaultFolder) {
			// the disk cache of a default profile lives under ~/.cache instead of ~/.config
			StringBuilder cacheFolderPath = new StringBuilder();
			cacheFolderPath.append(USER_HOME).append(File.separator).append(CHROME_LINUX_CACHE_FOLDER);
			// The profile path is reduced by getProfilePathOnly, with google-chrome as the anchor,
			// and the result is appended after ~/.cache.
			String onlyProfilePath = getProfilePathOnly(chromeProfile, GOOGLE_CHROME_FOLDER);
			cacheFolderPath.append(File.separator).append(onlyProfilePath);
			deleteBrowsingData(cacheFolderPath.toString(), CHROME_CACHE_FOLDERS);
		} else {
			deleteBrowsingData(chromeProfile, CHROME_CACHE_FOLDERS);
		}
  }

  private boolean isUserProfileInDefaultLocation(String profile) {
		// This is a case-insensitive substring test, so any profile inside the tree counts, e.g.
		// /home/u/.config/google-chrome/Profile 1, not only Default.
		return profile.toLowerCase().contains(LINUX_DEFAULT_PROFILE_PATH.toLowerCase());
	}

	@Override
	public String getDefaultBrowserProfile() {
		return LINUX_DEFAULT_PROFILE_PATH + File.separator + "Default";
	}

  

}
