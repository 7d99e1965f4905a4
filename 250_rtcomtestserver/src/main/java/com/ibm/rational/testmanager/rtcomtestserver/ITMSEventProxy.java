/*
 * Implements ITMSEvent over a native handle. Every getter passes native_object to the matching
 * ITMSEventJNI method and returns the value as it comes back. ITMSEventServerProxy.GetEvent
 * creates instances of this class through the long constructor.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSEventProxy extends RtcomtestserverBridgeObjectProxy implements ITMSEvent
{
	protected ITMSEventProxy(String clsid, String iid) throws java.io.IOException
	{
		super(clsid, iid);
	}

    /**
     * The two extra arguments go unused; the superclass receives the ITMSEvent.IID string.
     */
    public ITMSEventProxy(String clsid, String dumb1, Object dumb2) throws java.io.IOException
	{
		super(clsid, "7B67FBCD-6D8A-4D92-9CD2-6691D014F6CA");
	}

	/**
	 * Takes a handle produced by another native call, as in GetEvent; no interface id is given on
	 * this path.
	 */
	public ITMSEventProxy(long native_object) {super(native_object);}

	public ITMSEventProxy(Object com_proxy_object) throws java.io.IOException
	{
		super(com_proxy_object, "7B67FBCD-6D8A-4D92-9CD2-6691D014F6CA");
	}


	protected ITMSEventProxy(Object com_proxy_object,String iid) throws java.io.IOException
	{
		super(com_proxy_object,iid);
	}

// Forwarded methods
	public short getType() throws java.io.IOException
	{
		short pVal;

			pVal = ITMSEventJNI.getType( native_object  );
return pVal;
	}
	public String getAssetType() throws java.io.IOException
	{
		String pbsAssetType;

			pbsAssetType = ITMSEventJNI.getAssetType( native_object  );
return pbsAssetType;
	}
	public String getAssetName() throws java.io.IOException
	{
		String pbsAssetName;

			pbsAssetName = ITMSEventJNI.getAssetName( native_object  );
return pbsAssetName;
	}
	public String getAssetUID() throws java.io.IOException
	{
		String pbsAssetUID;

			pbsAssetUID = ITMSEventJNI.getAssetUID( native_object  );
return pbsAssetUID;
	}
}
;
