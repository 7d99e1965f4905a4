/*
 * Declares the native entry points behind ITMSSchemaProxy. Each static method takes the native
 * schema handle first, followed by the same arguments as the matching ITMSSchema method. The two
 * test asset type lookups return a raw long handle instead of an object, which the proxy wraps.
 * The class loads nothing itself, and the JVM throws UnsatisfiedLinkError on any call whose native
 * implementation has not been linked.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSSchemaJNI {
    /**
     * ITMSSchemaProxy passes its inherited native_object field as the first argument of every
     * method here.
     */
    public static native int GetAssetTypeCount(long native_object)
            throws IOException;

    /**
     * ITMSSchemaProxy maps a returned 0 to null and wraps any other value in
     * ITMSTestAssetTypeProxy; GetTestAssetTypeAt is treated the same way.
     */
    public static native long GetTestAssetType(long native_object,
            String bsTypeID) throws IOException;

    public static native long GetTestAssetTypeAt(long native_object, int index)
            throws IOException;

    public static native String GetVisibleRelationshipName(long native_object,
            int iPropertyTypeID) throws IOException;

    public static native String GetVisiblePropertyName(long native_object,
            int iAssetTypeID) throws IOException;

    public static native String GetVisibleTestAssetName(long native_object,
            int iAssetTypeID) throws IOException;

    public static native String GetVisiblePropertyValueText(long native_object,
            int iAssetTypeID, int iTextID) throws IOException;

    public static native String GetEventCategoryText(long native_object,
            int iTextID) throws IOException;

    public static native String GetEventTypeText(long native_object, int iTextID)
            throws IOException;

    public static native String GetFailureReasonText(long native_object,
            int iTextID) throws IOException;

    public static native String GetResultText(long native_object, int iTextID)
            throws IOException;

    public static native int GetEventCategoryTextCount(long native_object)
            throws IOException;

    public static native int GetEventTypeTextCount(long native_object)
            throws IOException;

    public static native int GetFailureReasonTextCount(long native_object)
            throws IOException;

    public static native int GetResultTextCount(long native_object)
            throws IOException;

    public static native String GetVerificationPointText(long native_object,
            int iTextID) throws IOException;

    public static native int GetVerificationPointTextCount(long native_object)
            throws IOException;

    public static native String GetSpecificPropertyText(long native_object,
            int iTextID) throws IOException;

    public static native int GetSpecificPropertyTextCount(long native_object)
            throws IOException;

    public static native String GetSpecificPropertyTextFromTypeString(
            long native_object, String bsType) throws IOException;

    /**
     * bRestart is an int, not a boolean, and the proxy passes it through unchanged.
     */
    public static native String GetCommandByProtocol(long native_object,
            int nProtocol, int bRestart) throws IOException;

    /**
     * The short parameter and the short result of GetCaseStateCode must keep these exact types,
     * because the native implementation reads arguments by them.
     */
    public static native String GetCaseStateText(long native_object, short iCode)
            throws IOException;

    public static native short GetCaseStateCode(long native_object,
            String bsState) throws IOException;

}
