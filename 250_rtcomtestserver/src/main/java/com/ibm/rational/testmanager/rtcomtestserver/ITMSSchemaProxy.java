/*
 * Implements ITMSSchema by delegating to ITMSSchemaJNI. Each method passes the inherited
 * native_object handle and its arguments to the static native method of the same name and returns
 * the result unchanged. The two asset type lookups differ: they receive a long handle and wrap it
 * in a new ITMSTestAssetTypeProxy, or return null for 0. The constructors decide how the base
 * class gets the native object: from a class identifier, a raw handle or another proxy object.
 * Those that take no iid use ITMSSchema.IID.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSSchemaProxy extends RtcomtestserverBridgeObjectProxy
      implements ITMSSchema {

    protected ITMSSchemaProxy(String clsid, String iid) throws IOException {
        super(clsid, iid);
    }

    /**
     * dumb1 and dumb2 are ignored, and the iid always comes from the IID constant. This form
     * differs from the protected two-argument one only in that the caller cannot choose the iid.
     */
    public ITMSSchemaProxy(String clsid, String dumb1, Object dumb2)
            throws IOException {
        super(clsid, IID);
    }

    /**
     * Wraps an existing handle with no identifier check and without declaring IOException.
     */
    public ITMSSchemaProxy(long native_object) {
        super(native_object);
    }

    /**
     * Pairs the given proxy object with IID.
     */
    public ITMSSchemaProxy(Object com_proxy_object) throws IOException {
        super(com_proxy_object, IID);
    }

    /**
     * Protected so that subclasses can pass a different iid.
     */
    protected ITMSSchemaProxy(Object com_proxy_object, String iid)
            throws IOException {
        super(com_proxy_object, iid);
    }

    /**
     * There is no caching, so every count or text call crosses into native code again.
     */
    public int GetAssetTypeCount() throws IOException {
        int pCount = ITMSSchemaJNI.GetAssetTypeCount(native_object);
        return pCount;
    }

    public ITMSTestAssetType GetTestAssetType(String bsTypeID)
            throws IOException {
        long nativePVal = ITMSSchemaJNI.GetTestAssetType(native_object,
                bsTypeID);
        // A handle of 0 gives null, so callers must check for null. A nonzero handle h becomes new
        // ITMSTestAssetTypeProxy(h), a fresh wrapper on every call.
        return (nativePVal == 0) ? null : new ITMSTestAssetTypeProxy(
                nativePVal);
    }

    public ITMSTestAssetType GetTestAssetTypeAt(int index) throws IOException {
        // Follows the same 0-to-null rule as GetTestAssetType; the Java side does no range check
        // on index.
        long nativePVal = ITMSSchemaJNI.GetTestAssetTypeAt(native_object, index);
        return (nativePVal == 0) ? null : new ITMSTestAssetTypeProxy(
                nativePVal);
    }

    public String GetVisibleRelationshipName(int iPropertyTypeID)
            throws IOException {
        String pbsVisibleName = ITMSSchemaJNI.GetVisibleRelationshipName(
                native_object, iPropertyTypeID);
        return pbsVisibleName;
    }

    public String GetVisiblePropertyName(int iAssetTypeID) throws IOException {
        String pbsVisibleName = ITMSSchemaJNI.GetVisiblePropertyName(
                native_object, iAssetTypeID);
        return pbsVisibleName;
    }

    public String GetVisibleTestAssetName(int iAssetTypeID) throws IOException {
        String pbsVisibleName = ITMSSchemaJNI.GetVisibleTestAssetName(
                native_object, iAssetTypeID);
        return pbsVisibleName;
    }

    public String GetVisiblePropertyValueText(int iAssetTypeID, int iTextID)
            throws IOException {
        String pbsVisibleName = ITMSSchemaJNI.GetVisiblePropertyValueText(
                native_object, iAssetTypeID, iTextID);
        return pbsVisibleName;
    }

    public String GetEventCategoryText(int iTextID) throws IOException {
        String pbsText = ITMSSchemaJNI.GetEventCategoryText(native_object,
                iTextID);
        return pbsText;
    }

    public String GetEventTypeText(int iTextID) throws IOException {
        String pbsText = ITMSSchemaJNI.GetEventTypeText(native_object, iTextID);
        return pbsText;
    }

    public String GetFailureReasonText(int iTextID) throws IOException {
        String pbsText = ITMSSchemaJNI.GetFailureReasonText(native_object,
                iTextID);
        return pbsText;
    }

    public String GetResultText(int iTextID) throws IOException {
        String pbsText = ITMSSchemaJNI.GetResultText(native_object, iTextID);
        return pbsText;
    }

    public int GetEventCategoryTextCount() throws IOException {
        int piCount = ITMSSchemaJNI.GetEventCategoryTextCount(native_object);
        return piCount;
    }

    public int GetEventTypeTextCount() throws IOException {
        int piCount = ITMSSchemaJNI.GetEventTypeTextCount(native_object);
        return piCount;
    }

    public int GetFailureReasonTextCount() throws IOException {
        int piCount = ITMSSchemaJNI.GetFailureReasonTextCount(native_object);
        return piCount;
    }

    public int GetResultTextCount() throws IOException {
        int piCount = ITMSSchemaJNI.GetResultTextCount(native_object);
        return piCount;
    }

    public String GetVerificationPointText(int iTextID) throws IOException {
        String pbsText = ITMSSchemaJNI.GetVerificationPointText(native_object,
                iTextID);
        return pbsText;
    }

    public int GetVerificationPointTextCount() throws IOException {
        int piCount = ITMSSchemaJNI.GetVerificationPointTextCount(native_object);
        return piCount;
    }

    public String GetSpecificPropertyText(int iTextID) throws IOException {
        String pbsText = ITMSSchemaJNI.GetSpecificPropertyText(native_object,
                iTextID);
        return pbsText;
    }

    public int GetSpecificPropertyTextCount() throws IOException {
        int piCount = ITMSSchemaJNI.GetSpecificPropertyTextCount(native_object);
        return piCount;
    }

    public String GetSpecificPropertyTextFromTypeString(String bsType)
            throws IOException {
        String pbsText = ITMSSchemaJNI.GetSpecificPropertyTextFromTypeString(
                native_object, bsType);
        return pbsText;
    }

    /**
     * bRestart is an int flag passed through unchanged; no boolean conversion is done here.
     */
    public String GetCommandByProtocol(int nProtocol, int bRestart)
            throws IOException {
        String pbsName = ITMSSchemaJNI.GetCommandByProtocol(native_object,
                nProtocol, bRestart);
        return pbsName;
    }

    /**
     * The short code goes through without widening or narrowing, and GetCaseStateCode returns the
     * native short the same way.
     */
    public String GetCaseStateText(short iCode) throws IOException {
        String pbsState = ITMSSchemaJNI.GetCaseStateText(native_object, iCode);
        return pbsState;
    }

    public short GetCaseStateCode(String bsState) throws IOException {
        short piCode = ITMSSchemaJNI.GetCaseStateCode(native_object, bsState);
        return piCode;
    }

}
