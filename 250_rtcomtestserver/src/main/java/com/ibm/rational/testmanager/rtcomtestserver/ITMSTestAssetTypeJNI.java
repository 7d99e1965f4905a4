/*
 * Holds the native entry points behind ITMSTestAssetTypeProxy, one static native method per
 * interface member, each taking the asset type's native handle first. Where the interface member
 * returns another interface object, the native method returns a long pointer instead. The proxy
 * turns that pointer into the matching proxy class, or into null when it is zero.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestAssetTypeJNI {
    /**
     * Returns a plain count; no object wrapping is involved.
     */
    public static native int GetPropertyTypeCount( long native_object ) throws IOException;

    public static native String getDescription( long native_object ) throws IOException;

    public static native String getRootElementName( long native_object ) throws IOException;

    public static native String getTableID( long native_object ) throws IOException;

    public static native String getDirectory( long native_object ) throws IOException;

    public static native String getTypeID( long native_object ) throws IOException;

    public static native int getFlags( long native_object ) throws IOException;

    public static native void IsDirty( long native_object ) throws IOException;

    /**
     * Returns a raw pointer rather than an object; the proxy treats zero as meaning there is no
     * property type for bsTypeID.
     */
    public static native long GetPropertyType( long native_object, String bsTypeID ) throws IOException;

    public static native int GetRelationshipTypeCount( long native_object ) throws IOException;

    public static native long GetRelationshipType( long native_object, String bsTypeID ) throws IOException;

    /**
     * Index-based lookup; the proxy passes the index through unchanged.
     */
    public static native long GetPropertyTypeAt( long native_object, int index ) throws IOException;

    public static native long GetRelationshipTypeAt( long native_object, int index ) throws IOException;

    public static native long CreateListingReport( long native_object ) throws IOException;

    public static native long GetListingReport( long native_object, String bsUID ) throws IOException;

    public static native void DeleteListingReport( long native_object, String bsUID ) throws IOException;

    /**
     * Returns a pointer to the collection of listing reports, which the proxy wraps as an
     * ITMSAssetColProxy.
     */
    public static native long getListingReports( long native_object ) throws IOException;

    public static native String getVisibleName( long native_object ) throws IOException;

    public static native long CreateQuery( long native_object ) throws IOException;

    public static native long GetQuery( long native_object, String bsUID ) throws IOException;

    public static native void DeleteQuery( long native_object, String bsUID ) throws IOException;

    public static native long getQueries( long native_object ) throws IOException;

    public static native int getIsQueryable( long native_object ) throws IOException;

    public static native int getIsReportable( long native_object ) throws IOException;

    public static native String getPath( long native_object ) throws IOException;

    public static native void SaveCustomizations( long native_object ) throws IOException;

}
