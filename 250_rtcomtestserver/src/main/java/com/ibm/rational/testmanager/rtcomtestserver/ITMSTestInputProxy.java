package com.ibm.rational.testmanager.rtcomtestserver;

/**
 * Java proxy for an ITMSTestInput COM object. Every member forwards to ITMSTestInputJNI with the
 * pointer held in native_object and returns the native result unchanged.
 */
public class ITMSTestInputProxy extends com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy implements ITMSTestInput
{
	protected ITMSTestInputProxy(java.lang.String clsid, java.lang.String iid) throws java.io.IOException {
		super(clsid, iid);
	}

	public ITMSTestInputProxy(java.lang.String clsid, java.lang.String typelib_tlbid, java.lang.Object typelib_pLIBATTR) throws java.io.IOException {
		// The type-library arguments are ignored. The interface ID is fixed to the one for
		// ITMSTestInput.
		super(clsid, "504A2C0A-3965-11D4-A14D-00C04F484503");
	}

	/**
	 * Wraps an existing native pointer. ITMSTestInputSourceProxy calls this only after checking
	 * that the pointer is not 0.
	 */
	public ITMSTestInputProxy(long native_object) {
		super(native_object);
	}

	public ITMSTestInputProxy(java.lang.Object com_proxy_object)  throws java.io.IOException {
		super(com_proxy_object, "504A2C0A-3965-11D4-A14D-00C04F484503");
	}

	protected ITMSTestInputProxy(java.lang.Object com_proxy_object, java.lang.String iid) throws java.io.IOException {
		super(com_proxy_object, iid);
	}

	/**
	* Returns the name of the <code>ITMSTestInput</code> as it appears in
	* external repository.
	*/
	public String getName() throws java.io.IOException
	{
		return com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputJNI.getName(this.native_object);
	}

	/**
	* Returns the subtype of the <code>ITMSTestInput</code>.
	*/
	public String getSubType() throws java.io.IOException
	{
		return com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputJNI.getSubType(this.native_object);
	}

	/**
	* Returns if the TestInput is a container (i.e. branch or folder).
	*/
	public int getIsContainer() throws java.io.IOException
	{
		// The flag comes back as the raw int from native code and is not converted to a boolean.
		return com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputJNI.getIsContainer(this.native_object);
	}

	/**
	* Returns if the TestInput was added/modified after the last
	* verification
	*/
	public int getNeedsValidation() throws java.io.IOException
	{
		// Like getIsContainer, this returns the native int without turning it into a boolean.
		return com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputJNI.getNeedsValidation(this.native_object);
	}

	/**
	* Returns the ID of a <code>ITMSTestInput</code> as it appears in
	* external repository.
	*/
	public String getNodeID() throws java.io.IOException
	{
		return com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputJNI.getNodeID(this.native_object);
	}

	/**
	* Returns the unique ID of an <code>ITMSTestInputSource</code> as it appears in
	* external repository.
	*/
	public String getSourceUID() throws java.io.IOException
	{
		return com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputJNI.getSourceUID(this.native_object);
	}

	/**
	* Opens the "Properties" dialog.
	* @param lhwndParent : the window handle to be used as parent.
	*/
	public void DisplayProperties(int lhwndParent) throws java.io.IOException
	{
		// The handle is passed through unchanged as an int.
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputJNI.DisplayProperties(this.native_object,lhwndParent);
	}

}
