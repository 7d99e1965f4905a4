/*
 * Implements the asset collection interface by forwarding each call to the matching static method
 * in ITMSAssetColJNI, together with the inherited native_object handle. Results come back
 * unchanged, except the enumeration, whose native handle is wrapped before it is returned.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComObjectProxy;

import java.io.IOException;
import java.util.Enumeration;

public class ITMSAssetColProxy extends RtcomtestserverBridgeObjectProxy
		implements ITMSAssetCol 
{

	protected ITMSAssetColProxy(String clsid, String iid) throws IOException
    {
		super(clsid, iid);
    }

    /**
     * The second and third arguments are ignored, and the interface's own IID is always passed up,
     * so this form cannot bind to another interface.
     */
    public ITMSAssetColProxy(String clsid, String dumb1, Object dumb2) throws IOException
    {
        super(clsid, IID);
    }

    /**
     * Wraps a handle that already exists; the build and computer list proxies use this form for
     * the collection handles their native calls return.
     */
    public ITMSAssetColProxy(long native_object)
    {
        super(native_object);
    }

    public ITMSAssetColProxy(Object com_proxy_object) throws IOException
    {
        super(com_proxy_object, IID);
    }

    protected ITMSAssetColProxy(Object com_proxy_object, String iid) throws IOException
    {
        super(com_proxy_object, iid);
    }
	
	public int getCount() throws IOException 
	{
		int pVal = ITMSAssetColJNI.getCount(native_object);

		return pVal;
	}

	public Object getItem(Object vKey) throws IOException 
	{
		Object pVal = ITMSAssetColJNI.getItem(native_object, vKey);

		return pVal;
	}

	public Enumeration getEnumeration() throws IOException 
	{
		long nativePVal = ITMSAssetColJNI.getEnumeration(native_object);

		// A zero handle means no enumerator, so null is returned instead of a wrapper around an
		// empty pointer.
		return (nativePVal == 0L) ? null : new ComObjectProxy.NewEnum(nativePVal);
	}

	public String getName(Object vKey) throws IOException 
	{
		String pbsName = ITMSAssetColJNI.getName(native_object, vKey);

		return pbsName;
	}

	public String getUID(Object vKey) throws IOException 
	{
		String bslUID = ITMSAssetColJNI.getUID(native_object, vKey);

		return bslUID;
	}

	public void SortAscending() throws IOException 
	{
		ITMSAssetColJNI.SortAscending(native_object);
	}

	public void SortDescending() throws IOException 
	{
		ITMSAssetColJNI.SortDescending(native_object);
	}

	public int ItemExists(String bsUID) throws IOException 
	{
		int pbExists = ITMSAssetColJNI.ItemExists(native_object, bsUID);

		return pbExists;
	}

	public Object getUnLoadedItem(Object vKey) throws IOException 
	{
		Object pVal = ITMSAssetColJNI.getUnLoadedItem(native_object, vKey);

		return pVal;
	}
}
