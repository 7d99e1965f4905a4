/*
 * Wraps one native COM configuration-variable object behind ITMSConfigurationVariable. Each call
 * forwards the inherited native_object handle to the matching static native in
 * ITMSConfigurationVariableJNI. Results that are objects come back as long handles; a zero handle
 * becomes null, and any other handle gets a fresh proxy. The interface id for the constructors
 * without an iid is ITMSConfigurationVariable.IID.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSConfigurationVariableProxy extends RtcomtestserverBridgeObjectProxy implements ITMSConfigurationVariable {

    protected ITMSConfigurationVariableProxy(String clsid, String iid) throws IOException {
        super(clsid, iid);
    }

    /**
     * Only clsid is used; dumb1 and dumb2 are ignored, and ITMSConfigurationVariable.IID is passed
     * instead.
     */
    public ITMSConfigurationVariableProxy(String clsid, String dumb1, Object dumb2) throws IOException {
        super(clsid, ITMSConfigurationVariable.IID);
    }

    /**
     * Wraps a handle already obtained from native code; Copy relies on it to turn the returned
     * handle into a proxy.
     */
    public ITMSConfigurationVariableProxy(long native_object) {
        super(native_object);
    }

    public ITMSConfigurationVariableProxy(Object com_proxy_object) throws IOException {
        super(com_proxy_object, ITMSConfigurationVariable.IID);
    }

    protected ITMSConfigurationVariableProxy(Object com_proxy_object, String iid) throws IOException {
        super(com_proxy_object, iid);
    }

    public void Load( String bsUID) throws IOException {
        ITMSConfigurationVariableJNI.Load(native_object, bsUID);
    }

    public void Insert( String bsName) throws IOException {
        ITMSConfigurationVariableJNI.Insert(native_object, bsName);
    }

    public void Update( ) throws IOException {
        ITMSConfigurationVariableJNI.Update(native_object);
    }

    public void Rename( String bsNewName) throws IOException {
        ITMSConfigurationVariableJNI.Rename(native_object, bsNewName);
    }

    public String getName( ) throws IOException {
        return ITMSConfigurationVariableJNI.getName(native_object);
    }

    public String getUID( ) throws IOException {
        return ITMSConfigurationVariableJNI.getUID(native_object);
    }

    public Object getPropertyValue( String bsPropertyID) throws IOException {
        Object pVariant = ITMSConfigurationVariableJNI.getPropertyValue(native_object, bsPropertyID);
        return pVariant;
    }

    public void setPropertyValue( String bsPropertyID,  Object pVariant) throws IOException {
        ITMSConfigurationVariableJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
    }

    public ITMSVariantArray getPropertyValues( String bsPropertyID) throws IOException {
        long nativePValues = ITMSConfigurationVariableJNI.getPropertyValues(native_object, bsPropertyID);
        return nativePValues == 0 ? null : new ITMSVariantArrayProxy(nativePValues);
    }

    /**
     * Converts the array to a native handle inside a local frame only for this call, sending 0
     * when pValues is null; release in finally runs even if the native call throws.
     */
    public void setPropertyValues( String bsPropertyID,  ITMSVariantArray pValues) throws IOException {
        ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
        try {
            ITMSConfigurationVariableJNI.setPropertyValues(native_object, bsPropertyID, pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class));
        } finally {
            com_proxy_locals.release();
        }
    }

    /**
     * pName and pOp reach native code as the same array objects, so any element the native side
     * writes is visible to the caller after the call.
     */
    public Object GetPropertyNamedValue( String bsPropertyID, String[] pName, short[] pOp) throws IOException {
        return ITMSConfigurationVariableJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);
    }

    public void PutPropertyNamedValue( String bsPropertyID,  String sName, short iOp,  Object value) throws IOException {
        ITMSConfigurationVariableJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);
    }

    public int getMaxLength( String bsPropertyID) throws IOException {
        int pLen = ITMSConfigurationVariableJNI.getMaxLength(native_object, bsPropertyID);
        return pLen;
    }

    /**
     * A zero handle from the native Copy yields null; otherwise the new handle gets its own proxy,
     * independent of this one.
     */
    public ITMSConfigurationVariable Copy( String bsNewName) throws IOException {
        long nativePpiNewConfigurationVariable = ITMSConfigurationVariableJNI.Copy(native_object, bsNewName);
        return nativePpiNewConfigurationVariable == 0 ? null : new ITMSConfigurationVariableProxy(nativePpiNewConfigurationVariable);
    }

}
