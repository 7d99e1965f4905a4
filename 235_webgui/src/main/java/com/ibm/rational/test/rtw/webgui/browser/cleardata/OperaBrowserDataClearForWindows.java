package com.ibm.rational.test.rtw.webgui.browser.cleardata;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;

import java.io.File;

/**
 * This class contains the methods to manage he installation paths for different
 * browsers while clearing the browsing data
 *
 */
public class OperaBrowserDataClearForWindows extends BrowserDataClear {

    /**
     * Removed from the given profile even when it sits in the default location.
     */
    private static final String[] OPERA_PROFILE_CACHE_FOLDERS = {
            "Local Storage", "Session Storage", "Code Cache" };

    /**
     * The only folder redirected to the Local AppData copy of the profile.
     */
    private static final String[] OPERA_LOCAL_CACHE_FOLDERS = { "Cache" };

    private static final String[] OPERA_PROLE_HISTORY_FILES = { "History",
            "Cookies", "Favicons", "History Provider Cache" };

    private static final String OPERA_DEFAULT_PROFILE_PATH = "Opera Software";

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
        // A null or empty profile does nothing, even when options are selected.
        if (operaProfile != null && !operaProfile.isEmpty()) {

            if (isClearCacheSelected())
                clearCache(operaProfile);

            if (isClearHistorySelected()) {
                deleteBrowsingData(operaProfile, OPERA_PROLE_HISTORY_FILES);
            }
        }
    }

    /**
     * This method return he user profile path from Local App folder under
     * AppData for Opera Browser
     *
     * @param operaProfile- User profile from which the browsing data to be
     *            cleared.
     *
     * @return operaProfile- User profile path from Local App folder under
     *         AppData
     *
     */
    private String getOperaLocalProfilePath(String operaProfile) {
        // Keeps only the last path segment; with no separator, lastIndexOf gives -1 and the whole
        // string is kept. E.g. ...\Roaming\Opera Software\Opera Stable becomes
        // <LocalAppData>\Opera Software\Opera Stable.
        String operaProfileName = operaProfile
                .substring(operaProfile.lastIndexOf(File.separator) + 1);
        operaProfile = getLocalAppDataFolder() + File.separator
                + OPERA_DEFAULT_PROFILE_PATH + File.separator + operaProfileName;
        return operaProfile;
    }

    /**
     * This method deletes the storage folders under the user profile of Opera
     * Browser. If the user profile is in the default location, the remaining
     * cache is deleted from the matching profile under the Local App folder,
     * otherwise from the profile itself.
     *
     * @param operaProfile- User profile from which cache to be deleted.
     *
     */
    private void clearCache(String operaProfile) {

        // Must run before the reassignment below, which points the variable at the Local AppData
        // copy.
        deleteBrowsingData(operaProfile, OPERA_PROFILE_CACHE_FOLDERS);

        if (isUserProfileInDefaultLocation(operaProfile)) {
            String operaLocalProfile = getOperaLocalProfilePath(operaProfile);
            if (!operaLocalProfile.isEmpty()) {
                operaProfile = operaLocalProfile;
            }
        }

        deleteBrowsingData(operaProfile, OPERA_LOCAL_CACHE_FOLDERS);
    }

    /**
     * This method validates the user profile is in the default location or not
     * for Opera Browser under Windows.
     *
     * @param operaProfile- User profile from which cache to be deleted.
     *
     * @return boolean- true if user profile is in default location else false
     *
     */
    private boolean isUserProfileInDefaultLocation(String operaProfile) {
        // Roaming root plus "Opera Software", matched case-insensitively as a substring of the
        // profile.
        String operaDefaultPath = getRoamingAppDataFolder() + File.separator
                + OPERA_DEFAULT_PROFILE_PATH;

        return operaProfile.toLowerCase()
                .contains(operaDefaultPath.toLowerCase());
    }

}
