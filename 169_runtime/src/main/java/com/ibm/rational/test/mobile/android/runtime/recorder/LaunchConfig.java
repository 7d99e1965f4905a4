/*
 * Holds the launch settings of the instrumented app in one lazily created shared instance, read
 * through static accessors. storeLaunchingBundle fills this instance from the intent extras of the
 * first non-null activity passed to it. It records the package and activity names, the application
 * uid and the recording or playback mode. It also stores every extra whose key starts with
 * RMOT_INSTR_ or rtw., and copies each one into system properties. Until that call has run, the
 * accessors return false or null, except for values set directly through setAppUid or
 * setInPlayback.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder;

import android.app.Activity;
import android.os.Bundle;
import android.os.Debug;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LaunchConfig {
    /**
     * Created on the first call to instance(); every static accessor goes through it, so all of
     * them read and write the same state.
     */
    private static LaunchConfig __instance = null;
    /**
     * Set on the first read of a non-null activity, so activities passed in later never overwrite
     * the launch values.
     */
    private boolean launchingBundleRead = false;

    private LaunchConfig() {
    }

    public static LaunchConfig instance() {
        if (__instance == null)
            __instance = new LaunchConfig();
        return __instance;
    }

    private boolean recordingMode = false;
    private boolean playbackMode = false;
    private boolean recordFocusEvent = false;
    private boolean dumpFullActionBarHierarchy = false;
    private String appUid = null;
    private String packageName = null;
    private String startingActivityName = null;
    /**
     * Holds every RMOT_INSTR_ extra, including keys whose value was not a string and so was stored
     * as null; the flag checks use containsKey, so such a key still counts as set.
     */
    private Map<String, String> rmotFlagMap = new HashMap<String, String>();
    /**
     * Holds every extra with the rtw. prefix; getWorkbenchUrl reads from it.
     */
    private Map<String, String> rtwFlagMap = new HashMap<String, String>();

    public static String getAppUid() {
        return instance().appUid;
    }

    public static void setAppUid(String passedUid) {
        instance().appUid = passedUid;
    }

    public static void setInPlayback() {
        instance().playbackMode = true;
    }

    public static boolean isRecordingMode() {
        return instance().recordingMode;
    }

    public static boolean isPlaybackMode() {
        return instance().playbackMode;
    }

    public static boolean isRecordingFocusEvent() {
        return instance().recordFocusEvent;
    }

    /** The recorder chains no handler of uncaught exceptions when the launch sets RMOT_INSTR_DISABLE_EXCEPTION_HANDLER. */
    public static boolean isDisableExceptionHandler() {
        return instance().rmotFlagMap.containsKey("RMOT_INSTR_DISABLE_EXCEPTION_HANDLER");
    }
    /** The package of the application, taken from the launching activity. */
    public static String getPackageName() {
        return instance().packageName;
    }
    /** The activity that launched the application. */
    public static String getStartingActivityName() {
        return instance().startingActivityName;
    }
    public static boolean isDumpFullActionBarHierarchy() {
        return instance().dumpFullActionBarHierarchy;
    }

    /**
     * Returns the stored map itself, so callers see later changes to it and can change the flags.
     */
    public static Map<String, String> getRmotFlagMap() {
        return instance().rmotFlagMap;
    }

    /**
     * Null when the launch passed no rtw.workbench.url extra, or passed it with a non-string
     * value.
     */
    public static String getWorkbenchUrl() {
        return instance().rtwFlagMap.get("rtw.workbench.url");
    }

    public void storeLaunchingBundle(Activity currentActivity) {
        // Read the launch parameters passed in the extras of the activity intent.
        if (currentActivity == null) {
            // A null activity leaves launchingBundleRead false, so a later call can still read the
            // bundle.
            return;
        }
        Bundle bundle = currentActivity.getIntent().getExtras();

        if (launchingBundleRead == false) {
            // we're reading only once
            launchingBundleRead = true;
            packageName = currentActivity.getPackageName();
            startingActivityName = currentActivity.getClass().getName();

            // read app uid if any
            if (appUid == null && bundle != null) {
                // The uid and the launch mode are both read only when no uid was set earlier
                // through setAppUid; an empty uid string is ignored and leaves appUid null.
                String passedUID = bundle.getString("rmot_application_uid");
                System.out.println("RMOT recording : parameter application UID " + passedUID);
                if (passedUID != null && passedUID.length() != 0)
                    appUid = passedUID;
                // get kind of launch
                String mode = bundle.getString("rmot_kind_of_launch");
                System.out.println("RMOT recording : parameter mode " + mode);
                // Only the exact values recording and playback set a mode; any other value, such
                // as Recording, leaves both flags false.
                if ((mode != null) && (mode.length() != 0)) {
                    if ("recording".equals(mode)) {
                        recordingMode = true;
                    }
                    if ("playback".equals(mode)) {
                        playbackMode = true;
                    }
                }
            }

            // This block runs even when the uid was already known, so the flags below are read on
            // every first read that has extras.
            if (bundle != null) {
                // set flags in system properties

                // reset UID when recording
                String mode = bundle.getString("rmot_kind_of_launch");
                // Resets the recording UID whenever a recording launch is read, whether or not the
                // mode flags above were set.
                if ("recording".equals(mode))
                    LogService.getInstance().resetRecordingUID();

                Set<String> keys = bundle.keySet();
                // Keys are matched by prefix and case: RMOT_INSTR_WAIT_FOR_DEBUGGER goes to
                // rmotFlagMap, rtw.workbench.url goes to rtwFlagMap, and any other extra is
                // ignored.
                for (String key : keys) {
                    if (key.startsWith("RMOT_INSTR_")) {
                        String value = bundle.getString(key);
                        System.out.println("==> setting system property " + key + " to " + value);
                        rmotFlagMap.put(key, value);
                        // System.setProperty rejects a null value, so an extra that was not a
                        // string is kept only in the map.
                        if (value != null)
                            System.setProperty(key, value);
                    } else if (key.startsWith("rtw.")) {
                        String value = bundle.getString(key);
                        System.out.println("==> setting system property " + key + " to " + value);
                        rtwFlagMap.put(key, value);
                        if (value != null)
                            System.setProperty(key, value);
                    }
                }

                System.out.println("==> waiting debugger ?");
                if (rmotFlagMap.containsKey("RMOT_INSTR_RECORD_FOCUS_EVENT")) {
                    System.out.println("RMOT ==> recording focus event");
                    recordFocusEvent = true;
                } else {
                    System.out.println("RMOT ==> does not recording focus event");
                }

                if (rmotFlagMap.containsKey("RMOT_INSTR_WAIT_FOR_DEBUGGER")) {
                    // Blocks this thread until a debugger attaches, so the launch stalls here
                    // whenever the flag is present.
                    Debug.waitForDebugger();
                    System.out.println("==> debugger plugged");
                } else {
                    System.out.println("==> debugger not requested");
                }

                // Unlike the flags above, this tests the value, so a key whose extra was not a
                // string leaves the full dump off.
                dumpFullActionBarHierarchy = rmotFlagMap.get("RMOT_INSTR_SEARCH_ELEMENT_IN_ACTION_BAR") != null;
            }
        }
    }
}
