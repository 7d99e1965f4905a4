/*
 * Clears Edge browsing data for a Linux profile folder by passing name lists to the inherited
 * deleteBrowsingData. clearBrowserData first records whether the profile lies under
 * ~/.config/microsoft-edge, then clears cache and history as the inherited selections allow.
 * History and Cookies always come from the profile itself. For a profile in the standard tree,
 * Cache and Code Cache are read from a matching path under ~/.cache.
 */
package com.ibm.rational.test.rtw.webgui.browser.cleardata;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;

import java.io.File;

public class EdgeBrowserDataClearForLinux extends BrowserDataClear{

  /**
   * With USER_HOME set to /home/u this is /home/u/.config/microsoft-edge, used both for the
   * location test and as the base of the default profile.
   */
  private static final String EDGE_DEFAULT_PROFILE_PATH = USER_HOME + File.separator + ".config/microsoft-edge";
  private static final String[] EDGE_CONFIG_HISTORY_FILES = new String[] {
    "History",
    "Cookies"
  };

  private static final String[] EDGEE_CACHE_FOLDERS = new String[] {
    "Cache",
    "Code Cache"
  };

  private static final String[] EDGE_CONFIG_CACHE_FOLDERS = new String[] {
    "Local Storage",
    "Session Storage",
    "Thumbnails"
  };
  private static final String EDGE_LINUX_CACHE_FOLDER = ".cache";
  private static final String MICROSOFT_EDGE_FOLDER = "microsoft-edge";
  private boolean isProfileInDefaultFolder = false;

  public EdgeBrowserDataClearForLinux() {

  }

  @Override
  public void clearBrowserData(String edgeProfile) {
    // Must be set before clearCache runs, since clearCache branches on this field.
    isProfileInDefaultFolder = isUserProfileInDefaultLocation(edgeProfile);
    if (isClearCacheSelected()) {
      clearCache(edgeProfile);
    }

    if (isClearHistorySelected()) {
			clearHistory(edgeProfile);
		}
  }

  private void clearHistory(String profile) {
		deleteBrowsingData(profile, EDGE_CONFIG_HISTORY_FILES);
	}

  private void clearCache(String chromeProfile) {
		// Local Storage, Session Storage and Thumbnails are always taken from the profile; only
		// Cache and Code Cache move to ~/.cache for profiles in the standard tree.
		deleteBrowsingData(chromeProfile, EDGE_CONFIG_CACHE_FOLDERS);
		if (isProfileInDefaultFolder) {
			// the disk cache of a default profile lives under ~/.cache instead of ~/.config
			StringBuilder cacheFolderPath = new StringBuilder();
			cacheFolderPath.append(USER_HOME).append(File.separator).append(EDGE_LINUX_CACHE_FOLDER);
			// The profile path is reduced by getProfilePathOnly, with microsoft-edge as the
			// anchor, before being appended after ~/.cache.
			String onlyProfilePath = getProfilePathOnly(chromeProfile, MICROSOFT_EDGE_FOLDER);
			cacheFolderPath.append(File.separator).append(onlyProfilePath);
			deleteBrowsingData(cacheFolderPath.toString(), EDGEE_CACHE_FOLDERS);
		} else {
			deleteBrowsingData(chromeProfile, EDGEE_CACHE_FOLDERS);
		}
  }

  @Override
  public String getDefaultBrowserProfile() {
    return EDGE_DEFAULT_PROFILE_PATH + File.separator + "Default";
  }

  private boolean isUserProfileInDefaultLocation(String profile) {
		// Case-insensitive substring match, so every profile inside the tree passes, not only
		// Default.
		return profile.toLowerCase().contains(EDGE_DEFAULT_PROFILE_PATH.toLowerCase());
	}

}
