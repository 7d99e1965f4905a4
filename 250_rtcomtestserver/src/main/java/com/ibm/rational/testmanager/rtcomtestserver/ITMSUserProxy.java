/*
 * Implements ITMSUser by forwarding every call to ITMSUserJNI along with the handle kept in the
 * inherited native_object field. Object results arrive as long handles: 0 becomes null, and any
 * other value is wrapped in an ITMSVariantArrayProxy or ITMSAssetColProxy. Object arguments travel
 * the other way: null is sent as 0, and anything else gets a handle through a ComProxyLocalFrame
 * that is released in finally once the native call ends.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSUserProxy extends RtcomtestserverBridgeObjectProxy implements ITMSUser
{



	protected ITMSUserProxy(String clsid, String iid) throws IOException
	{
		super (clsid, iid );
	}

	/**
	 * Both extra arguments are ignored, and the identifier passed on is the same string as
	 * ITMSUser.IID.
	 */
	public ITMSUserProxy(String clsid, String dumb1, Object dumb2) throws IOException
	{
		super (clsid, "E95F8206-F68E-11D3-9897-00C04F8D118A" ) ;
	}

	/**
	 * Wraps a handle already obtained from native code, as ITMSUserGroupServerProxy.CreateUser
	 * does with the handle it receives.
	 */
	public ITMSUserProxy(long native_object)
	{
		super(native_object);
	}
	
	public ITMSUserProxy(Object com_proxy_object) throws IOException
	{
		super(com_proxy_object, "E95F8206-F68E-11D3-9897-00C04F8D118A");
	}

	protected ITMSUserProxy(Object com_proxy_object, String iid) throws IOException
	{
		super(com_proxy_object, iid);
	}
	public void Load() throws IOException
	{
		ITMSUserJNI.Load(native_object);
		return;
		
	}
	public void Insert(String sID) throws IOException
	{
		ITMSUserJNI.Insert(native_object, sID);
		return;
		
	}
	public void Update() throws IOException
	{
		ITMSUserJNI.Update(native_object);
		return;
		
	}
	public String getName() throws IOException
	{
		return ITMSUserJNI.getName(native_object);
		
	}
	public String getUID() throws IOException
	{
		return ITMSUserJNI.getUID(native_object);
		
	}
	public Object getPropertyValue(String bsPropertyID) throws IOException
	{
		Object pVariant = ITMSUserJNI.getPropertyValue(native_object, bsPropertyID);
		return pVariant;
		
	}
	public void setPropertyValue(String bsPropertyID, Object pVariant) throws IOException
	{
		ITMSUserJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
		return;
		
	}
	public ITMSVariantArray getPropertyValues(String bsPropertyID) throws IOException
	{
		long nativePValues = ITMSUserJNI.getPropertyValues(native_object, bsPropertyID);
		// A handle of 0 gives null rather than an empty array proxy.
		return nativePValues == 0 ? null : new ITMSVariantArrayProxy(nativePValues);
		
	}
	public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws IOException
	{
		// The frame owns the handle made for pValues, and release in finally runs even when the
		// native call throws.
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		try
		{
			ITMSUserJNI.setPropertyValues(native_object, bsPropertyID, pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class));
		}
		finally
		{
			com_proxy_locals.release();
		}
		return;
		
	}
	public int getObjectPrivilege(String sTypeID, int lOperation) throws IOException
	{
		return ITMSUserJNI.getObjectPrivilege(native_object, sTypeID, lOperation);
		
	}
	public int getAdminPrivilege(int lOperation) throws IOException
	{
		return ITMSUserJNI.getAdminPrivilege(native_object, lOperation);
		
	}
	public ITMSAssetCol getGroups() throws IOException
	{
		long nativePpiTMSAssetCol = ITMSUserJNI.getGroups(native_object);
		return nativePpiTMSAssetCol == 0 ? null : new ITMSAssetColProxy(nativePpiTMSAssetCol);
		
	}
	public int getMaxLength(String bsPropertyID) throws IOException
	{
		int pLen = ITMSUserJNI.getMaxLength(native_object, bsPropertyID);
		return pLen;
		
	}
	public void AddGroup(ITMSGroup piGroup) throws IOException
	{
		// The group is converted to a handle only when it is non-null; a null group is sent to the
		// native side as 0.
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		try
		{
			ITMSUserJNI.AddGroup(native_object, piGroup == null ? 0 : com_proxy_locals.nativeObject(piGroup, ITMSGroup.class));
		}
		finally
		{
			com_proxy_locals.release();
		}
		return;
		
	}
	public void RemoveGroup(ITMSGroup piGroup) throws IOException
	{
		// Uses the same frame handling as AddGroup, releasing the frame right after this one
		// native call.
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		try
		{
			ITMSUserJNI.RemoveGroup(native_object, piGroup == null ? 0 : com_proxy_locals.nativeObject(piGroup, ITMSGroup.class));
		}
		finally
		{
			com_proxy_locals.release();
		}
		return;
		
	}
}
