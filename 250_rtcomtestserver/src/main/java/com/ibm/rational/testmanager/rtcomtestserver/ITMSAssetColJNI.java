/*
 * Holds the native entry points behind the asset collection proxy. Each static method takes the
 * native object handle first, then the arguments of the matching interface method. getEnumeration
 * yields a raw long handle rather than an Enumeration, so the caller must wrap it.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSAssetColJNI 
{
	public native static int getCount(long native_object) throws IOException;

	public native static Object getItem(long native_object,
			Object vKey) throws IOException;

	public native static long getEnumeration(long native_object) throws IOException;

	public native static String getName(long native_object,
			Object vKey) throws IOException;

	public native static String getUID(long native_object,
			Object vKey) throws IOException;

	public native static void SortAscending(long native_object) throws IOException;

	public native static void SortDescending(long native_object) throws IOException;

	public native static int ItemExists(long native_object,
			String bsUID) throws IOException;

	public native static Object getUnLoadedItem(long native_object,
			Object vKey) throws IOException;
}
