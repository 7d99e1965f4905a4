/*
 * Native entry points behind ITMSBuildProxy, one per build operation, each taking the build's
 * native handle first. Calls that yield interface objects return raw long handles: property value
 * arrays, log folders, the folder collection, the iteration and a copied build. setPropertyValues
 * also takes its array as a long handle. The proxy converts between these handles and Java
 * wrappers, with zero standing for none.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSBuildJNI 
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
	 * m_native_object is the variant array's handle; the proxy passes 0 when the array is null.
	 */
	public native static void setPropertyValues(long native_object,
			String bsPropertyID, long m_native_object) throws IOException;

	public native static Object GetPropertyNamedValue(long native_object,
			String bsPropertyID, String[] pName, short[] pOp) throws IOException;

	public native static void PutPropertyNamedValue(long native_object,
			String bsPropertyID, String sName, short iOp, Object value) throws IOException;

	public native static long CreateLogFolder(long native_object) throws IOException;

	public native static long GetLogFolder(long native_object,
			String bsName) throws IOException;

	/**
	 * Returns a handle that the proxy wraps as an ITMSAssetColProxy.
	 */
	public native static long GetLogFolders(long native_object) throws IOException;

	public native static void DeleteLogFolder(long native_object,
			String bsUID) throws IOException;

	public native static int getMaxLength(long native_object,
			String bsPropertyID) throws IOException;

	public native static long GetIteration(long native_object) throws IOException;

	public native static void SetIteration(long native_object,
			String bsUID) throws IOException;

	/**
	 * Returns the handle of the new build; the proxy wraps a nonzero result in a fresh
	 * ITMSBuildProxy.
	 */
	public native static long Copy(long native_object,
			String bsNewName) throws IOException;

	public native static void AddLock(long native_object) throws IOException;

	public native static void RemoveLock(long native_object) throws IOException;
}
