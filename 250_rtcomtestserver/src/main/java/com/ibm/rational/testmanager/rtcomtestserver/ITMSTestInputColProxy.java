/*
 * Wraps a native test-input collection behind the ITMSTestInputCol interface. Each method passes
 * the pointer held in native_object to a static native method on ITMSTestInputColJNI and converts
 * the result. Counts and items come back directly, and an enumeration pointer is wrapped in a
 * NewEnum. AddItem turns a Java argument into a native pointer for the length of one call.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSTestInputColProxy extends com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy implements ITMSTestInputCol
{
	protected ITMSTestInputColProxy(java.lang.String clsid, java.lang.String iid) throws java.io.IOException {
		super(clsid, iid);
	}

	/**
	 * The two type-library arguments are not passed on; the interface ID string is fixed here
	 * rather than taken from the caller.
	 */
	public ITMSTestInputColProxy(java.lang.String clsid, java.lang.String typelib_tlbid, java.lang.Object typelib_pLIBATTR) throws java.io.IOException {
		super(clsid, "504A2C1C-3965-11D4-A14D-00C04F484503");
	}

	/**
	 * Adopts an existing native pointer, which is why this constructor, unlike the others,
	 * declares no IOException.
	 */
	public ITMSTestInputColProxy(long native_object) {
		super(native_object);
	}

	public ITMSTestInputColProxy(java.lang.Object com_proxy_object)  throws java.io.IOException {
		super(com_proxy_object, "504A2C1C-3965-11D4-A14D-00C04F484503");
	}

	protected ITMSTestInputColProxy(java.lang.Object com_proxy_object, java.lang.String iid) throws java.io.IOException {
		super(com_proxy_object, iid);
	}

	public int getCount() throws java.io.IOException
	{
		return com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputColJNI.getCount(this.native_object);
	}

	public Object getItem(Object index) throws java.io.IOException
	{
		return com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputColJNI.getItem(this.native_object,index);
	}

	public java.util.Enumeration getEnumeration() throws java.io.IOException
	{
		long nativePVal = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputColJNI.getEnumeration(this.native_object);
		// A zero pointer means there is no enumeration and yields null instead of an enumerator.
		return (nativePVal == 0 ? null : new com.ibm.rjcb.ComObjectProxy.NewEnum(nativePVal));
	}

	public void AddItem(Object piTestInput,
		java.lang.String bsUID) throws java.io.IOException
	{
		// The local frame holds native pointers made for this call; release runs in finally, so it
		// also runs when the native call throws.
		com.ibm.rjcb.ComProxyLocalFrame com_proxy_locals = new com.ibm.rjcb.ComProxyLocalFrame();
		try {
		// A null test input is sent as pointer 0 instead of being converted.
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputColJNI.AddItem(this.native_object, piTestInput == null ? 0 : com_proxy_locals.nativeObject(piTestInput,null),
			bsUID);
		} finally {
		com_proxy_locals.release();
		}
	}

}
