package com.ibm.rational.testmanager.rtcomtestserver;

/*
 * ITMSScriptSourceNodeColProxy proxy class for object
 * <dual
 *   helpstring="TMSScriptSourceNodeCol"
 *   name="TMSScriptSourceNodeCol"
 *   oleautomation="true"
 *   uuid="24FA35B0-890F-4988-BCD1-8B53423A19B1"
 * >
 */
public class ITMSScriptSourceNodeColProxy extends RtcomtestserverBridgeObjectProxy implements ITMSScriptSourceNodeCol
{
	/*
	 * Constructor
	 */
	protected ITMSScriptSourceNodeColProxy(String clsid, String iid) throws java.io.IOException
	{
		super(clsid, iid);
	}

	/*
	 * Constructor
	 */
	public ITMSScriptSourceNodeColProxy(String clsid, String dumb1, java.lang.Object dumb2) throws java.io.IOException
	{
		// dumb1 and dumb2 are ignored; the collection interface ID is fixed.
		super(clsid, "24FA35B0-890F-4988-BCD1-8B53423A19B1");
	}

   /*
    * Constructor
    */
	public ITMSScriptSourceNodeColProxy(long native_object)
	{
		super(native_object);
	}

	/*
	 * Constructor
	 */
	public ITMSScriptSourceNodeColProxy(java.lang.Object com_proxy_object) throws java.io.IOException
	{
		super(com_proxy_object, "24FA35B0-890F-4988-BCD1-8B53423A19B1");
	}

	/*
	 * Constructor
	 */
	protected ITMSScriptSourceNodeColProxy(java.lang.Object com_proxy_object, String iid) throws java.io.IOException
	{
		super(com_proxy_object, iid);
	}

	/*
	 * Properties
	 */

	/*
	 * Property Count
	 */
	public int getCount() throws java.io.IOException
	{
		return ITMSScriptSourceNodeColJNI.getCount(this.native_object);
	}

	/*
	 * Property Item
	 */
	public java.lang.Object getItem(java.lang.Object index) throws java.io.IOException
	{
		return ITMSScriptSourceNodeColJNI.getItem(this.native_object, index);
	}

	/*
	 * Property _NewEnum
	 */
	public java.util.Enumeration getEnumeration() throws java.io.IOException
	{
		long nativePVal = ITMSScriptSourceNodeColJNI.getEnumeration(this.native_object);
		// A zero pointer becomes null; otherwise the pointer is wrapped as a
		// java.util.Enumeration.
		return (nativePVal == 0)
			  ? null
			  : (new com.ibm.rjcb.ComObjectProxy.NewEnum(nativePVal));
	}

	/*
	 * Methods
	 */

	/*
	 * Function AddItem
	 */
	public void AddItem(java.lang.Object piTestInput, java.lang.String bsUID) throws java.io.IOException
	{
		// The frame owns the native reference made for piTestInput and is released only after
		// AddItem returns or throws, not before.
		com.ibm.rjcb.ComProxyLocalFrame com_proxy_locals = new com.ibm.rjcb.ComProxyLocalFrame();
		try {
		ITMSScriptSourceNodeColJNI.AddItem
			(this.native_object,
			(piTestInput == null) ? 0 : com_proxy_locals.nativeObject(piTestInput, null),
			bsUID);
		} finally {
		com_proxy_locals.release();
		}
	}

}

// End of code
