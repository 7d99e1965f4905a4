/*
 * Wraps a native result-set object behind the ITMSResultSet interface. Each method passes the
 * inherited native_object handle and its own arguments to the static native method of the same
 * name in ITMSResultSetJNI. It returns that call's result unchanged, except getRelationshipValue,
 * which turns a returned handle into a proxy object. The constructors only choose how the base
 * class builds or adopts the native object. The proxy keeps no state of its own beyond what the
 * base class holds.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSResultSetProxy extends RtcomtestserverBridgeObjectProxy
      implements ITMSResultSet {

    protected ITMSResultSetProxy(String clsid, String iid) throws IOException {
        super(clsid, iid);
    }

    /**
     * Ignores dumb1 and dumb2 and gives the base class the fixed identifier string written here
     * rather than one the caller picks, so every three-argument creation uses the same value.
     */
    public ITMSResultSetProxy(String clsid, String dumb1, Object dumb2)
            throws IOException {
        super(clsid, "0AD560A7-3DB8-11D4-83B7-000000000000");
    }

    /**
     * Adopts an existing native handle as is; unlike the other constructors it declares no
     * IOException.
     */
    public ITMSResultSetProxy(long native_object) {
        super(native_object);
    }

    /**
     * Builds the proxy from another proxy object, pairing it with the same fixed identifier string
     * as the three-argument constructor.
     */
    public ITMSResultSetProxy(Object com_proxy_object) throws IOException {
        super(com_proxy_object, "0AD560A7-3DB8-11D4-83B7-000000000000");
    }

    /**
     * Protected so that subclasses can supply their own iid instead of the fixed string.
     */
    protected ITMSResultSetProxy(Object com_proxy_object, String iid)
            throws IOException {
        super(com_proxy_object, iid);
    }

    public int getCount() throws IOException {
        return ITMSResultSetJNI.getCount(native_object);
    }

    public Object getPropertyValue(int lIndex, String bsPropertyTypeID)
            throws IOException {
        return ITMSResultSetJNI.getPropertyValue(native_object, lIndex,
                bsPropertyTypeID);
    }

    public Object getPropertyValueEx(int lIndex, String bsAssetTypeID,
            String bsPropertyTypeID) throws IOException {
        return ITMSResultSetJNI.getPropertyValueEx(native_object,
                lIndex, bsAssetTypeID, bsPropertyTypeID);
    }

    public Object getRelatedTestAssetEx(int lIndex, String bsAssetTypeID,
            String bsRelTypeID) throws IOException {
        return ITMSResultSetJNI.getRelatedTestAssetEx(native_object,
                lIndex, bsAssetTypeID, bsRelTypeID);
    }

    /**
     * pName and pOp are arrays, so they are passed by reference, and any element the native side
     * writes is visible to the caller after return.
     */
    public Object GetPropertyNamedValue(int lIndex, String bsPropertyID,
            String[] pName, short[] pOp) throws IOException {
        return ITMSResultSetJNI.GetPropertyNamedValue(native_object,
                lIndex, bsPropertyID, pName, pOp);
    }

    public ITMSTestAssetDescriptor getRelationshipValue(int lIndex,
            String bsRelTypeID) throws IOException {
        // A returned handle of 0 means there is no descriptor, so the method returns null. Any
        // other value h is wrapped as new ITMSTestAssetDescriptorProxy(h), giving a fresh wrapper
        // on every call, even for the same handle.
        long nativePpiTestAssetDescriptor = ITMSResultSetJNI.getRelationshipValue(
                native_object, lIndex, bsRelTypeID);
        return (nativePpiTestAssetDescriptor == 0) ? null
                : new ITMSTestAssetDescriptorProxy(
                        nativePpiTestAssetDescriptor);
    }

    /**
     * The native result is returned as is; the Java side makes no check for a not-found index.
     */
    public int getPropertyIndex(String bsPropertyTypeID) throws IOException {
        int plIndex = ITMSResultSetJNI.getPropertyIndex(native_object,
                bsPropertyTypeID);
        return plIndex;
    }

    public Object getPropertyValueByIndex(int lRowIndex, int lPropertyIndex)
            throws IOException {
        return ITMSResultSetJNI.getPropertyValueByIndex(native_object,
                lRowIndex, lPropertyIndex);
    }

    public void GetPropertyStringValueByIndex(int lRowIndex,
            int lPropertyIndex, int pszBuffer, int lBufferLength)
            throws IOException {
        ITMSResultSetJNI.GetPropertyStringValueByIndex(native_object, lRowIndex,
                lPropertyIndex, pszBuffer, lBufferLength);
    }

    public void GetPropertyShortValueByIndex(int lRowIndex, int lPropertyIndex,
            short pnValue) throws IOException {
        ITMSResultSetJNI.GetPropertyShortValueByIndex(native_object, lRowIndex,
                lPropertyIndex, pnValue);
    }

    public void GetPropertyLongValueByIndex(int lRowIndex, int lPropertyIndex,
            int plValue) throws IOException {
        ITMSResultSetJNI.GetPropertyLongValueByIndex(native_object, lRowIndex,
                lPropertyIndex, plValue);
    }

    public void GetPropertyTimeStampValueByIndex(int lRowIndex,
            int lPropertyIndex, short pnYear, short pnMonth, short pnDay,
            short pnHour, short pnMinute, short pnSecond) throws IOException {
        ITMSResultSetJNI.GetPropertyTimeStampValueByIndex(native_object,
                lRowIndex, lPropertyIndex, pnYear, pnMonth, pnDay, pnHour,
                pnMinute, pnSecond);
    }

    public void GetRelationshipTargetValue(int lRowIndex, String bsRelType,
            int pszBuffer, int lBufferLength) throws IOException {
        ITMSResultSetJNI.GetRelationshipTargetValue(native_object, lRowIndex,
                bsRelType, pszBuffer, lBufferLength);
    }

    /**
     * The comparison integer comes straight from the native call; its sign and meaning are set
     * there, not here.
     */
    public int ComparePropertyValue(int lRowIndex, int lPropertyIndex,
            int pszValue) throws IOException {
        int piComparison = ITMSResultSetJNI.ComparePropertyValue(native_object,
                lRowIndex, lPropertyIndex, pszValue);
        return piComparison;
    }

}
