/*
 * Declares the operations on one named list of computers. It has the same load, insert, update,
 * rename, copy and property calls as a single computer record. It adds membership calls that add
 * or remove one computer by UID, clear the list, and return the members as an asset collection.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * This interface represents a single Computer list record
 */
public interface ITMSComputerList 
{
	static final String IID = "6ED4D1FA-066A-11D4-98A9-00C04F8D118A";
	static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	static final String CLSID = "F51C2717-C5F2-41C1-83FE-0A93E08DFD6D";
	void Load(String bsUID) throws IOException;

	void Insert(String bsName) throws IOException;

	void Update() throws IOException;

	void Rename(String bsNewName) throws IOException;

	String getName() throws IOException;

	String getUID() throws IOException;

	Object getPropertyValue(String bsPropertyID) throws IOException;

	void setPropertyValue(String bsPropertyID, Object pVariant)
			throws IOException;

	ITMSVariantArray getPropertyValues(String bsPropertyID) throws IOException;

	void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues)
			throws IOException;

	Object GetPropertyNamedValue(String bsPropertyID, String[] pName,
			short[] pOp) throws IOException;

	void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp,
			Object value) throws IOException;

	int getMaxLength(String bsPropertyID) throws IOException;

	/**
	 * Computers are referred to by UID string, not by ITMSComputer objects.
	 */
	void AddComputer(String bsUID) throws IOException;

	void RemoveComputer(String bsUID) throws IOException;

	/**
	 * Members come back as the generic asset collection, which offers a count, lookup by key and
	 * sorting.
	 */
	ITMSAssetCol GetComputers() throws IOException;

	void RemoveAllComputers() throws IOException;

	ITMSComputerList Copy(String bsNewName) throws IOException;
}
