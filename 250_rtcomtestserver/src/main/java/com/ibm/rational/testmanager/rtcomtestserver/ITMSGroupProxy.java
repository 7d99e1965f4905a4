/*
 * Implements ITMSGroup by forwarding each call to the matching ITMSGroupJNI method, passing the
 * inherited native_object handle first. Scalar and String results come back unchanged. Object
 * results arrive as long handles. getPropertyValues wraps a nonzero handle in an
 * ITMSVariantArrayProxy and getUsers wraps one in an ITMSAssetColProxy; both return null for 0.
 * setPropertyValues goes the other way, getting a handle for a Java ITMSVariantArray from a
 * ComProxyLocalFrame.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

public class ITMSGroupProxy extends RtcomtestserverBridgeObjectProxy implements ITMSGroup
{
	protected ITMSGroupProxy(String clsid, String iid) throws java.io.IOException
	{
		super(clsid, iid);
	}

    /**
     * The two extra arguments are unused; the interface id is fixed to the ITMSGroup.IID string.
     */
    public ITMSGroupProxy(String clsid, String dumb1, Object dumb2) throws java.io.IOException
	{
		super(clsid, "E95F8218-F68E-11D3-9897-00C04F8D118A");
	}

	public ITMSGroupProxy(long native_object) {super(native_object);}

	public ITMSGroupProxy(Object com_proxy_object) throws java.io.IOException
	{
		super(com_proxy_object, "E95F8218-F68E-11D3-9897-00C04F8D118A");
	}


	protected ITMSGroupProxy(Object com_proxy_object,String iid) throws java.io.IOException
	{
		super(com_proxy_object,iid);
	}

// Forwarded methods
	public void Load() throws java.io.IOException
	{
			ITMSGroupJNI.Load( native_object  );
	}
	public void Insert( String sID ) throws java.io.IOException
	{
			ITMSGroupJNI.Insert( native_object ,  sID );
	}
	public void Update() throws java.io.IOException
	{
			ITMSGroupJNI.Update( native_object  );
	}
	public String getName() throws java.io.IOException
	{
		String pVal;

			pVal = ITMSGroupJNI.getName( native_object  );
return pVal;
	}
	public String getUID() throws java.io.IOException
	{
		String pVal;

			pVal = ITMSGroupJNI.getUID( native_object  );
return pVal;
	}
	public Object getPropertyValue( String bsPropertyID ) throws java.io.IOException
	{
		Object pVariant;

			pVariant = ITMSGroupJNI.getPropertyValue( native_object ,  bsPropertyID );
return pVariant;
	}
	public void setPropertyValue( String bsPropertyID , Object pVariant ) throws java.io.IOException
	{
			ITMSGroupJNI.setPropertyValue( native_object ,  bsPropertyID ,  pVariant );
	}
	public ITMSVariantArray getPropertyValues( String bsPropertyID ) throws java.io.IOException
	{
		long nativePValues = ITMSGroupJNI.getPropertyValues( native_object ,  bsPropertyID );
		// Null when the native call returns 0.
		return nativePValues == 0 ? null : new ITMSVariantArrayProxy(nativePValues);
	}
	public void setPropertyValues( String bsPropertyID , ITMSVariantArray pValues ) throws java.io.IOException
	{
		  // The frame must exist before nativeObject is called on it. It is released in finally,
		  // so an IOException from the native call does not skip the release.
		  ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		  try {
			// A null pValues sends handle 0 without using the frame at all.
			ITMSGroupJNI.setPropertyValues( native_object ,  bsPropertyID ,  pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class) );
		  } finally {
		 com_proxy_locals.release();
		  }
	}
	public ITMSAssetCol getUsers() throws java.io.IOException
	{
		long nativePpiTMSAssetCol = ITMSGroupJNI.getUsers( native_object  );
		// Each nonzero handle gets a new ITMSAssetColProxy; 0 gives null.
		return nativePpiTMSAssetCol == 0 ? null : new ITMSAssetColProxy(nativePpiTMSAssetCol);
	}
	public int getObjectPrivilege( String sTypeID , int lOperation ) throws java.io.IOException
	{
		int pVal;

			pVal = ITMSGroupJNI.getObjectPrivilege( native_object ,  sTypeID ,  lOperation );
return pVal;
	}
	/**
	 * Here pVal is the value to store, although it shares its name with the getter's result
	 * variable.
	 */
	public void setObjectPrivilege( String sTypeID , int lOperation , int pVal ) throws java.io.IOException
	{
			ITMSGroupJNI.setObjectPrivilege( native_object ,  sTypeID ,  lOperation ,  pVal );
	}
	public int getAdminPrivilege( int lOperation ) throws java.io.IOException
	{
		int pVal;

			pVal = ITMSGroupJNI.getAdminPrivilege( native_object ,  lOperation );
return pVal;
	}
	public void setAdminPrivilege( int lOperation , int pVal ) throws java.io.IOException
	{
			ITMSGroupJNI.setAdminPrivilege( native_object ,  lOperation ,  pVal );
	}
	public int getMaxLength( String bsPropertyID ) throws java.io.IOException
	{
		int pLen;

			pLen = ITMSGroupJNI.getMaxLength( native_object ,  bsPropertyID );
return pLen;
	}
}
;
