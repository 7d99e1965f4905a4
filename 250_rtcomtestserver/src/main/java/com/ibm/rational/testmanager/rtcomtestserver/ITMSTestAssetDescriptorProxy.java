package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Java view of a descriptor. Every method forwards to ITMSTestAssetDescriptorJNI with the handle
 * held by the base class.
 */
public class ITMSTestAssetDescriptorProxy extends com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy implements ITMSTestAssetDescriptor
{
	protected ITMSTestAssetDescriptorProxy(String clsid, String iid)
		throws IOException
	{
		super(clsid, iid);
	}

	/**
	 * The two trailing parameters are ignored, and the interface ID is always
	 * ITMSTestAssetDescriptor.IID.
	 */
	public ITMSTestAssetDescriptorProxy(String clsid, String dumb1, Object dumb2)
		throws IOException
	{
		super(clsid, IID);
	}

	/**
	 * Wraps an existing handle, for example one returned by a related-asset lookup.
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
		String pVal = ITMSTestAssetDescriptorJNI.getName(native_object);
		return pVal;
	}

	public String getType()
		throws IOException
	{
		String pVal = ITMSTestAssetDescriptorJNI.getType(native_object);
		return pVal;
	}

	public String getUID()
		throws IOException
	{
		String pVal = ITMSTestAssetDescriptorJNI.getUID(native_object);
		return pVal;
	}

	public void Initialize(String bsUID, String bsName, String bsType)
		throws IOException
	{
		ITMSTestAssetDescriptorJNI.Initialize(native_object, bsUID, bsName, bsType);
	}

	public String getNodeID()
		throws IOException
	{
		String pVal = ITMSTestAssetDescriptorJNI.getNodeID(native_object);
		return pVal;
	}

	public String getSourceUID()
		throws IOException
	{
		String pVal = ITMSTestAssetDescriptorJNI.getSourceUID(native_object);
		return pVal;
	}

	/**
	 * The int is returned unchanged and is not turned into a boolean.
	 */
	public int getIsInherited()
		throws IOException
	{
		int pVal = ITMSTestAssetDescriptorJNI.getIsInherited(native_object);
		return pVal;
	}

	public int getIsSuspect()
		throws IOException
	{
		int pVal = ITMSTestAssetDescriptorJNI.getIsSuspect(native_object);
		return pVal;
	}

	public String getExternalName()
		throws IOException
	{
		String pVal = ITMSTestAssetDescriptorJNI.getExternalName(native_object);
		return pVal;
	}

}
