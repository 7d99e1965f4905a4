package com.ibm.rational.testmanager.rtcomtestserver;

/*
 * Interface for object
 * <dual
 *   helpstring="TMSScriptSourceNodeCol"
 *   name="TMSScriptSourceNodeCol"
 *   oleautomation="true"
 *   uuid="24FA35B0-890F-4988-BCD1-8B53423A19B1"
 * >
 */
public interface ITMSScriptSourceNodeCol
{
	/*
	 * Constants
	 */
	public static final String IID = "24FA35B0-890F-4988-BCD1-8B53423A19B1";
	/**
	 * Points to the shared bridge proxy base, as in ITMSScriptSourceNode.
	 */
	public static final Class BRIDGECLASS = com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy.class;
	/**
	 * The class ID differs from IID; both are needed to create and bind the collection.
	 */
	public static final String CLSID = "3E31A3ED-4F3C-4833-917F-02E832533CEB";

	/*
	 * Properties
	 */

	/*
	 * Property Count
	 */
	public int getCount() throws java.io.IOException;

	/*
	 * Property Item
	 */
	public java.lang.Object getItem(java.lang.Object index) throws java.io.IOException;

	/*
	 * Property _NewEnum
	 */
	public java.util.Enumeration getEnumeration() throws java.io.IOException;

	/*
	 * Methods
	 */

	/*
	 * Function AddItem
	 */
	public void AddItem(java.lang.Object piTestInput, java.lang.String bsUID) throws java.io.IOException;

}

// End of code
