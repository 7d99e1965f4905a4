/*
 * Clears Firefox data on Windows, where the profile sits under the roaming app data folder and its
 * cache under the local one. clearBrowserData flags whether the profile lies in the roaming
 * profiles folder before clearCache reads the flag. For a flagged profile, clearCache redirects to
 * the local path built by getFFLocalProfile. The cookie, session, storage, form history and
 * favicon files are always removed from the given profile. getDefaultBrowserProfile returns null
 * when no default profile name is found.
 */
package com.ibm.rational.test.rtw.webgui.browser.cleardata;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;

import java.io.File;

public class FirefoxBrowserDataClearForWindows extends BrowserDataClear {

	private static final String[] FF_LOCAL_CACHE_FOLDERS = new String[] {
	"cache2",
	"OfflineCache",
	"thumbnails",
	"startupCache",
	"jumpListCache"};

	private static final String[] FF_PROFILE_COOKIE_FILES = new String[] {
		"cookies.sqlite",
		"sessionstore.jsonlz4",
		"storage.sqlite",
		"formhistory.sqlite",
		"favicons.sqlite",
		"storage"
	};

	private static final String MOZILLA_FF_PATH = "mozilla" + File.separator +"firefox";
	/**
	 * Equals MOZILLA_FF_PATH plus profiles; both the location test and the default profile lookup
	 * root it at the roaming app data folder.
	 */
	private static final String WIN_DEFAULT_PROFILE_PATH = "mozilla" + File.separator +"firefox" + File.separator + "profiles";
	private boolean isProfileInDefaultFolder = false;

	@Override
	public void clearBrowserData(String profile) {
		isProfileInDefaultFolder = isUserProfileInDefaultLocation(profile);
		if (isClearCacheSelected()) {
			clearCache(profile);
		}

		if (isClearHistorySelected()) {
			deleteBrowsingData(profile, FF_PROFILE_COOKIE_FILES);
		}
	}

	private void clearCache(String ffProfile) {
		if (isProfileInDefaultFolder) {
			ffProfile = getFFLocalProfile(ffProfile);
		}
		deleteBrowsingData(ffProfile, FF_LOCAL_CACHE_FOLDERS);
	}

	// maps a roaming profile path to its counterpart under the local app data folder
	private String getFFLocalProfile(String ffProfile) {
		// Lowercasing first means getProfilePathOnly sees lowercase text beside the lowercase
		// anchor, and the resulting local path is all lowercase.
		ffProfile = ffProfile.toLowerCase();
		ffProfile = getProfilePathOnly(ffProfile, MOZILLA_FF_PATH);
		ffProfile = getLocalAppDataFolder() + File.separator + ffProfile;
		return ffProfile;
	}

	private boolean isUserProfileInDefaultLocation(String profile) {
		String defaultPath = null;

		// Both sides are lowercased, so the test ignores case; a profile passes whenever its path
		// contains roaming app data + \mozilla\firefox\profiles.
		defaultPath = getRoamingAppDataFolder().toLowerCase() + File.separator + WIN_DEFAULT_PROFILE_PATH;
		return profile.toLowerCase().contains(defaultPath);
	}

	@Override
	public String getDefaultBrowserProfile() {
		String profilePath = getRoamingAppDataFolder() + File.separator + WIN_DEFAULT_PROFILE_PATH;
		String defProfileName = getDefaultProfileName(new File(profilePath));
		if (defProfileName != null) {
			return profilePath + File.separator + defProfileName;
		}
		// Callers receive null when no default profile name is found.
		return null;
	}
}
