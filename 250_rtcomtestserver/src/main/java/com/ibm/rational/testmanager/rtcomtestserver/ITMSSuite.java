/*
 * Defines the operations of a suite object: the same load, insert, update, rename and property
 * calls as sessions, plus lock calls and a query for script names. The constants give the COM
 * class id, the interface id and the bridge proxy class tied to this interface.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSSuite
{
	/**
	 * Interface id that the suite proxy's public constructors pass to the superclass.
	 */
	static final String IID = "085310DF-FAE7-11D3-82FD-000000000000";
	static final Class BRIDGECLASS = com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy.class;
	static final String CLSID = "0F677005-A904-4A5C-B999-FD4E0CAF75D6";

	void Load(String bsUID)
		throws IOException;

	void Insert(String bsName)
		throws IOException;

	void Update()
		throws IOException;

	void Rename(String bsNewName)
		throws IOException;

	String getName()
		throws IOException;

	String getUID()
		throws IOException;

	Object getPropertyValue(String bsPropertyID)
		throws IOException;

	void setPropertyValue(String bsPropertyID, Object pVariant)
		throws IOException;

	ITMSVariantArray getPropertyValues(String bsPropertyID)
		throws IOException;

	void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues)
		throws IOException;

	Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp)
		throws IOException;

	void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value)
		throws IOException;

	/**
	 * Returns a suite, so a copy stays on the suite interface.
	 */
	ITMSSuite Copy(String bsNewName)
		throws IOException;

	void AddLock()
		throws IOException;

	void RemoveLock()
		throws IOException;

	int IsLocked()
		throws IOException;

	void AddLockExclusive()
		throws IOException;

	ITMSVariantArray GetScriptNames()
		throws IOException;

}
