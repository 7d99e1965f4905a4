/*
 * Holds the native entry points behind ITMSTestAssetRelationshipTypeProxy, one static native
 * method per interface member. Each method takes the COM object's native handle as its first
 * argument, followed by the value to set, if there is one.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestAssetRelationshipTypeJNI {
    /**
     * Holds no state of its own; every method works only through the handle it is given.
     */
    public static native int getCardinality( long native_object ) throws IOException;

    public static native void setCardinality( long native_object, int pVal ) throws IOException;

    public static native String getTargetTypeID( long native_object ) throws IOException;

    public static native void setTargetTypeID( long native_object, String pVal ) throws IOException;

    public static native String getTypeID( long native_object ) throws IOException;

    public static native void setTypeID( long native_object, String pVal ) throws IOException;

    public static native String getElementName( long native_object ) throws IOException;

    public static native void setElementName( long native_object, String pVal ) throws IOException;

    public static native int getIsFilterable( long native_object ) throws IOException;

}
