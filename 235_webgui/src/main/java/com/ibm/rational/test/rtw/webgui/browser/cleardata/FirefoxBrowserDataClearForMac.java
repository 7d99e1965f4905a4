/*
 * Clears Firefox data for a macOS profile. clearBrowserData first flags whether the profile lies
 * under the standard Library Application Support profiles folder. clearCache then sends the cache
 * folder names either to a matching path under the Library caches tree, for a flagged profile, or
 * to the profile itself. The cookie, session, storage and form history files are always removed
 * from the profile. getDefaultBrowserProfile returns null when getDefaultProfileName finds no
 * name.
 */
package com.ibm.rational.test.rtw.webgui.browser.cleardata;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Stream;

public class FirefoxBrowserDataClearForMac extends BrowserDataClear{

	private static final String[] FF_CACHE_FOLDERS = new String[] {
		"cache2",
		"OfflineCache",
		"thumbnails",
		"startupCache"
	};

	private static final String[] FF_COOKIE_FILES = new String[] {
		"cookies.sqlite",
		"sessionstore.jsonlz4",
		"storage.sqlite",
		"formhistory.sqlite"
	};

	/**
	 * Kept all lowercase because the location test compares it with a lowercased profile path;
	 * getDefaultBrowserProfile also builds its lookup folder from it.
	 */
	private static final String MAC_DEFAULT_PROFILE_PATH = File.separator + "library" + File.separator +
	"application support" + File.separator + "firefox" + File.separator + "profiles";
	
	private static final String APP_SUPPORT_FIREFOX_FOLDER = "Firefox";
	private boolean isProfileInDefaultFolder = false;

	@Override
	public void clearBrowserData(String profile) {
		isProfileInDefaultFolder = isUserProfileInDefaultLocation(profile);
		if (isClearCacheSelected()) {
			clearCache(profile);
		}

		if (isClearHistorySelected()) {
			deleteBrowsingData(profile, FF_COOKIE_FILES);
		}
	}

	private void clearCache(String ffProfile) {
		// Covers the whole array, index 0 to its length, and is handed to a stream-taking
		// deleteBrowsingData.
		Stream<String> macCachePath = Arrays.stream(FF_CACHE_FOLDERS, 0, FF_CACHE_FOLDERS.length);
    if (isProfileInDefaultFolder) {
			// the disk cache of a default profile lives under the user's Library caches folder
			String onlyProfilePath = getProfilePathOnly(ffProfile, APP_SUPPORT_FIREFOX_FOLDER);
			ffProfile = USER_HOME + File.separator + MAC_LIBRARY_CACHES_PATH + File.separator + onlyProfilePath;
		}
		deleteBrowsingData(ffProfile, macCachePath);
  }

	
	private boolean isUserProfileInDefaultLocation(String profile) {
    String defaultPath = null;
    String userHome = USER_HOME.toLowerCase();
    // No separator is inserted because the constant starts with one, giving e.g.
    // /users/u/library/application support/firefox/profiles.
    defaultPath = userHome + MAC_DEFAULT_PROFILE_PATH;
    return profile.toLowerCase().contains(defaultPath);
	}
  
	@Override
	public String getDefaultBrowserProfile() {
		String profilePath = USER_HOME + MAC_DEFAULT_PROFILE_PATH;
		String defProfileName = getDefaultProfileName(new File(profilePath));
		if (defProfileName != null) {
			return profilePath + File.separator + defProfileName;
		}
		// Callers receive null when no default profile name is found.
		return null;
	}

}
