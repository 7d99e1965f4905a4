package com.ibm.rational.testmanager.rtcomtestserver;

/*
 * ITMSScriptSourceNodeProxy proxy class for object
 * <dual
 *   helpstring="Script/data source node"
 *   name="TMSScriptSourceNode"
 *   oleautomation="true"
 *   uuid="F8818DCC-E1BF-48E1-905B-E1750830924A"
 * >
 */
public class ITMSScriptSourceNodeProxy extends RtcomtestserverBridgeObjectProxy implements ITMSScriptSourceNode
{
	/*
	 * Constructor
	 */
	protected ITMSScriptSourceNodeProxy(String clsid, String iid) throws java.io.IOException
	{
		super(clsid, iid);
	}

	/*
	 * Constructor
	 */
	public ITMSScriptSourceNodeProxy(String clsid, String dumb1, java.lang.Object dumb2) throws java.io.IOException
	{
		// dumb1 and dumb2 are ignored; the node's interface ID is fixed, so only clsid varies.
		super(clsid, "F8818DCC-E1BF-48E1-905B-E1750830924A");
	}

   /*
    * Constructor
    */
	public ITMSScriptSourceNodeProxy(long native_object)
	{
		// Wraps an already obtained native pointer; no interface ID is passed and no IOException
		// is declared.
		super(native_object);
	}

	/*
	 * Constructor
	 */
	public ITMSScriptSourceNodeProxy(java.lang.Object com_proxy_object) throws java.io.IOException
	{
		// Binds an existing proxy object to this interface's fixed ID.
		super(com_proxy_object, "F8818DCC-E1BF-48E1-905B-E1750830924A");
	}

	/*
	 * Constructor
	 */
	protected ITMSScriptSourceNodeProxy(java.lang.Object com_proxy_object, String iid) throws java.io.IOException
	{
		super(com_proxy_object, iid);
	}

	/*
	 * Properties
	 */

	/*
	 * Property Name
	 */
	public java.lang.String getName() throws java.io.IOException
	{
		return ITMSScriptSourceNodeJNI.getName(this.native_object);
	}

	/*
	 * Property Type
	 */
	/* Script element type. */
	public java.lang.String getType() throws java.io.IOException
	{
		return ITMSScriptSourceNodeJNI.getType(this.native_object);
	}

	/*
	 * Property IsContainer
	 */
	/* Can have children? */
	public int getIsContainer() throws java.io.IOException
	{
		// An int flag rather than a boolean; callers test the raw value.
		return ITMSScriptSourceNodeJNI.getIsContainer(this.native_object);
	}

	/*
	 * Property IsImplementation
	 */
	/* Is an implementation element? */
	public int getIsImplementation() throws java.io.IOException
	{
		// Same int flag convention as IsContainer.
		return ITMSScriptSourceNodeJNI.getIsImplementation(this.native_object);
	}

	/*
	 * Property NodeID
	 */
	public java.lang.String getNodeID() throws java.io.IOException
	{
		return ITMSScriptSourceNodeJNI.getNodeID(this.native_object);
	}

	/*
	 * Property SourceUID
	 */
	public java.lang.String getSourceUID() throws java.io.IOException
	{
		return ITMSScriptSourceNodeJNI.getSourceUID(this.native_object);
	}

}

// End of code
