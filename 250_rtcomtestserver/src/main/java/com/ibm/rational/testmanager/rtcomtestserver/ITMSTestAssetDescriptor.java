/*
 * Defines a test asset descriptor with read-only accessors for its name, type, ids, external name
 * and two int flags, plus Initialize to set uid, name and type together.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSTestAssetDescriptor
{
	static final String IID = "BC32056F-0EE0-11D4-98B0-00C04F8D118A";
	static final Class BRIDGECLASS = com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy.class;
	static final String CLSID = "F9A75E80-8449-4E38-AECC-1BEF50D77F9F";

	String getName()
		throws IOException;

	String getType()
		throws IOException;

	String getUID()
		throws IOException;

	/**
	 * The only setter here; every other member only reads.
	 */
	void Initialize(String bsUID, String bsName, String bsType)
		throws IOException;

	String getNodeID()
		throws IOException;

	String getSourceUID()
		throws IOException;

	int getIsInherited()
		throws IOException;

	int getIsSuspect()
		throws IOException;

	String getExternalName()
		throws IOException;

}
