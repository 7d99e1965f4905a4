/*
 * Declares a report layout object that can be loaded by UID, inserted, updated and renamed. Its
 * properties are read and written as single values, as ITMSVariantArray lists, or as named values
 * with an operator. ITMSReportLayoutProxy implements every method through ITMSReportLayoutJNI.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public interface ITMSReportLayout {

	public static final String IID = "82393819-292A-48A4-B895-9D2D4A7AEAD5";
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	public static final String CLSID = "1EFCB12E-C836-42A7-86FB-ED6B0F63ECE9";

	/*
	 * ITMSReportLayout's properties and methods
	 */
	void Load(String bsUID) throws java.io.IOException;

	void Insert(String bsName) throws java.io.IOException;

	void Update() throws java.io.IOException;

	void Rename(String bsNewName) throws java.io.IOException;

	String getName()  throws java.io.IOException;

	String getUID() throws java.io.IOException;

	Object getPropertyValue(java.lang.String bsPropertyID) throws java.io.IOException;	
	void setPropertyValue(java.lang.String bsPropertyID, Object pVariant) throws java.io.IOException;

	ITMSVariantArray getPropertyValues(java.lang.String bsPropertyID)throws java.io.IOException;	
	void setPropertyValues(java.lang.String bsPropertyID, ITMSVariantArray pValues) throws java.io.IOException;
	
	/**
	 * bsValueName and piOperator are arrays that the proxy passes through unchanged, whereas
	 * PutPropertyNamedValue takes them as single values.
	 */
	Object GetPropertyNamedValue(java.lang.String bsPropertyID, String[] bsValueName, short[]  piOperator)throws java.io.IOException;
	
	void PutPropertyNamedValue(java.lang.String bsPropertyID, java.lang.String bsValueName, short iOperator, Object vValue)throws java.io.IOException;

}
