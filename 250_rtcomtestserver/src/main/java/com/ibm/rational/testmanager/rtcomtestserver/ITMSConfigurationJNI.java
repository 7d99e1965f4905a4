package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Class to hold static native methods associated with ITMSConfiguration.
 * These are not the methods themselves, but specifications or skeletons for them. The bodies are implemented in native code.
 * Only change these if you know where and how to change the corresponding native code too.
 */
 public class ITMSConfigurationJNI {
     
    /**
     * JNI binds each method by package, class and method name, and by parameter types. Renaming
     * any of them, or moving this class, makes the call fail when it is first used. Every method
     * takes the object's handle first.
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
     * Returns a raw handle, where 0 means no array. The proxy turns 0 into null.
     */
    public static native long getPropertyValues(long nativeObject, String bsPropertyID) throws IOException;
     
    /**
     * pValues is a native handle, and 0 when the Java caller passed null.
     */
    public static native void setPropertyValues(long nativeObject, String bsPropertyID,  long pValues) throws IOException;
     
    public static native Object GetPropertyNamedValue(long nativeObject, String bsPropertyID, String[] pName, short[] pOp) throws IOException;
     
    public static native void PutPropertyNamedValue(long nativeObject, String bsPropertyID,  String sName, short iOp, Object value) throws IOException;
     
    public static native int getMaxLength(long nativeObject, String bsPropertyID) throws IOException;
     
    /**
     * Returns the new object's handle, or 0 when there is none.
     */
    public static native long Copy(long nativeObject, String bsNewName) throws IOException;
     
    public static native void AddLock(long nativeObject) throws IOException;
     
    public static native void RemoveLock(long nativeObject) throws IOException;
     
    /**
     * The result is passed through as an int.
     */
    public static native int IsLocked(long nativeObject) throws IOException;
 }
