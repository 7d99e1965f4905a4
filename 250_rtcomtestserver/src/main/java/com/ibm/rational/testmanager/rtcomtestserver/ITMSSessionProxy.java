/*
 * Exposes a native session object through the session interface by forwarding every call to the
 * matching static method of the session JNI class, passing the inherited native_object handle.
 * Handles returned by native code become new proxies, with zero mapped to null. Proxies passed in
 * are reduced to handles inside a ComProxyLocalFrame, which is released in a finally block.
 * Construction either creates the object from a class id or adopts an existing handle or COM proxy
 * object.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSSessionProxy extends RtcomtestserverBridgeObjectProxy implements ITMSSession
{
	protected ITMSSessionProxy(String clsid, String iid)
		throws IOException
	{
		super(clsid, iid);
	}

	public ITMSSessionProxy(String clsid, String dumb1, Object dumb2)
		throws IOException
	{
		// Creates the object from the class id and always binds it to the session's fixed
		// interface id rather than one the caller gives.
		super(clsid, "A6041B65-057B-11D4-98A8-00C04F8D118A");
	}

	/**
	 * Adopts an existing native handle; unlike the other constructors it declares no IOException.
	 */
	public ITMSSessionProxy(long native_object)
	{
		super(native_object);
	}

	public ITMSSessionProxy(Object com_proxy_object)
		throws IOException
	{
		super(com_proxy_object, "A6041B65-057B-11D4-98A8-00C04F8D118A");
	}

	protected ITMSSessionProxy(Object com_proxy_object, String iid)
		throws IOException
	{
		super(com_proxy_object, iid);
	}

	// public members (ITMSSession):

	public void Load(String bsUID)
		throws IOException
	{
		ITMSSessionJNI.Load(native_object, bsUID);
	}

	public void Insert(String bsName)
		throws IOException
	{
		ITMSSessionJNI.Insert(native_object, bsName);
	}

	public void Update()
		throws IOException
	{
		ITMSSessionJNI.Update(native_object);
	}

	public void Rename(String bsNewName)
		throws IOException
	{
		ITMSSessionJNI.Rename(native_object, bsNewName);
	}

	public String getName()
		throws IOException
	{
		return ITMSSessionJNI.getName(native_object);
	}

	public String getUID()
		throws IOException
	{
		return ITMSSessionJNI.getUID(native_object);
	}

	public Object getPropertyValue(String bsPropertyID)
		throws IOException
	{
		Object pVariant = ITMSSessionJNI.getPropertyValue(native_object, bsPropertyID);
		return pVariant;
	}

	public void setPropertyValue(String bsPropertyID, Object pVariant)
		throws IOException
	{
		ITMSSessionJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
	}

	public ITMSVariantArray getPropertyValues(String bsPropertyID)
		throws IOException
	{
		long nativePValues = ITMSSessionJNI.getPropertyValues(native_object, bsPropertyID);
		// A zero handle yields null rather than a proxy around nothing; a handle of 4096, for
		// example, becomes a new variant array proxy that wraps 4096.
		ITMSVariantArray pValues = (nativePValues == 0) ? null : new ITMSVariantArrayProxy(nativePValues);
		return pValues;
	}

	public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues)
		throws IOException
	{
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		try
		{
			// A null array is sent as handle 0; otherwise the frame turns the proxy into a native
			// handle for the call. The finally block releases the frame even if the native call
			// throws.
			ITMSSessionJNI.setPropertyValues(native_object, bsPropertyID, (pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class)));
		}
		finally
		{
			com_proxy_locals.release();
		}
	}

	public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp)
		throws IOException
	{
		// The name and operator arrays are passed by reference, so any element the native code
		// sets is visible to the caller afterwards.
		return ITMSSessionJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);
	}

	public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value)
		throws IOException
	{
		ITMSSessionJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);
	}

	public ITMSAssetCol GetScripts() 
	throws IOException 
	{
		long nativePpiAssetCol = ITMSSessionJNI.GetScripts(native_object);
		ITMSAssetCol ppiAssetCol = nativePpiAssetCol == 0 ? null : new ITMSAssetColProxy(nativePpiAssetCol);
		return ppiAssetCol;
	}

	public void AddScript(String bsUID) 
	throws IOException 
	{
		ITMSSessionJNI.AddScript(native_object, bsUID);
	}

	public void RemoveScript(String bsUID) 
	throws IOException 
	{
		ITMSSessionJNI.RemoveScript(native_object, bsUID);
	}
	
	public ITMSSession Copy(String bsNewName) 
	throws IOException 
	{
		long nativePpiNewSession = ITMSSessionJNI.Copy(native_object, bsNewName);
		// The copy gets its own proxy, and this proxy keeps pointing at the original object.
		ITMSSession ppiNewSession = nativePpiNewSession == 0 ? null : new ITMSSessionProxy(nativePpiNewSession);
		return ppiNewSession;
	}

	public void AddSessionScriptsToDatastore(int bOverwrite)
	throws IOException 
	{
		ITMSSessionJNI.AddSessionScriptsToDatastore(native_object, bOverwrite);
	}
}
