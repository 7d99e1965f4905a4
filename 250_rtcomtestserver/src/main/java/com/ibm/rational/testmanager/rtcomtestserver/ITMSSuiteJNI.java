/*
 * Declares the native entry points behind the suite proxy, one static method per suite operation.
 * Each takes the native object handle first and throws IOException on failure. Object references
 * cross as long handles: getPropertyValues, Copy and GetScriptNames return one, and
 * setPropertyValues takes one, so the proxy converts between handles and Java proxies.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSSuiteJNI
{
	public static native void Load(long native_object, String bsUID)
		throws IOException;

	public static native void Insert(long native_object, String bsName)
		throws IOException;

	public static native void Update(long native_object)
		throws IOException;

	public static native void Rename(long native_object, String bsNewName)
		throws IOException;

	public static native String getName(long native_object)
		throws IOException;

	public static native String getUID(long native_object)
		throws IOException;

	public static native Object getPropertyValue(long native_object, String bsPropertyID)
		throws IOException;

	public static native void setPropertyValue(long native_object, String bsPropertyID, Object pVariant)
		throws IOException;

	public static native long getPropertyValues(long native_object, String bsPropertyID)
		throws IOException;

	public static native void setPropertyValues(long native_object, String bsPropertyID, long pValues)
		throws IOException;

	public static native Object GetPropertyNamedValue(long native_object, String bsPropertyID, String[] pName, short[] pOp)
		throws IOException;

	public static native void PutPropertyNamedValue(long native_object, String bsPropertyID, String sName, short iOp, Object value)
		throws IOException;

	public static native long Copy(long native_object, String bsNewName)
		throws IOException;

	public static native void AddLock(long native_object)
		throws IOException;

	public static native void RemoveLock(long native_object)
		throws IOException;

	/**
	 * Returns the lock flag as a raw int, which the proxy passes on unchanged.
	 */
	public static native int IsLocked(long native_object)
		throws IOException;

	public static native void AddLockExclusive(long native_object)
		throws IOException;

	/**
	 * Returns a handle to a variant array, which the proxy maps to null when it is zero.
	 */
	public static native long GetScriptNames(long native_object)
		throws IOException;

}
