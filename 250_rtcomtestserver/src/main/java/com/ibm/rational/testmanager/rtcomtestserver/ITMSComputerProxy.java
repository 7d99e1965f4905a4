/*
 * Wraps one native COM computer object behind the ITMSComputer interface. Each method forwards the
 * inherited native_object handle and its arguments to the matching static native in
 * ITMSComputerJNI and returns the result unchanged. Object-valued results arrive as long handles,
 * and a zero handle becomes null instead of a new proxy. Outgoing arrays are converted to handles
 * inside a ComProxyLocalFrame that is released when the call ends.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSComputerProxy extends RtcomtestserverBridgeObjectProxy implements ITMSComputer {

    protected ITMSComputerProxy(String clsid, String iid) throws IOException {
        super(clsid, iid);
    }

    /**
     * The second and third arguments are not used; the interface id passed to the superclass is
     * the fixed string below, whatever the caller supplies.
     */
    public ITMSComputerProxy(String clsid, String dumb1, Object dumb2) throws IOException {
        super(clsid, "A6041BBF-057B-11D4-98A8-00C04F8D118A");
    }

    /**
     * Adopts an existing native handle directly; Copy uses this to wrap the handle of the newly
     * copied computer.
     */
    public ITMSComputerProxy(long native_object) {
        super(native_object);
    }

    public ITMSComputerProxy(Object com_proxy_object) throws IOException {
        super(com_proxy_object, "A6041BBF-057B-11D4-98A8-00C04F8D118A");
    }

    protected ITMSComputerProxy(Object com_proxy_object, String iid) throws IOException {
        super(com_proxy_object, iid);
    }

    public void Load( String bsUID) throws IOException {
        ITMSComputerJNI.Load(native_object, bsUID);
    }

    public void Insert( String bsName) throws IOException {
        ITMSComputerJNI.Insert(native_object, bsName);
    }

    public void Update( ) throws IOException {
        ITMSComputerJNI.Update(native_object);
    }

    public void Rename( String bsNewName) throws IOException {
        ITMSComputerJNI.Rename(native_object, bsNewName);
    }

    public String getName( ) throws IOException {
        return ITMSComputerJNI.getName(native_object);
    }

    public String getUID( ) throws IOException {
        return ITMSComputerJNI.getUID(native_object);
    }

    public Object getPropertyValue( String bsPropertyID) throws IOException {
        Object pVariant = ITMSComputerJNI.getPropertyValue(native_object, bsPropertyID);
        return pVariant;
    }

    public void setPropertyValue( String bsPropertyID,  Object pVariant) throws IOException {
        ITMSComputerJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
    }

    public ITMSVariantArray getPropertyValues( String bsPropertyID) throws IOException {
        long nativePValues = ITMSComputerJNI.getPropertyValues(native_object, bsPropertyID);
        return nativePValues == 0 ? null : new ITMSVariantArrayProxy(nativePValues);
    }

    /**
     * A null pValues is sent as handle 0. Otherwise the frame derives a native handle for the
     * array as an ITMSVariantArray, and release runs in finally, so it happens even when the
     * native call throws.
     */
    public void setPropertyValues( String bsPropertyID,  ITMSVariantArray pValues) throws IOException {
        ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
        try {
            ITMSComputerJNI.setPropertyValues(native_object, bsPropertyID, pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class));
        } finally {
            com_proxy_locals.release();
        }
    }

    public Object GetPropertyNamedValue( String bsPropertyID, String[] pName, short[] pOp) throws IOException {
        return ITMSComputerJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);
    }

    public void PutPropertyNamedValue( String bsPropertyID,  String sName, short iOp,  Object value) throws IOException {
        ITMSComputerJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);
    }

    public int getMaxLength( String bsPropertyID) throws IOException {
        int pLen = ITMSComputerJNI.getMaxLength(native_object, bsPropertyID);
        return pLen;
    }

    public ITMSComputer Copy( String bsNewName) throws IOException {
        long nativePpiNewComputer = ITMSComputerJNI.Copy(native_object, bsNewName);
        return nativePpiNewComputer == 0 ? null : new ITMSComputerProxy(nativePpiNewComputer);
    }

}
