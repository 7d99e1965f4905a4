/*
 * Exposes a native collection through the collection interface, forwarding each call to the
 * collection JNI class with the inherited handle. Enumerations come back as handles wrapped in
 * ComObjectProxy.NewEnum. Items being added are converted to handles inside a frame that is
 * released in a finally block.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComObjectProxy;
import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;
import java.util.Enumeration;

public class ITMSTestAssetDescriptorColProxy extends com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy implements ITMSTestAssetDescriptorCol
{
	protected ITMSTestAssetDescriptorColProxy(String clsid, String iid)
		throws IOException
	{
		super(clsid, iid);
	}

	public ITMSTestAssetDescriptorColProxy(String clsid, String dumb1, Object dumb2)
		throws IOException
	{
		super(clsid, IID);
	}

	public ITMSTestAssetDescriptorColProxy(long native_object)
	{
		super(native_object);
	}

	public ITMSTestAssetDescriptorColProxy(Object com_proxy_object)
		throws IOException
	{
		super(com_proxy_object, IID);
	}

	protected ITMSTestAssetDescriptorColProxy(Object com_proxy_object, String iid)
		throws IOException
	{
		super(com_proxy_object, iid);
	}

	// public members (ITMSTestAssetDescriptorCol):

	public int getCount()
		throws IOException
	{
		return ITMSTestAssetDescriptorColJNI.getCount(native_object);
	}

	public Object getItem(Object index)
		throws IOException
	{
		return ITMSTestAssetDescriptorColJNI.getItem(native_object, index);
	}

	public Enumeration getEnumeration()
		throws IOException
	{
		long nativePVal = ITMSTestAssetDescriptorColJNI.getEnumeration(native_object);
		// Zero gives null; otherwise NewEnum wraps the handle and is returned as an Enumeration.
		return (nativePVal == 0) ? null : new ComObjectProxy.NewEnum(nativePVal);
	}

	public void AddItem(Object piItem, String bsUID)
		throws IOException
	{
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		try
		{
			// A null item is sent as handle 0. No interface class is given to the frame because
			// the item is typed only as Object.
			ITMSTestAssetDescriptorColJNI.AddItem(native_object, (piItem == null ? 0 : com_proxy_locals.nativeObject(piItem, null)), bsUID);
		}
		finally
		{
			com_proxy_locals.release();
		}
	}

}
