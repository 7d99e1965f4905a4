package com.ibm.rational.testmanager.rtcomtestserver;

/**
 * ITMSTestCaseReportDataColJNI
 */

public class ITMSTestCaseReportDataColJNI
{	
	/**
	 * getCount
	 */
	public static native int getCount(long native_object) throws java.io.IOException;

	/**
	 * getItem
	 */
	public static native Object getItem(long native_object, Object vIndex) throws java.io.IOException;

	/**
	 * getEnumeration
	 */
	public static native long getEnumeration(long native_object) throws java.io.IOException;

	/**
	 * getName
	 */
	public static native String getName(long native_object) throws java.io.IOException;

	/**
	 * GetChildren
	 */
	public static native long GetChildren(long native_object, int pszParentUID, int pszSourceUID) throws java.io.IOException;

	/**
	 * getItemByKey
	 */
	public static native Object getItemByKey(long native_object, int pszUID, int pszSourceUID) throws java.io.IOException;

}
