/*
 * Adapts the ITMSTestInputType interface onto the native methods of ITMSTestInputTypeJNI. Each
 * method passes the inherited native_object handle plus its arguments straight through, and
 * strings, primitives, arrays and plain Objects cross unchanged. Methods that return another
 * interface receive a long handle and turn it into a fresh proxy, with 0 becoming null.
 * setPropertyValues goes the other way, getting a handle from a ComProxyLocalFrame that is
 * released after the call.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

public class ITMSTestInputTypeProxy extends RtcomtestserverBridgeObjectProxy implements ITMSTestInputType
{

    protected ITMSTestInputTypeProxy(String clsid, String iid) throws java.io.IOException
    {
       super(clsid, iid);
    }
    /* local constructor */

    public ITMSTestInputTypeProxy(String clsid, String dumb1, Object dumb2) throws java.io.IOException
    {
        // Ignores the second and third arguments and always passes this interface's own IID.
        super(clsid,ITMSTestInputTypeProxy.IID);
    }

    /**
     * Wraps an existing native handle; the getters below use this form when they convert a nonzero
     * handle returned by the JNI layer.
     */
    public ITMSTestInputTypeProxy(long native_object)
    {
        super(native_object);
    }
    /* remote constructor */

    public ITMSTestInputTypeProxy(Object com_proxy_object) throws java.io.IOException
    {
      // Wraps an existing bridge object, passing it to the superclass together with this
      // interface's IID.
      super(com_proxy_object, ITMSTestInputTypeProxy.IID);
    }

    protected ITMSTestInputTypeProxy(Object com_proxy_object, String iid) throws java.io.IOException
    {
        super(com_proxy_object, iid);
    }

    public void Load(String bsUID) throws java.io.IOException 
    {
        ITMSTestInputTypeJNI.Load(native_object, bsUID);
    }
    
    public void Insert(String bsName) throws java.io.IOException 
    {
        ITMSTestInputTypeJNI.Insert(native_object, bsName);
    }
    
    public void Update() throws java.io.IOException 
    {
        ITMSTestInputTypeJNI.Update(native_object);
    }
    
    public void Rename(String bsNewName) throws java.io.IOException 
    {
        ITMSTestInputTypeJNI.Rename(native_object, bsNewName);
    }
    
    public String getName() throws java.io.IOException 
    {
    
	    String pVal = ITMSTestInputTypeJNI.getName(native_object);    
	
	    return pVal;
	
    }
    
    public String getUID() throws java.io.IOException 
    {
    
	    String pVal = ITMSTestInputTypeJNI.getUID(native_object);    
	
	    return pVal;
	
    }
    
    public Object getPropertyValue(String bsPropertyID) throws java.io.IOException 
    {
    
	    Object pVariant = ITMSTestInputTypeJNI.getPropertyValue(native_object, bsPropertyID);    
	
	    return pVariant;
	
    }
    
    public void setPropertyValue(String bsPropertyID, Object pVariant) throws java.io.IOException 
    {
        ITMSTestInputTypeJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
    }
    
    public ITMSVariantArray getPropertyValues(String bsPropertyID) throws java.io.IOException 
    {
    
	    long nativePValues = ITMSTestInputTypeJNI.getPropertyValues(native_object, bsPropertyID);    
        // A 0 handle becomes null, so callers must check for null. Otherwise every call builds a
        // new ITMSVariantArrayProxy, so two calls never yield the same Java object.
        return (nativePValues == 0 ? null : ((ITMSVariantArray)new ITMSVariantArrayProxy(nativePValues)));
	
    }
    
    public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws java.io.IOException 
    {
        // The frame supplies the native handle for pValues, and the finally block releases it
        // whether the native call returns or throws.
        ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
        try
        {
            // A null pValues is sent as handle 0 without consulting the frame; otherwise the frame
            // resolves the handle for pValues viewed as ITMSVariantArray.
            ITMSTestInputTypeJNI.setPropertyValues(native_object, bsPropertyID, (pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class)));
        }
        finally
        {
            com_proxy_locals.release();
        }
    }
    
    public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp) throws java.io.IOException 
    {
    
	    // The pName and pOp arrays are handed to native code by reference, not copied on the Java
	    // side.
	    Object pVal = ITMSTestInputTypeJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);    
	
	    return pVal;
	
    }
    
    public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value) throws java.io.IOException 
    {
        ITMSTestInputTypeJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);
    }
    
    public ITMSTestInputSource CreateTestInputSource() throws java.io.IOException 
    {
    
	    long nativePpiTestInputSource = ITMSTestInputTypeJNI.CreateTestInputSource(native_object);    
        return (nativePpiTestInputSource == 0 ? null : ((ITMSTestInputSource)new ITMSTestInputSourceProxy(nativePpiTestInputSource)));
	
    }
    
    public int getMaxLength(String bsPropertyID) throws java.io.IOException 
    {
    
	    int pLen = ITMSTestInputTypeJNI.getMaxLength(native_object, bsPropertyID);    
	
	    return pLen;
	
    }
    
    public ITMSAssetCol GetTestInputSources() throws java.io.IOException 
    {
    
	    long nativePpiTestInputSources = ITMSTestInputTypeJNI.GetTestInputSources(native_object);    
        return (nativePpiTestInputSources == 0 ? null : ((ITMSAssetCol)new ITMSAssetColProxy(nativePpiTestInputSources)));
	
    }
    
    public ITMSTestInputType Copy(String bsNewName) throws java.io.IOException 
    {
    
	    long nativePpiNewTestInputType = ITMSTestInputTypeJNI.Copy(native_object, bsNewName);    
        // The copy comes back as a handle and is wrapped in a new proxy of this class through the
        // long constructor; a 0 handle yields null.
        return (nativePpiNewTestInputType == 0 ? null : ((ITMSTestInputType)new ITMSTestInputTypeProxy(nativePpiNewTestInputType)));
	
    }
    
}
