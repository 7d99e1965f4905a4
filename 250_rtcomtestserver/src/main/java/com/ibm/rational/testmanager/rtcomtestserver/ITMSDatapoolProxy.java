/*
 * Lets Java callers use a native datapool object through the ITMSDatapool interface. Each
 * forwarded method passes the inherited native_object handle and its own arguments to the matching
 * static method of ITMSDatapoolJNI. It returns the result unchanged, except where a long handle
 * comes back. getPropertyValues wraps a nonzero handle in an ITMSVariantArrayProxy and Copy wraps
 * one in a new ITMSDatapoolProxy; both return null for 0. setPropertyValues works the other way,
 * turning a Java array object into a handle for the native call.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

public class ITMSDatapoolProxy extends RtcomtestserverBridgeObjectProxy implements ITMSDatapool
{
	protected ITMSDatapoolProxy(String clsid, String iid) throws java.io.IOException
	{
		super(clsid, iid);
	}

    /**
     * dumb1 and dumb2 are not read; the superclass always gets the fixed interface id written
     * here, whatever the caller passes.
     */
    public ITMSDatapoolProxy(String clsid, String dumb1, Object dumb2) throws java.io.IOException
	{
		super(clsid, "A6041B82-057B-11D4-98A8-00C04F8D118A");
	}

	/**
	 * Wraps a handle obtained elsewhere, with no interface id; Copy builds its result through this
	 * constructor.
	 */
	public ITMSDatapoolProxy(long native_object) {super(native_object);}

	public ITMSDatapoolProxy(Object com_proxy_object) throws java.io.IOException
	{
		super(com_proxy_object, "A6041B82-057B-11D4-98A8-00C04F8D118A");
	}


	protected ITMSDatapoolProxy(Object com_proxy_object,String iid) throws java.io.IOException
	{
		super(com_proxy_object,iid);
	}

// Forwarded methods
	public void Load( String bsUID ) throws java.io.IOException
	{
			ITMSDatapoolJNI.Load( native_object ,  bsUID );
	}
	public void Insert( String bsName ) throws java.io.IOException
	{
			ITMSDatapoolJNI.Insert( native_object ,  bsName );
	}
	public void Update() throws java.io.IOException
	{
			ITMSDatapoolJNI.Update( native_object  );
	}
	public void Rename( String bsNewName ) throws java.io.IOException
	{
			ITMSDatapoolJNI.Rename( native_object ,  bsNewName );
	}
	public String getName() throws java.io.IOException
	{
		String pVal;

			pVal = ITMSDatapoolJNI.getName( native_object  );
return pVal;
	}
	public String getUID() throws java.io.IOException
	{
		String pVal;

			pVal = ITMSDatapoolJNI.getUID( native_object  );
return pVal;
	}
	public Object getPropertyValue( String bsPropertyID ) throws java.io.IOException
	{
		Object pVariant;

			pVariant = ITMSDatapoolJNI.getPropertyValue( native_object ,  bsPropertyID );
return pVariant;
	}
	public void setPropertyValue( String bsPropertyID , Object pVariant ) throws java.io.IOException
	{
			ITMSDatapoolJNI.setPropertyValue( native_object ,  bsPropertyID ,  pVariant );
	}
	public ITMSVariantArray getPropertyValues( String bsPropertyID ) throws java.io.IOException
	{
		long nativePValues = ITMSDatapoolJNI.getPropertyValues( native_object ,  bsPropertyID );
		// A 0 handle yields null rather than a proxy, so callers must check for null before use.
		return nativePValues == 0 ? null : new ITMSVariantArrayProxy(nativePValues);
	}
	public void setPropertyValues( String bsPropertyID , ITMSVariantArray pValues ) throws java.io.IOException
	{
		  // The frame is created before pValues is turned into a handle and released only after
		  // the native call returns or throws. The handle is used only within this call. A null pValues is
		  // sent as 0.
		  ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		  try {
			ITMSDatapoolJNI.setPropertyValues( native_object ,  bsPropertyID ,  pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class) );
		  } finally {
		 com_proxy_locals.release();
		  }
	}
	public Object GetPropertyNamedValue( String bsPropertyID , String pName[] , short pOp[] ) throws java.io.IOException
	{
		Object pVal;

			// pName and pOp are handed over as the caller's own array objects, so any element the
			// native side writes is visible to the caller after return.
			pVal = ITMSDatapoolJNI.GetPropertyNamedValue( native_object ,  bsPropertyID ,  pName ,  pOp );
return pVal;
	}
	public void PutPropertyNamedValue( String bsPropertyID , String sName , short iOp , Object value ) throws java.io.IOException
	{
			ITMSDatapoolJNI.PutPropertyNamedValue( native_object ,  bsPropertyID ,  sName ,  iOp ,  value );
	}
	public int getMaxLength( String bsPropertyID ) throws java.io.IOException
	{
		int pLen;

			pLen = ITMSDatapoolJNI.getMaxLength( native_object ,  bsPropertyID );
return pLen;
	}
	public ITMSDatapool Copy( String bsNewName ) throws java.io.IOException
	{
		long nativePpiNewDatapool = ITMSDatapoolJNI.Copy( native_object ,  bsNewName );
		// Each nonzero handle gets a fresh proxy, so two Copy calls return two distinct Java
		// objects; 0 gives null.
		return nativePpiNewDatapool == 0 ? null : new ITMSDatapoolProxy(nativePpiNewDatapool);
	}
}
;
