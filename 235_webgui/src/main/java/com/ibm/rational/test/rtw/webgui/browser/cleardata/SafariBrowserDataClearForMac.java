package com.ibm.rational.test.rtw.webgui.browser.cleardata;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;

import java.io.File;

/**
 * This class contains the methods to manage he installation paths for different
 * browsers while clearing the browsing data
 *
 */
public class SafariBrowserDataClearForMac extends BrowserDataClear {

    private static final String[] SAFARI_HISTORY_FOLDERS = { "LocalStorage",
            "Databases", "Favicon Cache", "History.db", "History.db-wal",
            "AutoFillCorrection.db", "LastSession.plist" };

    /**
     * Starts with a slash, so it is appended to the home path without a separator, like the cache
     * path below.
     */
    private static final String SAFARI_COOKIES_FOLDER = "/Library/Cookies";

    private static final String SAFARI_CACHE_FOLDER = "/Library/Containers/com.apple.Safari/Data/Library/Caches/com.apple.Safari";

    private static final String SAFARI_MAC_DEFAULT_FOLDER = MAC_LIBRARY_FOLDER
            + File.separator + "Safari";
    /**
     * Joined as <path>/., so the walk covers the whole folder named by the path.
     */
    private static final String[] ALL_FILES = { "." };

    /**
     * This methods is the implemented method of IBrowsingDataClear interface.
     * This method contains the logic to delete the cache and history of the
     * Safari Browser
     *
     * @param safarProfile- User profile from which the browsing data to be
     *            cleared.
     *
     */
    @Override
    public void clearBrowserData(String safarProfile) {
        // Only null falls back to the default profile; an empty string is used as given.
        if (safarProfile == null) {
            safarProfile = getSafariProfilePath();
        }

        if (isClearCacheSelected()) {
            // The cache location is fixed under the Safari container and does not depend on the
            // profile argument.
            clearCache();
        }
        if (isClearHistorySelected()) {
            clearHistory(safarProfile);
        }
    }

    /**
     * This method deletes the cache inside the Caches folder under user profile
     * of Safari Browser.
     *
     */
    private void clearCache() {
        StringBuilder safariCachePath = new StringBuilder();
        safariCachePath.append(USER_HOME).append(SAFARI_CACHE_FOLDER);
        deleteBrowsingData(safariCachePath.toString(), ALL_FILES);
    }

    /**
     * This method deletes the history inside the folders present under user
     * profile of Safari Browser.
     *
     * @param safariProfilePath- User profile from which history to be deleted.
     *
     */
    private void clearHistory(String safariProfilePath) {
        deleteBrowsingData(safariProfilePath, SAFARI_HISTORY_FOLDERS);
        StringBuilder safariCookiesPath = new StringBuilder();
        safariCookiesPath.append(USER_HOME).append(SAFARI_COOKIES_FOLDER);
        // Cookies come from the home Library, not the profile, so they are cleared even for a
        // custom profile.
        deleteBrowsingData(safariCookiesPath.toString());

    }

    /**
     * This method is used to get the user profile of Safari Browser
     *
     * @return String- User profile of Safari Browser
     *
     */
    public String getSafariProfilePath() {
        StringBuilder safariProfilePath = new StringBuilder();
        safariProfilePath.append(USER_HOME).append(File.separator)
                .append(SAFARI_MAC_DEFAULT_FOLDER);
        return safariProfilePath.toString();
    }

}
