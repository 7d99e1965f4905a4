/*
 * Declares the native entry points behind ITMSLogFilterProxy; every method is static, takes the
 * filter's native handle as its first long argument, and declares IOException. Object results and
 * arguments cross as long handles rather than Java objects, and the proxy wraps or unwraps them,
 * treating 0 as null.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSLogFilterJNI {


public static native void Load(long native_object, String bsUID) throws IOException;



public static native void Insert(long native_object, String bsName) throws IOException;



public static native void Update(long native_object) throws IOException;



public static native void Rename(long native_object, String bsNewName) throws IOException;



public static native String getName(long native_object) throws IOException;



public static native String getUID(long native_object) throws IOException;



public static native Object getPropertyValue(long native_object, String bsPropertyID) throws IOException;



public static native void setPropertyValue(long native_object, String bsPropertyID, Object pVariant) throws IOException;



/**
 * Returns a raw handle to a variant array rather than a proxy; ITMSLogFilterProxy maps 0 to null
 * and wraps any other value.
 */
public static native long getPropertyValues(long native_object, String bsPropertyID) throws IOException;



public static native void setPropertyValues(long native_object, String bsPropertyID, long nativePValues) throws IOException;



public static native Object GetPropertyNamedValue(long native_object, String bsPropertyID, String[] pName, short[] pOp) throws IOException;



public static native void PutPropertyNamedValue(long native_object, String bsPropertyID, String sName, short iOp, Object value) throws IOException;



/**
 * Returns the copied filter as a raw handle, which the proxy wraps in a new ITMSLogFilterProxy
 * unless it is 0.
 */
public static native long Copy(long native_object, String bsNewName) throws IOException;


}
