/*
 * Implements ITMSListType by forwarding every call to the matching static method of
 * ITMSListTypeJNI, with the inherited native_object handle placed first. No value is changed on
 * the way: strings and ints pass straight through, and results come back as native code returns
 * them. The constructors decide how the handle is obtained: from a class ID, from an existing
 * native handle, or from an existing COM proxy object. Each is bound to ITMSListType.IID unless a
 * subclass supplies another IID.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSListTypeProxy extends RtcomtestserverBridgeObjectProxy implements ITMSListType
{
    protected ITMSListTypeProxy( String clsid, String iid ) throws IOException
    {
        super( clsid, iid );
    }
    public ITMSListTypeProxy( String clsid, String dumb1, Object dumb2 ) throws IOException
    {
        super( clsid, ITMSListType.IID );
    }
    /**
     * Wraps a handle that is already held, with no class or interface ID involved.
     */
    public ITMSListTypeProxy( long native_object )
    {
        super( native_object );
    }
    public ITMSListTypeProxy( Object com_proxy_object ) throws IOException
    {
        super( com_proxy_object, ITMSListType.IID );
    }
    protected ITMSListTypeProxy( Object com_proxy_object, String iid ) throws IOException
    {
        super( com_proxy_object, iid );
    }

    
    //================ ITMSListType Methods ===============

    public void Load(
        	String lpszListID
    	) throws IOException
    {
        ITMSListTypeJNI.Load(native_object, lpszListID);
    }

    public void AddValue(
        	String lpszValue
    	) throws IOException
    {
        ITMSListTypeJNI.AddValue(native_object, lpszValue);
    }

    public int GetValueCount(
    	) throws IOException
    {
        int pCount = ITMSListTypeJNI.GetValueCount(native_object);
        return pCount;
    }

    public String GetValueAt(
        	int index
    	) throws IOException
    {
        // index goes to native code unchanged; GetValueCount gives the count to bound it against.
        String pResult = ITMSListTypeJNI.GetValueAt(native_object, index);
        return pResult;
    }

    public void Update(
    	) throws IOException
    {
        ITMSListTypeJNI.Update(native_object);
    }

    public void Delete(
    	) throws IOException
    {
        ITMSListTypeJNI.Delete(native_object);
    }

    public void Insert(
        	String lpszListID
    	) throws IOException
    {
        ITMSListTypeJNI.Insert(native_object, lpszListID);
    }

    public void RemoveAllValues(
    	) throws IOException
    {
        ITMSListTypeJNI.RemoveAllValues(native_object);
    }

    public void RemoveValue(
        	String sValue
    	) throws IOException
    {
        ITMSListTypeJNI.RemoveValue(native_object, sValue);
    }

}
