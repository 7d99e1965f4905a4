package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Class to hold static native methods associated with ITMSConfigurationVariable.
 * These are not the methods themselves, but specifications or skeletons for them. The bodies are implemented in native code.
 * Only change these if you know where and how to change the corresponding native code too.
 */
 public class ITMSConfigurationVariableJNI {
     
    /**
     * JNI resolves these by package, class, method name and parameter types. A rename or a change
     * of signature fails only when the method is first called. The handle always comes first.
     */
    public static native void Load(long nativeObject, String bsUID) throws IOException;
     
    public static native void Insert(long nativeObject, String bsName) throws IOException;
     
    public static native void Update(long nativeObject) throws IOException;
     
    public static native void Rename(long nativeObject, String bsNewName) throws IOException;
     
    public static native String getName(long nativeObject) throws IOException;
     
    public static native String getUID(long nativeObject) throws IOException;
     
    public static native Object getPropertyValue(long nativeObject, String bsPropertyID) throws IOException;
     
    public static native void setPropertyValue(long nativeObject, String bsPropertyID,  Object pVariant) throws IOException;
     
    /**
     * Returns a raw array handle, with 0 meaning none.
     */
    public static native long getPropertyValues(long nativeObject, String bsPropertyID) throws IOException;
     
    /**
     * pValues is a handle, and 0 stands for a null Java array.
     */
    public static native void setPropertyValues(long nativeObject, String bsPropertyID,  long pValues) throws IOException;
     
    public static native Object GetPropertyNamedValue(long nativeObject, String bsPropertyID, String[] pName, short[] pOp) throws IOException;
     
    public static native void PutPropertyNamedValue(long nativeObject, String bsPropertyID,  String sName, short iOp, Object value) throws IOException;
     
    public static native int getMaxLength(long nativeObject, String bsPropertyID) throws IOException;
     
    /**
     * Returns the copy's handle, or 0.
     */
    public static native long Copy(long nativeObject, String bsNewName) throws IOException;
 }
