/*
 * Holds the static native entry points behind ITMSTestInputTypeProxy, one for each interface
 * method, each taking a leading long handle that names the target native object. Where the
 * interface returns or accepts an ITMSVariantArray, ITMSTestInputSource, ITMSAssetCol or
 * ITMSTestInputType, this layer uses a long handle instead. The proxy converts between those
 * handles and Java proxy objects.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSTestInputTypeJNI
{

    public static native void Load(long nativeObject, String bsUID) throws java.io.IOException; 
    public static native void Insert(long nativeObject, String bsName) throws java.io.IOException; 
    public static native void Update(long nativeObject) throws java.io.IOException; 
    public static native void Rename(long nativeObject, String bsNewName) throws java.io.IOException; 
    public static native String getName(long nativeObject) throws java.io.IOException; 
    public static native String getUID(long nativeObject) throws java.io.IOException; 
    public static native Object getPropertyValue(long nativeObject, String bsPropertyID) throws java.io.IOException; 
    public static native void setPropertyValue(long nativeObject, String bsPropertyID, Object pVariant) throws java.io.IOException; 
    /**
     * The proxy maps a 0 result to null and wraps any other value in a new ITMSVariantArrayProxy.
     */
    public static native long getPropertyValues(long nativeObject, String bsPropertyID) throws java.io.IOException; 
    /**
     * pValues arrives as a handle the proxy obtained from a ComProxyLocalFrame, or as 0 when the
     * proxy's caller passed null.
     */
    public static native void setPropertyValues(long nativeObject, String bsPropertyID, long pValues) throws java.io.IOException; 
    public static native Object GetPropertyNamedValue(long nativeObject, String bsPropertyID, String[] pName, short[] pOp) throws java.io.IOException; 
    public static native void PutPropertyNamedValue(long nativeObject, String bsPropertyID, String sName, short iOp, Object value) throws java.io.IOException; 
    public static native long CreateTestInputSource(long nativeObject) throws java.io.IOException; 
    public static native int getMaxLength(long nativeObject, String bsPropertyID) throws java.io.IOException; 
    public static native long GetTestInputSources(long nativeObject) throws java.io.IOException; 
    public static native long Copy(long nativeObject, String bsNewName) throws java.io.IOException; 
}
