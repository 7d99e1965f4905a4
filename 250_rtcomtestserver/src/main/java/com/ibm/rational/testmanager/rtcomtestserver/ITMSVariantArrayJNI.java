/*
 * Static native methods behind ITMSVariantArrayProxy, each taking the array's handle first and
 * then the same values as the matching interface method.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSVariantArrayJNI 
{


	static public native void AddValue(long native_object, Object vValue) throws IOException;
	static public native void AddNamedValue(long native_object, Object vVal, int iOp, String sName) throws IOException;
	static public native void Clear(long native_object) throws IOException;
	static public native short getCount(long native_object) throws IOException;
	static public native void SetSize(long native_object, short size) throws IOException;
	static public native Object GetValue(long native_object, int iIndex) throws IOException;
	/**
	 * The name and operator arrays are handed over exactly as the caller gave them.
	 */
	static public native Object GetNamedValue(long native_object, int iIndex, String[] pName, int [] pOp) throws IOException;
	static public native void RemoveAt(long native_object, int iIndex) throws IOException;

}
