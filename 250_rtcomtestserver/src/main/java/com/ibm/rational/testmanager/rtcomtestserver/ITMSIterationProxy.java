/*
 * Wraps a native iteration object behind the ITMSIteration interface, so Java callers can load,
 * insert, update, rename, copy and read or write its properties. Each method forwards to the
 * static native method of the same name in ITMSIterationJNI and passes the inherited native_object
 * handle as the first argument. Handles that come back from native code are wrapped in new
 * proxies, and a handle of 0 becomes null. Proxy arguments going in are turned into handles
 * through a ComProxyLocalFrame, and a null argument is sent as 0.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSIterationProxy extends RtcomtestserverBridgeObjectProxy implements ITMSIteration
{
    protected ITMSIterationProxy( String clsid, String iid ) throws IOException
    {
        super( clsid, iid );
    }
    /**
     * Creates the object from the given class ID and binds it to the fixed interface ID string
     * written here.
     */
    public ITMSIterationProxy( String clsid, String dumb1, Object dumb2 ) throws IOException
    {
        super( clsid, "085310D7-FAE7-11D3-82FD-000000000000" );
    }
    /**
     * Wraps a native handle that is already held, such as one returned by Copy, without any class
     * or interface ID lookup.
     */
    public ITMSIterationProxy( long native_object )
    {
        super( native_object );
    }
    /**
     * Wraps an existing COM proxy object under the same fixed interface ID string.
     */
    public ITMSIterationProxy( Object com_proxy_object ) throws IOException
    {
        super( com_proxy_object, "085310D7-FAE7-11D3-82FD-000000000000" );
    }
    protected ITMSIterationProxy( Object com_proxy_object, String iid ) throws IOException
    {
        super( com_proxy_object, iid );
    }

    
    //================ ITMSIteration Methods ===============

    public void Load(
        	String bsUID
    	) throws IOException
    {
        ITMSIterationJNI.Load(native_object, bsUID);
    }

    public void Insert(
        	String bsName
    	) throws IOException
    {
        ITMSIterationJNI.Insert(native_object, bsName);
    }

    public void Update(
    	) throws IOException
    {
        ITMSIterationJNI.Update(native_object);
    }

    public void Rename(
        	String bsNewName
    	) throws IOException
    {
        ITMSIterationJNI.Rename(native_object, bsNewName);
    }

    public String getName(
    	) throws IOException
    {
        return ITMSIterationJNI.getName(native_object);
    }

    public String getUID(
    	) throws IOException
    {
        return ITMSIterationJNI.getUID(native_object);
    }

    public Object getPropertyValue(
        	String bsPropertyID
    	) throws IOException
    {
        Object pVariant = ITMSIterationJNI.getPropertyValue(native_object, bsPropertyID);
        return pVariant;
    }

    public void setPropertyValue(
        	String bsPropertyID,
        	Object pVariant
    	) throws IOException
    {
        ITMSIterationJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
    }

    public ITMSVariantArray getPropertyValues(
        	String bsPropertyID
    	) throws IOException
    {
        long nativePValues = ITMSIterationJNI.getPropertyValues(native_object, bsPropertyID);
        // A zero handle means no array came back, so null is returned rather than a proxy around
        // handle 0.
        return (nativePValues == 0 ? null : (ITMSVariantArray) new ITMSVariantArrayProxy(nativePValues));
    }

    public void setPropertyValues(
        	String bsPropertyID,
        	ITMSVariantArray pValues
    	) throws IOException
    {
        // The frame supplies the native handle for pValues during the call. Releasing it in
        // finally means the release happens even when the native call throws an IOException.
        ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
        try
        {
            // A null pValues is passed as handle 0. Otherwise the frame resolves the Java proxy to
            // its native handle as an ITMSVariantArray.
            ITMSIterationJNI.setPropertyValues(native_object, bsPropertyID,
                    pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class));
        }
        finally
        {
            com_proxy_locals.release();
        }
    }

    public Object GetPropertyNamedValue(
        	String bsPropertyID,
        	String[] pName,
        	short[] pOp
    	) throws IOException
    {
        return ITMSIterationJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);
    }

    public void PutPropertyNamedValue(
        	String bsPropertyID,
        	String sName,
        	short iOp,
        	Object value
    	) throws IOException
    {
        ITMSIterationJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);
    }

    public int getMaxLength(
        	String bsPropertyID
    	) throws IOException
    {
        int pLen = ITMSIterationJNI.getMaxLength(native_object, bsPropertyID);
        return pLen;
    }

    public ITMSIteration Copy(
        	String bsNewName
    	) throws IOException
    {
        long nativePpiNewIteration = ITMSIterationJNI.Copy(native_object, bsNewName);
        // Copy gets a new native handle back. A handle of 0 gives null; any other handle is
        // wrapped through the handle constructor, so the copy is a separate proxy from this one.
        return (nativePpiNewIteration == 0 ? null : (ITMSIteration) new ITMSIterationProxy(nativePpiNewIteration));
    }

}
