/*
 * Declares the static native methods that back ITMSResultSet. Each takes the native result-set
 * handle first, then the same arguments as the interface method of the same name. Results come
 * back as Objects or ints, or not at all for the void methods; getRelationshipValue is the
 * exception and returns a long handle. The class has no fields, so it keeps no row or cursor state
 * between calls.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSResultSetJNI {

	/*
	 * ITMSResultSet's properties and methods
	 */
	public static native int getCount(long nativeObject) throws java.io.IOException;

	public static native Object getPropertyValue(long nativeObject, int index, java.lang.String bsPropertyID) throws java.io.IOException;	
	public static native Object getPropertyValueEx(long nativeObject, int index, java.lang.String bsPropertyID, java.lang.String bsApplicationID) throws java.io.IOException;	
	public static native Object getRelatedTestAssetEx(long nativeObject, int index, java.lang.String bsPropertyID, java.lang.String bsApplicationID) throws java.io.IOException;
	public static native Object GetPropertyNamedValue(long nativeObject, int index, java.lang.String bsPropertyID, java.lang.String[] bsValueName, short[] piOperator) throws java.io.IOException;	
	/**
	 * Unlike the other getters, this returns a raw handle, so a Java wrapper must be built from it
	 * before it can serve as the descriptor object the interface declares.
	 */
	public static native long getRelationshipValue(long nativeObject, int index, java.lang.String bsRelationshipID) throws java.io.IOException; // ITMSTestAssetDescriptor 
	public static native int getPropertyIndex(long nativeObject, java.lang.String bsPropertyID) throws java.io.IOException;

	public static native Object getPropertyValueByIndex(long nativeObject, int index, int nIndex) throws java.io.IOException;	
	public static native void GetPropertyStringValueByIndex(long nativeObject, int index, int nIndex, int bType, int nMaxLen) throws java.io.IOException;
	public static native void GetPropertyShortValueByIndex(long nativeObject, int index, int nIndex, short value) throws java.io.IOException;
	public static native void GetPropertyLongValueByIndex(long nativeObject, int index, int nIndex, int value) throws java.io.IOException;
	public static native void GetPropertyTimeStampValueByIndex(long nativeObject, int index, int nIndex, short year, short month, short day, short hour, short minute, short second) throws java.io.IOException;

	public static native void GetRelationshipTargetValue(long nativeObject, int index, java.lang.String bsRelationshipID, int bType, int nMaxLen) throws java.io.IOException;	
	public static native int ComparePropertyValue(long nativeObject, int index, int otherIndex, int nIndex)  throws java.io.IOException;
}
