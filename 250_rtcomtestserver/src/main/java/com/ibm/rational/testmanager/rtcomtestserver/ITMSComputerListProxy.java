/*
 * Implements the computer list interface by passing each call to ITMSComputerListJNI together with
 * the inherited native_object handle. Plain values are returned as they are. Handles for variant
 * arrays, the member collection and copied lists are wrapped in their proxy types, and zero maps
 * to null. setPropertyValues turns its Java array into a native handle within a ComProxyLocalFrame
 * and releases the frame in a finally block.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSComputerListProxy extends RtcomtestserverBridgeObjectProxy
		implements ITMSComputerList 
{

	protected ITMSComputerListProxy(String clsid, String iid) throws IOException
    {
		super(clsid, iid);
    }

    /**
     * The clsid is used, but dumb1 and dumb2 are ignored and ITMSComputerList.IID is always
     * passed.
     */
    public ITMSComputerListProxy(String clsid, String dumb1, Object dumb2) throws IOException
    {
        super(clsid, IID);
    }

    /**
     * Used by Copy to wrap the handle of a newly created list.
     */
    public ITMSComputerListProxy(long native_object)
    {
        super(native_object);
    }

    public ITMSComputerListProxy(Object com_proxy_object) throws IOException
    {
        super(com_proxy_object, IID);
    }

    protected ITMSComputerListProxy(Object com_proxy_object, String iid) throws IOException
    {
        super(com_proxy_object, iid);
    }
	
	public void Load(String bsUID) throws IOException 
	{
		ITMSComputerListJNI.Load(native_object, bsUID);
	}

	public void Insert(String bsName) throws IOException 
	{
		ITMSComputerListJNI.Insert(native_object, bsName);
	}

	public void Update() throws IOException 
	{
		ITMSComputerListJNI.Update(native_object);
	}

	public void Rename(String bsNewName) throws IOException 
	{
		ITMSComputerListJNI.Rename(native_object, bsNewName);
	}

	public String getName() throws IOException 
	{
		return ITMSComputerListJNI.getName(native_object);
	}

	public String getUID() throws IOException 
	{
		return ITMSComputerListJNI.getUID(native_object);
	}

	public Object getPropertyValue(String bsPropertyID) throws IOException 
	{
		Object pVariant = ITMSComputerListJNI.getPropertyValue(
				native_object, bsPropertyID);
		return pVariant;
	}

	public void setPropertyValue(String bsPropertyID, Object pVariant)
			throws IOException 
	{
		ITMSComputerListJNI.setPropertyValue(native_object,
				bsPropertyID, pVariant);
	}

	public ITMSVariantArray getPropertyValues(String bsPropertyID)
			throws IOException 
	{
		long nativePValues = ITMSComputerListJNI.getPropertyValues(
				native_object, bsPropertyID);

		// A zero handle gives null; any other handle is wrapped in a new ITMSVariantArrayProxy.
		return (nativePValues == 0L) ? null : new ITMSVariantArrayProxy(
				nativePValues);
	}

	public void setPropertyValues(String bsPropertyID,
			ITMSVariantArray pValues) throws IOException 
	{
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		try {
			// A null pValues is sent as 0; otherwise the frame yields its native handle, and the
			// finally block releases the frame even if the native call throws.
			ITMSComputerListJNI.setPropertyValues(native_object,
					bsPropertyID, ((pValues == null) ? 0L : com_proxy_locals
							.nativeObject(pValues, ITMSVariantArray.class)));
		} finally {
			com_proxy_locals.release();
		}
	}

	public Object GetPropertyNamedValue(String bsPropertyID, String[] pName,
			short[] pOp) throws IOException 
	{
		return ITMSComputerListJNI.GetPropertyNamedValue(
				native_object, bsPropertyID, pName, pOp);
	}

	public void PutPropertyNamedValue(String bsPropertyID, String sName,
			short iOp, Object value) throws IOException 
	{
		ITMSComputerListJNI.PutPropertyNamedValue(native_object,
				bsPropertyID, sName, iOp, value);
	}

	public int getMaxLength(String bsPropertyID) throws IOException 
	{
		int pLen = ITMSComputerListJNI.getMaxLength(native_object,
				bsPropertyID);

		return pLen;
	}

	/**
	 * Membership changes go straight to native code; no local copy of the member list is kept that
	 * would need updating.
	 */
	public void AddComputer(String bsUID) throws IOException 
	{
		ITMSComputerListJNI.AddComputer(native_object, bsUID);
	}

	public void RemoveComputer(String bsUID) throws IOException 
	{
		ITMSComputerListJNI.RemoveComputer(native_object, bsUID);
	}

	public ITMSAssetCol GetComputers() throws IOException 
	{
		long nativePpiComputers = ITMSComputerListJNI.GetComputers(native_object);

		// Example: if GetComputers returns 0 the result is null, so callers must check it before
		// calling getCount on it.
		return (nativePpiComputers == 0L) ? null : new ITMSAssetColProxy(
				nativePpiComputers);
	}

	public void RemoveAllComputers() throws IOException 
	{
		ITMSComputerListJNI.RemoveAllComputers(native_object);
	}

	public ITMSComputerList Copy(String bsNewName) throws IOException 
	{
		long nativePpiNewComputerList = ITMSComputerListJNI.Copy(
				native_object,  bsNewName);

		// The copy gets its own proxy; this proxy's native_object is left unchanged.
		return (nativePpiNewComputerList == 0L) ? null
				: new ITMSComputerListProxy(nativePpiNewComputerList);
	}
}
