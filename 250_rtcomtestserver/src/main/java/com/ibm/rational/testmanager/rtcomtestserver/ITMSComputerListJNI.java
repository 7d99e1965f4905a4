/*
 * Native entry points for computer lists. Each takes the list's native handle first, then the
 * arguments of the matching interface method. Handles stand in for objects in both directions:
 * getPropertyValues, GetComputers and Copy return long handles, and setPropertyValues receives the
 * variant array as one.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSComputerListJNI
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

	public native static void setPropertyValues(long native_object,
			String bsPropertyID, long m_native_object) throws IOException;

	public native static Object GetPropertyNamedValue(long native_object,
			String bsPropertyID, String[] pName, short[] pOp) throws IOException;

	public native static void PutPropertyNamedValue(long native_object,
			String bsPropertyID, String sName, short iOp, Object value) throws IOException;

	public native static int getMaxLength(long native_object,
			String bsPropertyID) throws IOException;

	/**
	 * AddComputer and RemoveComputer take the member computer's UID, not its handle.
	 */
	public native static void AddComputer(long native_object,
			String bsUID) throws IOException;

	public native static void RemoveComputer(long native_object,
			String bsUID) throws IOException;

	/**
	 * When the returned handle is nonzero, the proxy wraps it as an ITMSAssetColProxy.
	 */
	public native static long GetComputers(long native_object) throws IOException;

	/**
	 * Takes no argument beyond the handle, unlike the single-member removal above.
	 */
	public native static void RemoveAllComputers(long native_object) throws IOException;

	/**
	 * Returns the new list's handle, which the proxy wraps in another ITMSComputerListProxy.
	 */
	public native static long Copy(long native_object,
			String bsNewName) throws IOException;
}
