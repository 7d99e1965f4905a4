/*
 * Declares the static native entry points behind ITMSTestInputProxy. Each takes the native object
 * pointer first and returns strings or int flags directly. DisplayProperties also takes a parent
 * window handle.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSTestInputJNI
{
	public static native String getName(long native_object) throws java.io.IOException;
	public static native String getSubType(long native_object) throws java.io.IOException;
	public static native int getIsContainer(long native_object) throws java.io.IOException;
	public static native int getNeedsValidation(long native_object) throws java.io.IOException;
	public static native String getNodeID(long native_object) throws java.io.IOException;
	public static native String getSourceUID(long native_object) throws java.io.IOException;
	public static native void DisplayProperties(long lpNativeObject,int lhWndParent) throws java.io.IOException;
};
