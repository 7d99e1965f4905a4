/*
 * Clears Opera cache from its roaming profile, which is looked up here, and from the local profile
 * passed in. History is cleared from a roaming profile that the caller supplies.
 */
package com.ibm.rational.test.rtw.webgui.selenium.browser;

public class OperaBrowserDataClearUtils {

	public static final String OPERA_CACHE_ROAMING = "Local Storage;Session Storage;Code Cache";
	public static final String OPERA_CACHE_LOCAL = "Cache";
	public static final String OPERA_HISTORY = "History;Cookies;Favicons";

	private OperaBrowserDataClearUtils() {
	}

	/**
	 * Function to clear cache for Opera Browser
	 * 
	 * @param operaProfile
	 */
	public static void clearOperaBrowserCache(String operaProfile) {

		String operaRoamingProfile = BrowserDataClearUtils.getOperaRoamingProfileLocation();
		// getOperaRoamingProfileLocation returns null on Unix and an empty string on other
		// non-Windows platforms, so this check skips the roaming deletion there.
		if (!(null == operaRoamingProfile || operaRoamingProfile.isEmpty())) {
			String[] cacheRoaming = OPERA_CACHE_ROAMING.split(BrowserDataClearUtils.SPLIT_CHAR);
			BrowserDataClearUtils.deleteBrowsingData(operaRoamingProfile, cacheRoaming);
		}

		// Local
		if (!(null == operaProfile || operaProfile.isEmpty())) {
			String[] cacheLocal = OPERA_CACHE_LOCAL.split(BrowserDataClearUtils.SPLIT_CHAR);
			BrowserDataClearUtils.deleteBrowsingData(operaProfile, cacheLocal);
		}
	}

	/**
	 * Function to clear history for Opera Browser
	 * 
	 * @param operaRoamingProfile
	 */
	public static void clearOperaBrowserHistory(String operaRoamingProfile) {
		// Null or empty paths are ignored, so a caller may pass the roaming lookup result without
		// checking it first.
		if (!(null == operaRoamingProfile || operaRoamingProfile.isEmpty())) {
			String[] files = OPERA_HISTORY.split(BrowserDataClearUtils.SPLIT_CHAR);
			BrowserDataClearUtils.deleteBrowsingData(operaRoamingProfile, files);
		}
	}
}
