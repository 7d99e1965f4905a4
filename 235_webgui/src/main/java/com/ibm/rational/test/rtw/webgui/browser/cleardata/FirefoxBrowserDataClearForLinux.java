/*
 * Clears Firefox data for a Linux profile. clearBrowserData marks whether the profile lies under
 * ~/.mozilla/firefox. For such a profile, the cache files and folders are deleted from a matching
 * path under ~/.cache; otherwise they come from the profile itself. Cookie, storage, form history
 * and favicon files always come from the profile. getDefaultBrowserProfile asks the inherited
 * getDefaultProfileName for the profile folder name and returns null when none is found.
 */
package com.ibm.rational.test.rtw.webgui.browser.cleardata;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;

import java.io.File;

public class FirefoxBrowserDataClearForLinux extends BrowserDataClear{

	private static final String[] FF_CACHE_FILES_FOLDERS = new String[] {
		"cache2",
		"OfflineCache",
		"thumbnails",
		"startupCache",
		"jumpListCache",
		"activity-stream.tippytop.json",
		"activity-stream.discovery_stream.json.tmp",
		"activity-stream.discovery_stream.json"
	};

	private static final String[] FF_MOZILLA_COOKIE_FILES = new String[] {
		"cookies.sqlite",
		"search.json.mozlz4",
		"storage.sqlite",
		"formhistory.sqlite",
		"storage",
		"favicons.sqlite"
	};

	private static final String FF_LINUX_CACHE_FOLDER = ".cache";
	private static final String MOZILLA_FF_PATH = "mozilla" + File.separator +"firefox";
	/**
	 * Gives .mozilla/firefox, taken relative to the home folder.
	 */
	private static final String LINUX_DEFAULT_PROFILE_PATH = "." + MOZILLA_FF_PATH;
	private boolean isProfileInDefaultFolder = false;

	@Override
	public void clearBrowserData(String profile) {
		isProfileInDefaultFolder = isUserProfileInDefaultLocation(profile);
		if (isClearCacheSelected()) {
			clearCache(profile);
		}

		if (isClearHistorySelected()) {
			deleteBrowsingData(profile, FF_MOZILLA_COOKIE_FILES);
		}
	}

	private void clearCache(String ffProfile) {
		if (isProfileInDefaultFolder) {
			// the disk cache of a default profile lives under ~/.cache
			StringBuilder cacheFolderPath = new StringBuilder();
			cacheFolderPath.append(USER_HOME).append(File.separator).append(FF_LINUX_CACHE_FOLDER);
			// MOZILLA_FF_PATH is mozilla/firefox without the leading dot; it is the anchor
			// getProfilePathOnly uses to reduce the profile path before that path is appended to
			// ~/.cache.
			String onlyProfilePath = getProfilePathOnly(ffProfile, MOZILLA_FF_PATH);
			cacheFolderPath.append(File.separator).append(onlyProfilePath);
			// Reassigning the parameter lets the single deleteBrowsingData call below use the
			// ~/.cache path.
			ffProfile = cacheFolderPath.toString();
		}
		deleteBrowsingData(ffProfile, FF_CACHE_FILES_FOLDERS);
	}

	private boolean isUserProfileInDefaultLocation(String profile) {
    String defaultPath = null;
    String userHome = USER_HOME.toLowerCase();
    // Only USER_HOME needs lowercasing because the constant is already lowercase, so a prefix like
    // /home/u/.mozilla/firefox compares case-insensitively with the lowercased profile.
    defaultPath = userHome + File.separator + LINUX_DEFAULT_PROFILE_PATH;
    return profile.toLowerCase().contains(defaultPath);
	}

	@Override
	public String getDefaultBrowserProfile() {
		String profilePath = USER_HOME + File.separator + LINUX_DEFAULT_PROFILE_PATH;
		String defProfileName = getDefaultProfileName(new File(profilePath));
		if (defProfileName != null) {
			return profilePath + File.separator + defProfileName;
		}
		// Callers receive null when no default profile name is found.
		return null;
	}
  
}
