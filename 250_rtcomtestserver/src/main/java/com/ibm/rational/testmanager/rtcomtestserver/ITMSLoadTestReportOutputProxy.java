/*
 * Implements ITMSLoadTestReportOutput by forwarding each call to the native method of the same
 * name in ITMSLoadTestReportOutputJNI, with the inherited native_object handle first. Plain values
 * pass through unchanged. Interface-typed values are converted here. Handles returned for property
 * arrays, compare outputs, the log and copies become new proxies, or null when the handle is 0.
 * Proxy arguments to setPropertyValues and AddCompareReportOutput are resolved to handles in a
 * ComProxyLocalFrame, which is released in finally.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSLoadTestReportOutputProxy extends RtcomtestserverBridgeObjectProxy implements ITMSLoadTestReportOutput
{
    protected ITMSLoadTestReportOutputProxy( String clsid, String iid ) throws IOException
    {
        super( clsid, iid );
    }
    /**
     * Creates the object from clsid, bound to ITMSLoadTestReportOutput.IID.
     */
    public ITMSLoadTestReportOutputProxy( String clsid, String dumb1, Object dumb2 ) throws IOException
    {
        super( clsid, ITMSLoadTestReportOutput.IID );
    }
    /**
     * Wraps a handle that is already held, as Copy does for the handle it gets back.
     */
    public ITMSLoadTestReportOutputProxy( long native_object )
    {
        super( native_object );
    }
    public ITMSLoadTestReportOutputProxy( Object com_proxy_object ) throws IOException
    {
        super( com_proxy_object, ITMSLoadTestReportOutput.IID );
    }
    protected ITMSLoadTestReportOutputProxy( Object com_proxy_object, String iid ) throws IOException
    {
        super( com_proxy_object, iid );
    }

    
    //================ ITMSLoadTestReportOutput Methods ===============

    public void Load(
        	String bsUID
    	) throws IOException
    {
        ITMSLoadTestReportOutputJNI.Load(native_object, bsUID);
    }

    public void Insert(
        	String bsName
    	) throws IOException
    {
        ITMSLoadTestReportOutputJNI.Insert(native_object, bsName);
    }

    public void Update(
    	) throws IOException
    {
        ITMSLoadTestReportOutputJNI.Update(native_object);
    }

    public void Rename(
        	String bsNewName
    	) throws IOException
    {
        ITMSLoadTestReportOutputJNI.Rename(native_object, bsNewName);
    }

    public String getName(
    	) throws IOException
    {
        return ITMSLoadTestReportOutputJNI.getName(native_object);
    }

    public String getUID(
    	) throws IOException
    {
        return ITMSLoadTestReportOutputJNI.getUID(native_object);
    }

    public Object getPropertyValue(
        	String bsPropertyID
    	) throws IOException
    {
        Object pVariant = ITMSLoadTestReportOutputJNI.getPropertyValue(native_object, bsPropertyID);
        return pVariant;
    }

    public void setPropertyValue(
        	String bsPropertyID,
        	Object pVariant
    	) throws IOException
    {
        ITMSLoadTestReportOutputJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
    }

    public ITMSVariantArray getPropertyValues(
        	String bsPropertyID
    	) throws IOException
    {
        long nativePValues = ITMSLoadTestReportOutputJNI.getPropertyValues(native_object, bsPropertyID);
        // A handle of 0 means no array came back, so null is returned.
        return (nativePValues == 0 ? null : (ITMSVariantArray) new ITMSVariantArrayProxy(nativePValues));
    }

    public void setPropertyValues(
        	String bsPropertyID,
        	ITMSVariantArray pValues
    	) throws IOException
    {
        // Releasing the frame in finally means the release happens even if the native call throws.
        ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
        try
        {
            ITMSLoadTestReportOutputJNI.setPropertyValues(native_object, bsPropertyID,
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
        return ITMSLoadTestReportOutputJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);
    }

    public void PutPropertyNamedValue(
        	String bsPropertyID,
        	String sName,
        	short iOp,
        	Object value
    	) throws IOException
    {
        ITMSLoadTestReportOutputJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);
    }

    public void AddCompareReportOutput(
        	ITMSLoadTestReportOutput piOutput
    	) throws IOException
    {
        // The frame resolves piOutput, which may be another ITMSLoadTestReportOutputProxy, to its
        // native handle. The frame is released only after the native call has returned or thrown,
        // so the handle stays held for the whole call.
        ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
        try
        {
            // A null piOutput is sent as handle 0, and the native side decides what that means.
            ITMSLoadTestReportOutputJNI.AddCompareReportOutput(native_object,
                    piOutput == null ? 0 : com_proxy_locals.nativeObject(piOutput, ITMSLoadTestReportOutput.class));
        }
        finally
        {
            com_proxy_locals.release();
        }
    }

    public void RemoveCompareReportOutput(
        	String bsReportName
    	) throws IOException
    {
        // Removal is keyed by name, so the caller does not need to hold the proxy that was added.
        ITMSLoadTestReportOutputJNI.RemoveCompareReportOutput(native_object, bsReportName);
    }

    public ITMSAssetCol GetCompareReportOutputs(
    	) throws IOException
    {
        long nativePiOutputs = ITMSLoadTestReportOutputJNI.GetCompareReportOutputs(native_object);
        // The collection is wrapped in ITMSAssetColProxy; a handle of 0 gives null.
        return (nativePiOutputs == 0 ? null : (ITMSAssetCol) new ITMSAssetColProxy(nativePiOutputs));
    }

    public void AddLock(
    	) throws IOException
    {
        // AddLock and RemoveLock are forwarded one for one. This proxy keeps no count, so any
        // pairing of the two calls is up to the caller and native code.
        ITMSLoadTestReportOutputJNI.AddLock(native_object);
    }

    public void RemoveLock(
    	) throws IOException
    {
        ITMSLoadTestReportOutputJNI.RemoveLock(native_object);
    }

    public ITMSLog GetLog(
    	) throws IOException
    {
        long nativePpiLog = ITMSLoadTestReportOutputJNI.GetLog(native_object);
        // A handle of 0 gives null. Otherwise a new ITMSLogProxy is made on each call, so two
        // calls return distinct Java objects.
        return (nativePpiLog == 0 ? null : (ITMSLog) new ITMSLogProxy(nativePpiLog));
    }

    public ITMSLoadTestReportOutput Copy(
        	String bsNewName
    	) throws IOException
    {
        long nativePpiNewLoadTestReportOutput = ITMSLoadTestReportOutputJNI.Copy(native_object, bsNewName);
        // The copy becomes its own proxy, built through the handle constructor; a handle of 0
        // gives null.
        return (nativePpiNewLoadTestReportOutput == 0 ? null : (ITMSLoadTestReportOutput) new ITMSLoadTestReportOutputProxy(nativePpiNewLoadTestReportOutput));
    }

}
