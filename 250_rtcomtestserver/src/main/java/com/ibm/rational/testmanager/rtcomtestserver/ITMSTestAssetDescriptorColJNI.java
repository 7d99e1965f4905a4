/*
 * Declares the native collection calls. The enumeration result and the item passed to AddItem
 * cross as long handles, while items read back arrive as Java objects.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestAssetDescriptorColJNI
{
	public static native int getCount(long native_object)
		throws IOException;

	public static native Object getItem(long native_object, Object index)
		throws IOException;

	public static native long getEnumeration(long native_object)
		throws IOException;

	public static native void AddItem(long native_object, long piItem, String bsUID)
		throws IOException;

}
