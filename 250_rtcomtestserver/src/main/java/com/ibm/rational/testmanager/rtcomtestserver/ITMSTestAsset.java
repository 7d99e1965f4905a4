/*
 * Defines the operations of a test asset: the same load, insert, update, rename and property calls
 * as sessions and suites. It adds moving, per-property maximum lengths, two int-valued flags and
 * lookup of a related asset by relation type. The constants name the COM class, the interface and
 * the bridge proxy class.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSTestAsset
{
	static final String IID = "FB19F9D7-EED4-11D3-A146-00C04F484503";
	static final Class BRIDGECLASS = com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy.class;
	static final String CLSID = "427B1FCF-877F-45AA-BFE3-1FBE82E33EC1";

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

	void Move(String bsNewPath)
		throws IOException;

	/**
	 * Takes a property id and returns the int limit the native object reports for that property.
	 */
	int getMaxLength(String bsPropertyID)
		throws IOException;

	int getCMManaged()
		throws IOException;

	void setCMManaged(int bCMManaged)
		throws IOException;

	int getCurrentlyUnderSC()
		throws IOException;

	/**
	 * Returns a descriptor object rather than a full asset.
	 */
	ITMSTestAssetDescriptor getRelatedAsset(String bsRelationType)
		throws IOException;

}
