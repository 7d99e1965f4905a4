/*
 * Declares the operations on one computer record: load by UID, insert under a name, update, rename
 * and copy. Property values can be read and written one at a time or as a variant array, named
 * values carry an operator code, and each property ID has a maximum length. These methods match
 * the build interface, but there are no log folder, iteration or lock calls.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * This interface represents a single Computer record
 */
public interface ITMSComputer 
{
	static final String IID = "A6041BBF-057B-11D4-98A8-00C04F8D118A";
	static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	static final String CLSID = "C9368974-73D4-4212-BB26-D41785CB7CC0";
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

	ITMSComputer Copy(String bsNewName) throws IOException;
}
