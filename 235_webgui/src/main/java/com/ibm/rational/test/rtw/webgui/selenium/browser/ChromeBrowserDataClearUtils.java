/*
 * Deletes Chrome cache and history entries beneath a profile directory. Entry names come from
 * semicolon-separated lists that are split on BrowserDataClearUtils.SPLIT_CHAR and passed to
 * BrowserDataClearUtils.deleteBrowsingData, which deletes them one name at a time. Platform flags
 * from BrowserDataClearUtils choose between the Windows and Unix folder layouts.
 */
package com.ibm.rational.test.rtw.webgui.selenium.browser;

import java.io.File;

public class ChromeBrowserDataClearUtils {
	
	public static final String CHROME_CACHE = "Local Storage;Session Storage;"+
	"Cache;Code Cache";
	public static final String CHROME_HISTORY = "History;Cookies";
	public static final String CHROME_LINUX_CACHE = "Cache;Media";
	public static final String CHROME_LINUX_STORAGE_CACHE =
			"Application Cache;Local Storage;Session Storage;Thumbnails";
	public static final String CHROME_LINUX_CACHE_FOLDER = ".cache";
	public static final String CHROME_LINUX_HISTORY = "";
	
	private static final String GOOGLE_CHROME = "google-chrome";
	private static final String LINUX_USER_HOME = "HOME";
	    
	private ChromeBrowserDataClearUtils() {
	}

	/** Function to clear cache for Chrome browser
	 * 
	 * @param chromeProfile
	 */
	public static void clearChromeBrowserCache(String chromeProfile) {	
		// On Windows all four cache entries sit inside the profile itself; platforms that are
		// neither Windows nor Unix match no branch and delete nothing.
		if(BrowserDataClearUtils.isWindows) {
			String[] windowsCache = CHROME_CACHE.split(BrowserDataClearUtils.SPLIT_CHAR);
			
			// Clearing the cache
			BrowserDataClearUtils.deleteBrowsingData(chromeProfile, windowsCache);
		}
		else if(BrowserDataClearUtils.isUnix) {		
			StringBuilder cacheFolderLocation = new StringBuilder();

			String[] configCache = CHROME_LINUX_CACHE.split(BrowserDataClearUtils.SPLIT_CHAR);
			cacheFolderLocation.append(System.getenv(LINUX_USER_HOME) + File.separator +
					CHROME_LINUX_CACHE_FOLDER);

			// The profile path must contain google-chrome, because indexOf returning -1 would make
			// substring throw; for example /tmp/p/google-chrome/Default yields
			// google-chrome/Default, so the cache folder becomes
			// $HOME/.cache/google-chrome/Default.
			String onlyProfilePath = BrowserDataClearUtils.getProfilePathOnly(chromeProfile, GOOGLE_CHROME);

			cacheFolderLocation.append(File.separator + onlyProfilePath);

			// Delete Cache
			BrowserDataClearUtils.deleteBrowsingData(cacheFolderLocation.toString(), configCache);

			// Clear Storage Cache
			String[] appCache = CHROME_LINUX_STORAGE_CACHE.split(BrowserDataClearUtils.SPLIT_CHAR);
			// Storage entries live in the profile rather than under .cache, so this second pass
			// uses the original profile path.
			BrowserDataClearUtils.deleteBrowsingData(chromeProfile, appCache);				
		}
	}
	
	/** Function to clear history for Chrome browser
	 * 
	 * @param chromeProfile
	 */
	public static void clearChromeBrowserHistory(String chromeProfile) {
		// NOTE: Same steps applicable for Linux as well
		String[] files = CHROME_HISTORY.split(BrowserDataClearUtils.SPLIT_CHAR);
		
		// Clearing Chrome History and Cookies
		BrowserDataClearUtils.deleteBrowsingData(chromeProfile, files);
	}
 }
