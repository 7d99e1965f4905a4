/*
 * Clears Firefox cache and history by mapping a profile path to the platform's cache, roaming or
 * home location and deleting fixed entry names there through
 * BrowserDataClearUtils.deleteBrowsingData. Both public methods find the mozilla/firefox segment
 * of the profile path and rebuild the path around it. Any exception, such as one from a profile
 * that lacks that segment, is swallowed and only traced at debug level.
 */
package com.ibm.rational.test.rtw.webgui.selenium.browser;

import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.io.File;

public class FirefoxBrowserDataClearUtils {
	
	public static final String FF_CACHE = "cache2;OfflineCache;" + 
						"jumpListCache;thumbnails;startupCache";
	
	/**
	 * Holds no semicolon, so splitting it yields the single nested path storage/default.
	 */
	public static final String FF_ROAMING_CACHE = "storage" + 
						File.separator + "default";
	public static final String FF_COOKIES = "cookies.sqlite;sessionstore.jsonlz4;"  +
						"storage.sqlite;formhistory.sqlite";

	public static final String FF_LINUX_CACHE_FOLDER = ".cache";

	private static final String MOZILLA_FF = "mozilla" + File.separator + 
			"firefox"; 
	private static final String LINUX_USER_HOME = "HOME";

	
	private FirefoxBrowserDataClearUtils() {
	}
	
	
	/** Function to clear cache for Firefox browser
	 * 
	 * @param ffProfile
	 */
	public static void clearFFBrowserCache(String ffProfile) {
		try {
			String[] cachePath = FF_CACHE.split(BrowserDataClearUtils.SPLIT_CHAR);
			
			if(BrowserDataClearUtils.isUnix) {
				StringBuilder cacheFolderLocation = new StringBuilder();
				
				cacheFolderLocation.append(
						System.getenv(LINUX_USER_HOME) + 
						File.separator + FF_LINUX_CACHE_FOLDER);
				
				// Example: /tmp/x/mozilla/firefox/ab.default gives mozilla/firefox/ab.default, so
				// the cache location becomes $HOME/.cache/mozilla/firefox/ab.default.
				String onlyProfilePath = BrowserDataClearUtils.getProfilePathOnly(ffProfile, MOZILLA_FF); 
				
				cacheFolderLocation.append(File.separator + onlyProfilePath);
				
				ffProfile = cacheFolderLocation.toString();
			}

			BrowserDataClearUtils.deleteBrowsingData(ffProfile, cachePath);
					
			// Windows also keeps site storage in the roaming profile, so after the local cache is
			// cleared the same profile is remapped and storage/default is deleted there.
			if(BrowserDataClearUtils.isWindows) {
				String[] roamCachePath = FF_ROAMING_CACHE.split(BrowserDataClearUtils.SPLIT_CHAR);
				ffProfile = getFFRoamingProfile(ffProfile);
				BrowserDataClearUtils.deleteBrowsingData(ffProfile, roamCachePath);
			}		
		} catch (Exception e) {	
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG))
				ClientTracer.trace("CRRTWW0167I_TRACE",
						new Object[] { "Some error occurred whlie clearing cache" });	
		}
	}
	
	/** Function to clear history for Firefox Browser
	 * 
	 * @param ffProfile
	 */
	public static void clearFFBrowserHistory(String ffProfile) {
		try {
			String[] files = FF_COOKIES.split(BrowserDataClearUtils.SPLIT_CHAR);

			if(BrowserDataClearUtils.isUnix) {
				StringBuilder rootProfile = new StringBuilder();
				
				rootProfile.append(System.getenv(LINUX_USER_HOME) + 
						File.separator);
				
				String onlyProfilePath = BrowserDataClearUtils.getProfilePathOnly(ffProfile, MOZILLA_FF); 
	
				// Prefixes a dot so the result points at the hidden folder in the home directory,
				// for example $HOME/ followed by /.mozilla/firefox/ab.default.
				rootProfile.append(File.separator+ "." + onlyProfilePath);
				ffProfile = rootProfile.toString();
			} else {
				ffProfile = getFFRoamingProfile(ffProfile);
			}

			BrowserDataClearUtils.deleteBrowsingData(ffProfile, files);
		
		} catch (Exception e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG))
				ClientTracer.trace("CRRTWW0167I_TRACE",
						new Object[] { "Some error occurred while clearing history" });	
		}
	} 
	
	private static String getFFRoamingProfile(String ffProfile) {
		// Lowercasing first lets the lowercase mozilla segment match a path written as
		// Mozilla\Firefox; for example C:\Users\U\AppData\Local\Mozilla\Firefox\Profiles\ab
		// becomes the roaming folder plus \mozilla\firefox\profiles\ab.
		ffProfile = ffProfile.toLowerCase();
		ffProfile = BrowserDataClearUtils.getProfilePathOnly(ffProfile, MOZILLA_FF);
		
		ffProfile = new StringBuilder().append(
				BrowserDataClearUtils.getRoamingAppDataFolder() + 
				File.separator + ffProfile).toString();
		
		return ffProfile;
	}
}
