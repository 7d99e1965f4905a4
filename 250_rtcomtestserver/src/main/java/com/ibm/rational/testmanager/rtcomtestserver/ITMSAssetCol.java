/*
 * Declares the Java view of a keyed collection of assets: a count, lookup of an item, name or UID
 * by a key object, an enumeration, ascending and descending sorts, and a check for a UID. IID and
 * CLSID identify the COM interface and class, and BRIDGECLASS names the proxy base used to reach
 * them.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;
import java.util.Enumeration;

public interface ITMSAssetCol 
{
	static final String IID = "BA3C61BC-E7F4-11D3-82D0-000000000000";
	static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	static final String CLSID = "864AF07C-86C4-40E6-8832-7C023365FEB6";
	int getCount() throws IOException;

	Object getItem(Object vKey) throws IOException;

	Enumeration getEnumeration() throws IOException;

	String getName(Object vKey) throws IOException;

	String getUID(Object vKey) throws IOException;

	void SortAscending() throws IOException;

	void SortDescending() throws IOException;

	int ItemExists(String bsUID) throws IOException;

	Object getUnLoadedItem(Object vKey) throws IOException;
}
