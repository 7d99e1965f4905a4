/*
 * Declares the operations on one build: load by UID, insert under a name, update, rename and copy.
 * Properties can be read and written one at a time, as a variant array, or as named values with an
 * operator code. Further calls create, find, list and delete log folders, get or set the linked
 * iteration, and add or remove a lock.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * This interface represents a single Build record
 */
public interface ITMSBuild 
{
	static final String IID = "25A9C67E-1789-11D4-98BB-00C04F8D118A";
	static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	static final String CLSID = "2AAB32D8-5817-48F0-99AC-06E9BCBA7009";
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

	/**
	 * pName and pOp are taken as arrays here, whereas PutPropertyNamedValue takes a single name
	 * and a single operator.
	 */
	Object GetPropertyNamedValue(String bsPropertyID, String[] pName,
			short[] pOp) throws IOException;

	void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp,
			Object value) throws IOException;

	ITMSLogFolder CreateLogFolder() throws IOException;

	ITMSLogFolder GetLogFolder(String bsName) throws IOException;

	ITMSAssetCol GetLogFolders() throws IOException;

	void DeleteLogFolder(String bsUID) throws IOException;

	int getMaxLength(String bsPropertyID) throws IOException;

	ITMSIteration GetIteration() throws IOException;

	void SetIteration(String bsUID) throws IOException;

	ITMSBuild Copy(String bsNewName) throws IOException;

	void AddLock() throws IOException;

	void RemoveLock() throws IOException;
}
