/*
 * Defines a collection interface with a count, item lookup by an index passed as Object,
 * enumeration over the items, and adding an item under a uid.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;
import java.util.Enumeration;

public interface ITMSTestAssetDescriptorCol
{
	static final String IID = "9D091C0D-0FB6-11D4-98B2-00C04F8D118A";
	static final Class BRIDGECLASS = com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy.class;
	static final String CLSID = "B31C4866-A302-49CB-BDF6-2F0E836DD7D2";

	int getCount()
		throws IOException;

	Object getItem(Object index)
		throws IOException;

	Enumeration getEnumeration()
		throws IOException;

	void AddItem(Object piItem, String bsUID)
		throws IOException;

}
