/*
 * Implements ITMSListingReport by forwarding each call to the static native method of the same
 * name in ITMSListingReportJNI, passing the inherited native_object handle first. Strings, Objects
 * and arrays pass through as they are. Interface-typed values are converted at this boundary:
 * returned handles become new proxies, or null when the handle is 0. An ITMSVariantArray argument
 * is resolved to a handle inside a ComProxyLocalFrame, which is released once the call ends.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSListingReportProxy extends RtcomtestserverBridgeObjectProxy implements ITMSListingReport
{
    protected ITMSListingReportProxy( String clsid, String iid ) throws IOException
    {
        super( clsid, iid );
    }
    /**
     * Creates the object from the given class ID, bound to ITMSListingReport.IID.
     */
    public ITMSListingReportProxy( String clsid, String dumb1, Object dumb2 ) throws IOException
    {
        super( clsid, ITMSListingReport.IID );
    }
    /**
     * Wraps a handle that is already held, such as one returned by Copy; no class or interface ID
     * is involved.
     */
    public ITMSListingReportProxy( long native_object )
    {
        super( native_object );
    }
    public ITMSListingReportProxy( Object com_proxy_object ) throws IOException
    {
        super( com_proxy_object, ITMSListingReport.IID );
    }
    protected ITMSListingReportProxy( Object com_proxy_object, String iid ) throws IOException
    {
        super( com_proxy_object, iid );
    }

    
    //================ ITMSListingReport Methods ===============

    public void Load(
        	String bsUID
    	) throws IOException
    {
        ITMSListingReportJNI.Load(native_object, bsUID);
    }

    public void Insert(
        	String bsName
    	) throws IOException
    {
        ITMSListingReportJNI.Insert(native_object, bsName);
    }

    public void Update(
    	) throws IOException
    {
        ITMSListingReportJNI.Update(native_object);
    }

    public void Rename(
        	String bsNewName
    	) throws IOException
    {
        ITMSListingReportJNI.Rename(native_object, bsNewName);
    }

    public String getName(
    	) throws IOException
    {
        return ITMSListingReportJNI.getName(native_object);
    }

    public String getUID(
    	) throws IOException
    {
        return ITMSListingReportJNI.getUID(native_object);
    }

    public Object getPropertyValue(
        	String bsPropertyID
    	) throws IOException
    {
        Object pVariant = ITMSListingReportJNI.getPropertyValue(native_object, bsPropertyID);
        return pVariant;
    }

    public void setPropertyValue(
        	String bsPropertyID,
        	Object pVariant
    	) throws IOException
    {
        ITMSListingReportJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
    }

    public ITMSVariantArray getPropertyValues(
        	String bsPropertyID
    	) throws IOException
    {
        long nativePValues = ITMSListingReportJNI.getPropertyValues(native_object, bsPropertyID);
        // A handle of 0 means no array, so null is returned instead of a proxy wrapping an empty
        // handle.
        return (nativePValues == 0 ? null : (ITMSVariantArray) new ITMSVariantArrayProxy(nativePValues));
    }

    public void setPropertyValues(
        	String bsPropertyID,
        	ITMSVariantArray pValues
    	) throws IOException
    {
        // The frame supplies the native handle for pValues. Releasing it in finally means it runs
        // whether setPropertyValues returns normally or throws.
        ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
        try
        {
            // A null pValues reaches native code as handle 0.
            ITMSListingReportJNI.setPropertyValues(native_object, bsPropertyID,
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
        return ITMSListingReportJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);
    }

    public void PutPropertyNamedValue(
        	String bsPropertyID,
        	String sName,
        	short iOp,
        	Object value
    	) throws IOException
    {
        ITMSListingReportJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);
    }

    public ITMSListingReport Copy(
        	String bsNewName
    	) throws IOException
    {
        long nativePpiNewListingReport = ITMSListingReportJNI.Copy(native_object, bsNewName);
        // The copy is wrapped in its own proxy. A handle of 0 gives null, so callers have to check
        // the result.
        return (nativePpiNewListingReport == 0 ? null : (ITMSListingReport) new ITMSListingReportProxy(nativePpiNewListingReport));
    }

}
