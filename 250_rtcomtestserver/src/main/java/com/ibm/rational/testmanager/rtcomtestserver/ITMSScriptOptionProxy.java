/*
 * Exposes a native script option object to Java through read-only property getters. Each getter
 * forwards the handle held in native_object to the matching static method of ITMSScriptOptionJNI
 * and returns the result unchanged. The object is built through the superclass from a class ID,
 * from an existing native handle, or from another proxy object.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

/*
 * ITMSScriptOptionProxy proxy class for object
 * <class
 *   automation="false"
 *   helpstring="Script Option"
 *   name="TMSScriptOption"
 * >
 */
public class ITMSScriptOptionProxy extends RtcomtestserverBridgeObjectProxy implements ITMSScriptOption
{
	/*
	 * Constructor
	 */
	protected ITMSScriptOptionProxy(String clsid, String iid) throws java.io.IOException
	{
		super(clsid, iid);
	}

	/*
	 * Constructor
	 */
	public ITMSScriptOptionProxy(String clsid, String dumb1, java.lang.Object dumb2) throws java.io.IOException
	{
		// The two trailing arguments are ignored and the interface ID is fixed here, so the caller
		// supplies only the class ID.
		super(clsid, "B8C5D424-3475-11D5-85C3-0010A4F8FFAB");
	}

   /*
    * Constructor
    */
	public ITMSScriptOptionProxy(long native_object)
	{
		super(native_object);
	}

	/*
	 * Constructor
	 */
	public ITMSScriptOptionProxy(java.lang.Object com_proxy_object) throws java.io.IOException
	{
		super(com_proxy_object, "B8C5D424-3475-11D5-85C3-0010A4F8FFAB");
	}

	/*
	 * Constructor
	 */
	protected ITMSScriptOptionProxy(java.lang.Object com_proxy_object, String iid) throws java.io.IOException
	{
		super(com_proxy_object, iid);
	}

	/*
	 * Properties
	 */

	/*
	 * Property Name
	 */
	public String getName() throws java.io.IOException
	{
		return ITMSScriptOptionJNI.getName(this.native_object);
	}

	/*
	 * Property Value
	 */
	public String getValue() throws java.io.IOException
	{
		return ITMSScriptOptionJNI.getValue(this.native_object);
	}

	/*
	 * Property IsConfigured
	 */
	public int getIsConfigured() throws java.io.IOException
	{
		// The flag is returned as the int the native call gives, not as a Java boolean.
		return ITMSScriptOptionJNI.getIsConfigured(this.native_object);
	}

	/*
	 * Property ConfigurationUID
	 */
	public String getConfigurationUID() throws java.io.IOException
	{
		return ITMSScriptOptionJNI.getConfigurationUID(this.native_object);
	}

}

// End of code
