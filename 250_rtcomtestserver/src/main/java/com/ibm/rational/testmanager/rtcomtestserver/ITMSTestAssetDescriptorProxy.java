/*
 * Exposes a native descriptor through the descriptor interface. Each method forwards to the
 * descriptor JNI class with the inherited native_object handle and returns the result as-is, since
 * no member returns or accepts another native object. Construction either creates the object from
 * a class id bound to the descriptor interface id or adopts an existing handle or COM proxy
 * object.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestAssetDescriptorProxy extends com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy implements ITMSTestAssetDescriptor
{
	protected ITMSTestAssetDescriptorProxy(String clsid, String iid)
		throws IOException
	{
		super(clsid, iid);
	}

	public ITMSTestAssetDescriptorProxy(String clsid, String dumb1, Object dumb2)
		throws IOException
	{
		super(clsid, IID);
	}

	/**
	 * Adopts an existing handle; it is the only constructor that declares no IOException.
	 */
	public ITMSTestAssetDescriptorProxy(long native_object)
	{
		super(native_object);
	}

	public ITMSTestAssetDescriptorProxy(Object com_proxy_object)
		throws IOException
	{
		super(com_proxy_object, IID);
	}

	protected ITMSTestAssetDescriptorProxy(Object com_proxy_object, String iid)
		throws IOException
	{
		super(com_proxy_object, iid);
	}

	// public members (ITMSTestAssetDescriptor):

	public String getName()
		throws IOException
	{
		return ITMSTestAssetDescriptorJNI.getName(native_object);
	}

	public String getType()
		throws IOException
	{
		return ITMSTestAssetDescriptorJNI.getType(native_object);
	}

	public String getUID()
		throws IOException
	{
		return ITMSTestAssetDescriptorJNI.getUID(native_object);
	}

	public void Initialize(String bsUID, String bsName, String bsType)
		throws IOException
	{
		ITMSTestAssetDescriptorJNI.Initialize(native_object, bsUID, bsName, bsType);
	}

	public String getNodeID()
		throws IOException
	{
		return ITMSTestAssetDescriptorJNI.getNodeID(native_object);
	}

	public String getSourceUID()
		throws IOException
	{
		return ITMSTestAssetDescriptorJNI.getSourceUID(native_object);
	}

	public int getIsInherited()
		throws IOException
	{
		// The flag arrives as an int and is returned unconverted, so callers compare the value
		// themselves.
		return ITMSTestAssetDescriptorJNI.getIsInherited(native_object);
	}

	public int getIsSuspect()
		throws IOException
	{
		return ITMSTestAssetDescriptorJNI.getIsSuspect(native_object);
	}

	public String getExternalName()
		throws IOException
	{
		return ITMSTestAssetDescriptorJNI.getExternalName(native_object);
	}

}
