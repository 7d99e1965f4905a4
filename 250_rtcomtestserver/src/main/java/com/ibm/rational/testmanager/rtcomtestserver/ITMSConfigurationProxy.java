/*
 * Wraps one native COM configuration object behind ITMSConfiguration. Each call forwards the
 * inherited native_object handle to the matching static native in ITMSConfigurationJNI. The
 * interface id comes from ITMSConfiguration.IID, so the constructors that take no iid bind to that
 * interface. Returned object handles are wrapped in new proxies, with zero mapped to null. Besides
 * the naming and property calls that ITMSComputerProxy also has, this class adds AddLock,
 * RemoveLock and IsLocked.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSConfigurationProxy extends RtcomtestserverBridgeObjectProxy implements ITMSConfiguration {

    protected ITMSConfigurationProxy(String clsid, String iid) throws IOException {
        super(clsid, iid);
    }

    /**
     * Only clsid is used; dumb1 and dumb2 are ignored, and ITMSConfiguration.IID is passed in
     * their place.
     */
    public ITMSConfigurationProxy(String clsid, String dumb1, Object dumb2) throws IOException {
        super(clsid, ITMSConfiguration.IID);
    }

    public ITMSConfigurationProxy(long native_object) {
        super(native_object);
    }

    public ITMSConfigurationProxy(Object com_proxy_object) throws IOException {
        super(com_proxy_object, ITMSConfiguration.IID);
    }

    protected ITMSConfigurationProxy(Object com_proxy_object, String iid) throws IOException {
        super(com_proxy_object, iid);
    }

    public void Load( String bsUID) throws IOException {
        ITMSConfigurationJNI.Load(native_object, bsUID);
    }

    public void Insert( String bsName) throws IOException {
        ITMSConfigurationJNI.Insert(native_object, bsName);
    }

    public void Update( ) throws IOException {
        ITMSConfigurationJNI.Update(native_object);
    }

    public void Rename( String bsNewName) throws IOException {
        ITMSConfigurationJNI.Rename(native_object, bsNewName);
    }

    public String getName( ) throws IOException {
        return ITMSConfigurationJNI.getName(native_object);
    }

    public String getUID( ) throws IOException {
        return ITMSConfigurationJNI.getUID(native_object);
    }

    public Object getPropertyValue( String bsPropertyID) throws IOException {
        Object pVariant = ITMSConfigurationJNI.getPropertyValue(native_object, bsPropertyID);
        return pVariant;
    }

    public void setPropertyValue( String bsPropertyID,  Object pVariant) throws IOException {
        ITMSConfigurationJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
    }

    /**
     * A native result of 0 yields null, and any other value is wrapped in an
     * ITMSVariantArrayProxy, so callers must check for null before using the array.
     */
    public ITMSVariantArray getPropertyValues( String bsPropertyID) throws IOException {
        long nativePValues = ITMSConfigurationJNI.getPropertyValues(native_object, bsPropertyID);
        return nativePValues == 0 ? null : new ITMSVariantArrayProxy(nativePValues);
    }

    /**
     * Converts the Java-side array to a native handle inside a local frame for the duration of the
     * call, sending 0 for null; release in finally runs even when the native call throws.
     */
    public void setPropertyValues( String bsPropertyID,  ITMSVariantArray pValues) throws IOException {
        ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
        try {
            ITMSConfigurationJNI.setPropertyValues(native_object, bsPropertyID, pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class));
        } finally {
            com_proxy_locals.release();
        }
    }

    public Object GetPropertyNamedValue( String bsPropertyID, String[] pName, short[] pOp) throws IOException {
        return ITMSConfigurationJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);
    }

    public void PutPropertyNamedValue( String bsPropertyID,  String sName, short iOp,  Object value) throws IOException {
        ITMSConfigurationJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);
    }

    public int getMaxLength( String bsPropertyID) throws IOException {
        int pLen = ITMSConfigurationJNI.getMaxLength(native_object, bsPropertyID);
        return pLen;
    }

    public ITMSConfiguration Copy( String bsNewName) throws IOException {
        long nativePpiNewConfiguration = ITMSConfigurationJNI.Copy(native_object, bsNewName);
        return nativePpiNewConfiguration == 0 ? null : new ITMSConfigurationProxy(nativePpiNewConfiguration);
    }

    public void AddLock( ) throws IOException {
        ITMSConfigurationJNI.AddLock(native_object);
    }

    public void RemoveLock( ) throws IOException {
        ITMSConfigurationJNI.RemoveLock(native_object);
    }

    /**
     * The lock state comes back as a raw int, not a boolean, and is returned unchanged for the
     * caller to interpret.
     */
    public int IsLocked( ) throws IOException {
        int pbFlag = ITMSConfigurationJNI.IsLocked(native_object);
        return pbFlag;
    }

}
