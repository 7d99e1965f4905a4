package com.ibm.rational.testmanager.rtcomtestserver;

/*
 * Interface for object
 * <dual
 *   helpstring="Script/data source node"
 *   name="TMSScriptSourceNode"
 *   oleautomation="true"
 *   uuid="F8818DCC-E1BF-48E1-905B-E1750830924A"
 * >
 */
public interface ITMSScriptSourceNode
{
	/*
	 * Constants
	 */
	public static final String IID = "F8818DCC-E1BF-48E1-905B-E1750830924A";
	/**
	 * BRIDGECLASS names the package's shared bridge proxy base, not ITMSScriptSourceNodeProxy
	 * itself.
	 */
	public static final Class BRIDGECLASS = com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy.class;
	/**
	 * CLSID names the class to create; IID above names the interface requested from it.
	 */
	public static final String CLSID = "630200CC-DF45-4278-9D25-A631FA771857";

	/*
	 * Properties
	 */

	/*
	 * Property Name
	 */
	public java.lang.String getName() throws java.io.IOException;

	/*
	 * Property Type
	 */
	/* Script element type. */
	public java.lang.String getType() throws java.io.IOException;

	/*
	 * Property IsContainer
	 */
	/* Can have children? */
	public int getIsContainer() throws java.io.IOException;

	/*
	 * Property IsImplementation
	 */
	/* Is an implementation element? */
	public int getIsImplementation() throws java.io.IOException;

	/*
	 * Property NodeID
	 */
	public java.lang.String getNodeID() throws java.io.IOException;

	/*
	 * Property SourceUID
	 */
	public java.lang.String getSourceUID() throws java.io.IOException;

}

// End of code
