/*
 * Native entry points for computer records, matching the build set without the log folder,
 * iteration and lock calls. Every method takes the computer's native handle first.
 * getPropertyValues and Copy return long handles, and setPropertyValues takes the variant array as
 * a handle, so any wrapping in Java objects is left to the caller.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSComputerJNI 
{

	public native static void Load(long native_object,
			String bsUID) throws IOException;

	public native static void Insert(long native_object,
			String bsName) throws IOException;

	public native static void Update(long native_object) throws IOException;

	public native static void Rename(long native_object,
			String bsNewName) throws IOException;

	public native static String getName(long native_object) throws IOException;

	public native static String getUID(long native_object) throws IOException;

	public native static Object getPropertyValue(long native_object,
			String bsPropertyID) throws IOException;

	public native static void setPropertyValue(long native_object,
			String bsPropertyID, Object pVariant) throws IOException;

	public native static long getPropertyValues(long native_object,
			String bsPropertyID) throws IOException;

	/**
	 * m_native_object carries the variant array as a native handle rather than as a Java object.
	 */
	public native static void setPropertyValues(long native_object,
			String bsPropertyID, long m_native_object) throws IOException;

	public native static Object GetPropertyNamedValue(long native_object,
			String bsPropertyID, String[] pName, short[] pOp) throws IOException;

	public native static void PutPropertyNamedValue(long native_object,
			String bsPropertyID, String sName, short iOp, Object value) throws IOException;

	public native static int getMaxLength(long native_object,
			String bsPropertyID) throws IOException;

	/**
	 * Returns a raw handle for the copy, not a proxy object.
	 */
	public native static long Copy(long native_object,
			String bsNewName) throws IOException;
}
