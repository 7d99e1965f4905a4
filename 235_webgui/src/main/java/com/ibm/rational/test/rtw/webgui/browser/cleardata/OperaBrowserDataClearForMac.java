package com.ibm.rational.test.rtw.webgui.browser.cleardata;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;

import java.io.File;

/**
 * This class contains the methods to manage he installation paths for different
 * browsers while clearing the browsing data
 *
 */
public class OperaBrowserDataClearForMac extends BrowserDataClear {
    /**
     * Cache folders that, for a profile in the default location, are removed from the Library
     * Caches copy instead of the profile itself.
     */
    private static final String[] OPERA_CACHE_FOLDERS = {
            "Code Cache", "Cache" };

    /**
     * These are always removed from the given profile, wherever it lives.
     */
    private static final String[] OPERA_PROFILE_CACHE_FOLDERS = {
            "Local Storage", "Session Storage" };

    private static final String[] OPERA_HISTORY_FILES = { "History", "Cookies",
            "Favicons" };

    private static final String OPERA_MAC_FOLDER = "com.operasoftware.Opera";

    private static final String OPERA_MAC_DEFAULT_FOLDER = MAC_APP_SUPPORT_FOLDER
            + File.separator + OPERA_MAC_FOLDER;

    /**
     * Full default profile root, e.g. <home>/Library/Application Support/com.operasoftware.Opera,
     * used for a substring match.
     */
    private static final String MAC_DEFAULT_PROFILE_PATH = USER_HOME
            + File.separator + OPERA_MAC_DEFAULT_FOLDER;

    /**
     * This methods is the implemented method of IBrowsingDataClear interface.
     * This method contains the logic to delete the cache and history of the
     * Opera Browser
     *
     * @param operaProfile- User profile from which the browsing data to be
     *            cleared.
     *
     */
    @Override
    public void clearBrowserData(String operaProfile) {
        if (isClearCacheSelected()) {
            clearCache(operaProfile);
        }
        if (isClearHistorySelected()) {
            deleteBrowsingData(operaProfile, OPERA_HISTORY_FILES);
        }
    }

    /**
     * This method deletes the storage folders under the user profile of Opera
     * Browser. If the user profile is in the default location, the remaining
     * cache folders are deleted from the Library Caches folder, otherwise from
     * the profile itself.
     *
     * @param targetCacheProfile- User profile from which cache to be deleted.
     *
     */
    private void clearCache(String targetCacheProfile) {

        // Runs before the path may be swapped below, so storage folders always come from the
        // profile and only the cache folders move.
        deleteBrowsingData(targetCacheProfile, OPERA_PROFILE_CACHE_FOLDERS);

        if (isUserProfileInDefaultLocation(targetCacheProfile)) {
            targetCacheProfile = getOperaCacheProfilePath();
        }

        deleteBrowsingData(targetCacheProfile, OPERA_CACHE_FOLDERS);
    }

    /**
     * This method returns the cache folder of Opera Browser under the Mac
     * Library Caches folder.
     *
     * @return String- Opera cache path
     *
     */
    private String getOperaCacheProfilePath() {
        StringBuilder operaProfilePath = new StringBuilder();
        operaProfilePath.append(USER_HOME).append(File.separator)
                .append(MAC_LIBRARY_CACHES_PATH);
        operaProfilePath.append(File.separator).append(OPERA_MAC_FOLDER);
        return operaProfilePath.toString();
    }

    /**
     * This method validates the user profile is in the default location or not
     * for Opera Browser under Mac.
     *
     * @return boolean- true if user profile is in default location else false
     *
     */

    private boolean isUserProfileInDefaultLocation(String operaProfile) {
        // Case-insensitive containment, so any profile nested below the default root counts as
        // default.
        return operaProfile.toLowerCase()
                .contains(MAC_DEFAULT_PROFILE_PATH.toLowerCase());
    }
}
