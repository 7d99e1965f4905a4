/*
 * Declares the operations of a native test-case report object. They cover loading, inserting,
 * updating and renaming it, and reading and writing its properties singly, as arrays or by name.
 * They also cover copying it under a new name, creating a report generator, and querying, adding
 * and removing a lock. Every method declares IOException.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * ITMSTestCaseReport
 */

public interface ITMSTestCaseReport
{
	/**
	 * Class ID string for this object type, kept as text and not parsed here.
	 */
	public static final String CLSID = "1C7DC863-7EC0-4F9E-8DC5-9EF079E5BAB1";
	
	/**
	 * Interface ID string for this interface, kept separate from the class ID above.
	 */
	public static final String IID = "95EC8C71-5B91-11D4-83FE-000000000000";
	
	/**
	 * Names RtcomtestserverBridgeObjectProxy, the base class that the proxy classes in this
	 * package extend.
	 */
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	
	/**
	 * Load
	 */
	public void Load(String bsUID) throws IOException;

	/**
	 * Insert
	 */
	public void Insert(String bsName) throws IOException;

	/**
	 * Update
	 */
	public void Update() throws IOException;

	/**
	 * Rename
	 */
	public void Rename(String bsNewName) throws IOException;

	/**
	 * getName
	 */
	public String getName() throws IOException;

	/**
	 * getUID
	 */
	public String getUID() throws IOException;

	/**
	 * getPropertyValue
	 */
	public Object getPropertyValue(String bsPropertyID) throws IOException;

	/**
	 * setPropertyValue
	 */
	public void setPropertyValue(String bsPropertyID, Object pVariant) throws IOException;

	/**
	 * getPropertyValues
	 */
	public ITMSVariantArray getPropertyValues(String bsPropertyID) throws IOException;

	/**
	 * setPropertyValues
	 */
	public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws IOException;

	/**
	 * GetPropertyNamedValue
	 */
	public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp) throws IOException;

	/**
	 * PutPropertyNamedValue
	 */
	public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value) throws IOException;

	/**
	 * getType
	 */
	public int getType() throws IOException;

	/**
	 * Copy
	 */
	public ITMSTestCaseReport Copy(String bsNewName) throws IOException;

	/**
	 * CreateTestCaseReportGenerator
	 */
	public ITMSTestCaseReportGenerator CreateTestCaseReportGenerator() throws IOException;

	/**
	 * IsLocked
	 */
	public int IsLocked() throws IOException;

	/**
	 * AddLock
	 */
	public void AddLock() throws IOException;

	/**
	 * RemoveLock
	 */
	public void RemoveLock() throws IOException;

}
