/*
 * Declares one static native call per descriptor operation, each taking the descriptor's handle
 * first. All results are strings or ints, so none needs wrapping, and every call can throw
 * IOException.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestAssetDescriptorJNI
{
	public static native String getName(long native_object)
		throws IOException;

	public static native String getType(long native_object)
		throws IOException;

	public static native String getUID(long native_object)
		throws IOException;

	/**
	 * Sets uid, name and type in a single native call.
	 */
	public static native void Initialize(long native_object, String bsUID, String bsName, String bsType)
		throws IOException;

	public static native String getNodeID(long native_object)
		throws IOException;

	public static native String getSourceUID(long native_object)
		throws IOException;

	public static native int getIsInherited(long native_object)
		throws IOException;

	public static native int getIsSuspect(long native_object)
		throws IOException;

	public static native String getExternalName(long native_object)
		throws IOException;

}
