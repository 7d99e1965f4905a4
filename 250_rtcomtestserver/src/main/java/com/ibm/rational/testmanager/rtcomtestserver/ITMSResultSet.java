/*
 * Declares read access to the result sets returned by ITMSQuery's Execute, fetch and test-case
 * lookup calls. It offers a count, property values looked up by property ID or by a numeric
 * position, named values with their operator, relationship targets and comparisons between two
 * entries. Most methods take an int index first, and getPropertyIndex maps a property ID to an
 * int.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public interface ITMSResultSet {

	public static final String IID = "0AD560A7-3DB8-11D4-83B7-000000000000";
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	public static final String CLSID = "D11C0275-1278-4498-9D0E-CFB9127E2046";

	/*
	 * ITMSResultSet's properties and methods
	 */
	int getCount() throws java.io.IOException;

	Object getPropertyValue(int index, java.lang.String bsPropertyID) throws java.io.IOException;	
	Object getPropertyValueEx(int index, java.lang.String bsPropertyID, java.lang.String bsApplicationID) throws java.io.IOException;	
	Object getRelatedTestAssetEx(int index, java.lang.String bsPropertyID, java.lang.String bsApplicationID) throws java.io.IOException;
	Object GetPropertyNamedValue(int index, java.lang.String bsPropertyID, java.lang.String[] bsValueName, short[] piOperator) throws java.io.IOException;	
	/**
	 * Returns a typed ITMSTestAssetDescriptor, while its counterpart in ITMSResultSetJNI hands
	 * back a long handle that still has to be wrapped.
	 */
	ITMSTestAssetDescriptor getRelationshipValue(int index, java.lang.String bsRelationshipID) throws java.io.IOException;
	int getPropertyIndex(java.lang.String bsPropertyID) throws java.io.IOException;

	Object getPropertyValueByIndex(int index, int nIndex) throws java.io.IOException;	
	void GetPropertyStringValueByIndex(int index, int nIndex, int bType, int nMaxLen) throws java.io.IOException;
	void GetPropertyShortValueByIndex(int index, int nIndex, short value) throws java.io.IOException;
	void GetPropertyLongValueByIndex(int index, int nIndex, int value) throws java.io.IOException;
	void GetPropertyTimeStampValueByIndex(int index, int nIndex, short year, short month, short day, short hour, short minute, short second) throws java.io.IOException;

	void GetRelationshipTargetValue(int index, java.lang.String bsRelationshipID, int bType, int nMaxLen) throws java.io.IOException;	
	int ComparePropertyValue(int index, int otherIndex, int nIndex)  throws java.io.IOException;

}
