/*
 * Clears Opera data for a Linux profile folder. History, Cookies and Favicons and the storage
 * folders are removed from the profile itself. Cache and Code Cache are removed from the profile,
 * or, for any profile under ~/.config, from the same path with .config swapped for .cache. The
 * location test runs on each cache call and no state is kept.
 */
package com.ibm.rational.test.rtw.webgui.browser.cleardata;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;

import java.io.File;

public class OperaBrowserDataClearForLinux extends BrowserDataClear {

	private static final String[] OPERA_CACHE_FOLDERS = new String[] {
		"Code Cache",
		"Cache"
	};

	private static final String[] OPERA_PROFILE_CACHE_FOLDERS = new String[] {
		"Local Storage",
		"Session Storage"
	};

	private static final String[] OPERA_HISTORY_FILES = new String[] {
		"History",
		"Cookies",
		"Favicons"
	};

	private static final String OPERA_CONFIG = ".config";
	private static final String OPERA_CACHE = ".cache";	

	@Override
	public void clearBrowserData(String profile) {
		if (isClearCacheSelected()) {
			clearCache(profile);
		}
		
		if (isClearHistorySelected()) {
			deleteBrowsingData(profile, OPERA_HISTORY_FILES);
		}
	}

	private void clearCache(String operaProfile) {
		deleteBrowsingData(operaProfile, OPERA_PROFILE_CACHE_FOLDERS);
		if (isUserProfileInDefaultLocation(operaProfile)) {
			// the disk cache of a default profile lives under ~/.cache instead of ~/.config
			operaProfile = operaProfile.replace(OPERA_CONFIG, OPERA_CACHE);
		}
		deleteBrowsingData(operaProfile, OPERA_CACHE_FOLDERS);
	}

	private boolean isUserProfileInDefaultLocation(String profile) {
		String userHome = USER_HOME.toLowerCase();
		// Any profile inside ~/.config passes, not only an Opera folder.
		String defaultPath = userHome + File.separator + OPERA_CONFIG;
		return profile.toLowerCase().contains(defaultPath);
	}


}
