package com.ibm.rational.test.mobile.android.buildchain.apk;

import com.ibm.rational.test.mobile.android.buildchain.apk.impl.ApkManifestModifierImpl;

import java.io.File;

/**
 * TAM instrumentation: Utility class that allows modifying the Android
 * manifest.xml. The possible APK modifications are:
 * <ul>
 * <li>Changing the Android Package</li>
 * <li>Removing all Android Launcher Categories</li>
 * <li>Adding RMotUid</li>
 * <li>Adding RMotUploadTime</li>
 * </ul>
 * 
 */
@Deprecated
public class ApkManifestModifier {

    /**
     * Change the AndroidPackage
     * 
     * @deprecated : TAM specific implementation.
     * 
     * @return true if the transformation completed successfully
     */
    public static boolean renamePackage(File packageDirectory, String packageName) {
        // Each method edits AndroidManifest.xml inside packageDirectory in place and returns false
        // when the manifest cannot be read or parsed.
        return ApkManifestModifierImpl.renamePackage(packageDirectory, packageName);
    }

    /**
     * Removes all Android Launcher Categories
     * 
     * @deprecated : TAM specific implementation.
     * 
     * @return true if the transformation completed successfully
     */
    public static boolean removeLauncherCategories(File packageDirectory) {
        // Removes every LAUNCHER category anywhere in the manifest, so no activity remains a
        // launcher entry.
        return ApkManifestModifierImpl.removeLauncherCategories(packageDirectory);
    }

    /**
     * Adds RMotUid to the Android Manifest
     * 
     * @deprecated : TAM specific implementation.
     * 
     * @return true if the transformation completed successfully
     */
    public static boolean addUidMetaData(File packageDirectory, String uid) {
        // Stored as meta-data named rmot-uid; a null uid removes an existing entry.
        return ApkManifestModifierImpl.addUidMetaData(packageDirectory, uid);
    }

    /**
     * Adds RMotUploadTime to the Android Manifest
     * 
     * @deprecated : TAM specific implementation.
     * 
     * @return true if the transformation completed successfully
     */
    public static boolean addUploadTimeMetaData(File packageDirectory, long uploadTime) {
        // The time is written with an L prefix, e.g. 1234 becomes "L1234".
        return ApkManifestModifierImpl.addUploadTimeMetaData(packageDirectory, uploadTime);
    }

    /**
     * Adds RMotRecordingReady to the Android Manifest
     * 
     * @deprecated : TAM specific implementation.
     * 
     * @return true if the transformation completed successfully
     */
    public static boolean setRecordingReadyMetaData(File packageDirectory, Boolean isRecordingReady) {
        // A null flag removes the rmot-recording-ready entry; true or false is stored as text.
        return ApkManifestModifierImpl.setRecordingReadyMetaData(packageDirectory, isRecordingReady);
    }

    /**
     * Change the Debug to true. Change the android:debuggable attribute value
     * to "true" for debug mode if -DRMOT_INSTR_DEBUG_USER_APP is defined.
     * 
     * @deprecated : TAM specific implementation.
     * 
     * @return true if the operation was successful
     * 
     */
    public static boolean changeDebugvalue(File packageDirectory) {
        // Does nothing and returns true unless the RMOT_INSTR_DEBUG_USER_APP system property is
        // set.
        return ApkManifestModifierImpl.changeDebugvalue(packageDirectory);
    }

}
