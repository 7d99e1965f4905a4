package com.ibm.rational.test.rtw.webgui.selenium.browser;

public class EdgeBrowserDataClearUtils {
	
	/**
	 * Names are relative to the Edge profile folder given by the caller.
	 */
	public static final String EDGE_CACHE = "Cache;Code Cache;Local Storage;"+
			"Session Storage";
	
	/**
	 * This list covers login data, form data and the last session as well as cookies and history.
	 */
	public static final String EDGE_HISTORY = "Cookies;History;Favicons;History Provider Cache;"
			+ "Last Session;Last Tabs;Login Data;Media History;Visited Links;Web Data";
	 
	private EdgeBrowserDataClearUtils() {
	}
	
	
	/** Function to clear cache for Edge Browser
	 * 
	 * @param edgeProfile
	 */
	public static void clearEdgeBrowserCache(String edgeProfile) {
		// Clear cache
		String[] cachePath = EDGE_CACHE.split(BrowserDataClearUtils.SPLIT_CHAR);
		BrowserDataClearUtils.deleteBrowsingData(edgeProfile, cachePath);
		
	}
	
	/** Function to clear history for Edge Browser
	 * 
	 * @param edgeProfile
	 */
	public static void clearEdgeBrowserHistory(String edgeProfile) {
		// Clear history
		String[] files = EDGE_HISTORY.split(BrowserDataClearUtils.SPLIT_CHAR);
		BrowserDataClearUtils.deleteBrowsingData(edgeProfile, files);

	}
}
