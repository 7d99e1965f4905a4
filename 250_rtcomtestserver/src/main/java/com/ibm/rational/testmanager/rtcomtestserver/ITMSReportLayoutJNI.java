/*
 * Holds the static native methods behind ITMSReportLayoutProxy. Each takes the native layout
 * handle first, then the same arguments as the ITMSReportLayout method of the same name. Variant
 * arrays cross the boundary as long handles rather than objects.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSReportLayoutJNI {

	/*
	 * ITMSReportLayout's properties and methods
	 */
	public static native void Load(long nativeObject, String bsUID) throws java.io.IOException;

	public static native void Insert(long nativeObject, String bsName) throws java.io.IOException;

	public static native void Update(long nativeObject) throws java.io.IOException;

	public static native void Rename(long nativeObject, String bsNewName) throws java.io.IOException;

	public static native String getName(long nativeObject)  throws java.io.IOException;

	public static native String getUID(long nativeObject) throws java.io.IOException;

	public static native Object getPropertyValue(long nativeObject, java.lang.String bsPropertyID) throws java.io.IOException;	
	public static native void setPropertyValue(long nativeObject, java.lang.String bsPropertyID, Object pVariant) throws java.io.IOException;

	public static native long getPropertyValues(long nativeObject, java.lang.String bsPropertyID)  throws java.io.IOException;	
	/**
	 * nativePValues is 0 when the proxy was given null. Otherwise it is the handle the proxy
	 * obtained through a ComProxyLocalFrame, which is released right after this call returns or
	 * throws.
	 */
	public static native void setPropertyValues(long nativeObject, java.lang.String bsPropertyID, long nativePValues) throws java.io.IOException;
	
	public static native Object GetPropertyNamedValue(long nativeObject, java.lang.String bsPropertyID, String[] bsValueName, short[]  piOperator) throws java.io.IOException;
	
	public static native void PutPropertyNamedValue(long nativeObject, java.lang.String bsPropertyID, java.lang.String bsValueName, short iOperator, Object vValue) throws java.io.IOException;

}
