package com.ibm.rational.testmanager.rtcomtestserver;

/**
 * ITMSTestCaseReportDataJNI
 */

public class ITMSTestCaseReportDataJNI
{	
	/**
	 * GetStackedData
	 */
	public static native long GetStackedData(long native_object) throws java.io.IOException;

	/**
	 * getValueLabel
	 */
	public static native String getValueLabel(long native_object) throws java.io.IOException;

	/**
	 * getValueCount
	 */
	public static native int getValueCount(long native_object) throws java.io.IOException;

	/**
	 * getValueIndex
	 */
	public static native int getValueIndex(long native_object) throws java.io.IOException;

	/**
	 * GetDataValues
	 */
	public static native long GetDataValues(long native_object) throws java.io.IOException;

	/**
	 * getValueUID
	 */
	public static native String getValueUID(long native_object) throws java.io.IOException;

	/**
	 * getValueSourceUID
	 */
	public static native String getValueSourceUID(long native_object) throws java.io.IOException;
	/**
	 * getValueType
	 */
	public static native String getValueType(long native_object) throws java.io.IOException;

	/**
	 * getValueParentUID
	 */
	public static native String getValueParentUID(long native_object) throws java.io.IOException;

	/**
	 * getIconPath
	 */
	public static native String getIconPath(long native_object) throws java.io.IOException;

}
