package com.ibm.rational.testmanager.rtcomtestserver;

/**
 * ITMSTestCaseReportDataValueJNI
 */

public class ITMSTestCaseReportDataValueJNI
{	
	/**
	 * getName
	 */
	public static native String getName(long native_object) throws java.io.IOException;

	/**
	 * getUID
	 */
	public static native String getUID(long native_object) throws java.io.IOException;

	/**
	 * getNodeID
	 */
	public static native String getNodeID(long native_object) throws java.io.IOException;

	/**
	 * getSourceUID
	 */
	public static native String getSourceUID(long native_object) throws java.io.IOException;

}
