/*
 * Declares the native entry points for test asset operations, each taking the asset's handle first
 * and throwing IOException on failure. Most results are strings, ints or variant objects.
 * getPropertyValues and getRelatedAsset return long handles and setPropertyValues takes one, so a
 * caller has to wrap or unwrap native objects around these calls.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestAssetJNI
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

	public static native void Move(long native_object, String bsNewPath)
		throws IOException;

	public static native int getMaxLength(long native_object, String bsPropertyID)
		throws IOException;

	public static native int getCMManaged(long native_object)
		throws IOException;

	/**
	 * The flag goes in as a plain int.
	 */
	public static native void setCMManaged(long native_object, int bCMManaged)
		throws IOException;

	public static native int getCurrentlyUnderSC(long native_object)
		throws IOException;

	/**
	 * Returns a handle rather than an object, though the interface method of the same name returns
	 * ITMSTestAssetDescriptor.
	 */
	public static native long getRelatedAsset(long native_object, String bsRelationType)
		throws IOException;

}
