package com.ibm.rational.test.rtw.webgui.browser.cleardata.handler;

import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.stream.Stream;

/**
 * Base for per-browser, per-platform clearers: shared path roots, option flags and deletion
 * helpers. Deletion failures are logged at DEBUG and never thrown to callers.
 */
public abstract class BrowserDataClear implements IBrowsingDataClear {

    protected static final String USER_HOME = System.getProperty("user.home");

    protected static final String OS_NAME_ENV = "os.name";

    protected static final String APP_DATA_FOLDER = "AppData";

    /**
     * Value of Local App Data Application folder under Windows
     */
    protected static final String APPDATA_LOCAL_FOLDER = APP_DATA_FOLDER + File.separator
            + "Local";

    /**
     * Value of LOCALAPPDATA environment variable
     */
    protected static final String LOCAL_APP_DATA_ENV = "LOCALAPPDATA";

    /**
     * Value of AppData Roaming Application folder under Windows
     */
    protected static final String APP_DATA_ROAMING_FOLDER =  APP_DATA_FOLDER + File.separator
            + "Roaming";

    /**
     * Value of Application Library folder under Mac
     */
    protected static final String MAC_LIBRARY_FOLDER = "Library";

    /**
     * Value of Application Cache folder under Mac
     */
    protected static final String MAC_LIBRARY_CACHES_PATH =  MAC_LIBRARY_FOLDER + File.separator
            + "Caches";

    /**
     * Value of Application folder under AppSupport location for Mac
     */
    protected static final String MAC_APP_SUPPORT_FOLDER = MAC_LIBRARY_FOLDER + File.separator
            + "Application Support";

    /**
     * Name part of the default Firefox profile
     */
    private static final String FF_DEFAULT_PROFILE_NAME = "default-release";

    protected static final String DEFAULT = "Default";

    /**
     * Deletes every file below the directory, or the path itself if it is a file. Directories,
     * including the start one, are left in place. The first failing delete aborts the walk and
     * propagates.
     */
    protected void deleteFilesFolders(Path directory) throws IOException {
        Files.walkFileTree(directory, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Files.delete(file);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /**
     * @return String value Local App Data Application folder under Windows
     */
    protected String getLocalAppDataFolder() {
        StringBuilder localAppFolder = new StringBuilder();
        // LOCALAPPDATA wins when set and non-empty; otherwise <home>/AppData/Local is used.
        String appDataFolder = System.getenv(LOCAL_APP_DATA_ENV);

        if ((appDataFolder != null) && !appDataFolder.isEmpty()) {
            return appDataFolder;
        }

        localAppFolder.append(USER_HOME + File.separator + APPDATA_LOCAL_FOLDER);
        return localAppFolder.toString();
    }

    /**
     * @return String value Roaming App Data Application folder under Windows
     */
    protected String getRoamingAppDataFolder() {
        StringBuilder roamingAppFolder = new StringBuilder();
        // Reads the variable named AppData; if unset or empty, falls back to
        // <home>/AppData/Roaming.
        String appDataFolder = System.getenv(APP_DATA_FOLDER);

        if ((appDataFolder != null) && !appDataFolder.isEmpty()) {
            return appDataFolder;
        }

        roamingAppFolder.append(USER_HOME).append(File.separator).append(APP_DATA_ROAMING_FOLDER);

        return roamingAppFolder.toString();
    }

    /**
     * @return boolean- true if the Clear Cache option is selected from the UI.
     */
    protected boolean isClearCacheSelected() {
        // True only when the system property equals "true", ignoring case; an unset property means
        // false.
        return Boolean.getBoolean("browser.clearcache");
    }

    /**
     * @return boolean- true if the Clear History option is selected from the UI
     */
    protected boolean isClearHistorySelected() {
        return Boolean.getBoolean("browser.clearhistory");
    }

    /**
     * The separator must occur in the path, or substring(-1) throws. E.g. ("/a/Profiles/x",
     * "Profiles") returns "Profiles/x".
     */
    protected String getProfilePathOnly(String operaProfileInternal,
            String seperatorString) {
        int profileIndex = operaProfileInternal.indexOf(seperatorString);
        return operaProfileInternal.substring(profileIndex);
    }

    /**
     * This method deletes history or cache files, which are passed as
     * parameter, based in user profile.
     *
     * @param operaProfile- User profile from which cache to be deleted.
     *
     * @param toBeDeleted- File or Folder names as array which needs to be
     *            deleted
     *
     */
    protected void deleteBrowsingData(String operaProfile,
            String[] toBeDeleted) {
        // Each entry is tried on its own; a failure, including a missing entry, is logged and the
        // loop goes on.
        for (String folder : toBeDeleted) {
            try {
                deleteFilesFolders(Paths.get(operaProfile + File.separator + folder));
            } catch (Exception e) {
                if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
                    ClientTracer.debug(
                            "CRRTWW0167I_TRACE", new Object[] {
                                    "Some problem occurred while clearing cache" });
                }
            }
        }
    }

    /**
     * Consumes the stream, so a given stream can be passed only once.
     */
    protected void deleteBrowsingData(String ffProfile, Stream<String> macCachePath) {
        macCachePath.forEach(folderName -> {
            try {
                deleteFilesFolders(Paths.get(ffProfile + File.separator + folderName));
            } catch (Exception e) {
                if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
                    ClientTracer.debug(
                            "CRRTWW0167I_TRACE", new Object[] {
                                    "Some problem occurred while clearing cache" });
                }
            }
        });
    }

    /**
     * This method deletes history or cache files, which are passed as
     * parameter, based in user profile.
     *
     * @param ffProfile- User profile from which folder to be deleted.
     *
     */
    protected void deleteBrowsingData(String ffProfile) {
        try {
            deleteFilesFolders(Paths.get(ffProfile));
        } catch (Exception e) {
            if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
                ClientTracer.debug(
                        "CRRTWW0167I_TRACE", new Object[] {
                                "Some problem occurred while clearing cache" });
            }
        }
    }

    /**
     * @return boolean- true if any of the Clear History or Clear Cache option is
     *         selected from the UI
     */
    public static boolean isClearBrowserDataSelected() {
        // Static, so callers can skip building a clearer when neither property is set.
        return (Boolean.getBoolean("browser.clearhistory") || Boolean.getBoolean("browser.clearcache"));
    }

    /**
     * @return String- Firefox default profile name found under the given folder
     */
    public String getDefaultProfileName(File ffProfile) {
        // Null when the path is not a readable directory; the loop is then skipped and null is
        // returned.
        File[] profileNames = ffProfile.listFiles();
        if (profileNames != null) {
            for (File profile : profileNames) {

                // Returns the first directory whose name contains default-release; listing order
                // is not guaranteed, so with several matches any may win.
                if (profile.isDirectory() && profile.getName().contains(
                        FF_DEFAULT_PROFILE_NAME)) {
                    return profile.getName();
                }
            }

        }
        return null;
    }

}
