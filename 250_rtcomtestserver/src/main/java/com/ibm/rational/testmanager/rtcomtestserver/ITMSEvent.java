/*
 * Declares getters only: a short type code plus asset type, name and UID strings, each able to
 * throw IOException.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public interface ITMSEvent
{
	public static final String IID = "7B67FBCD-6D8A-4D92-9CD2-6691D014F6CA";
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	public static final String CLSID = "2042D596-9DF8-427D-A0E4-B1A5D519B38F";
	public short getType() throws java.io.IOException;
	public String getAssetType() throws java.io.IOException;
	public String getAssetName() throws java.io.IOException;
	public String getAssetUID() throws java.io.IOException;

}
