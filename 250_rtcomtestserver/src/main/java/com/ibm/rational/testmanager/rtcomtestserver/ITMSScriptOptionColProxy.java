/*
 * Implements ITMSScriptOptionCol by forwarding to ITMSScriptOptionColJNI with the inherited
 * native_object handle. Handles that cross the boundary are converted. getEnumeration wraps a
 * returned handle in ComObjectProxy.NewEnum. AddItem resolves its argument to a native handle
 * through a ComProxyLocalFrame.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComObjectProxy;
import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;
import java.util.Enumeration;

public class ITMSScriptOptionColProxy extends RtcomtestserverBridgeObjectProxy
      implements ITMSScriptOptionCol {

    protected ITMSScriptOptionColProxy(String clsid, String iid)
            throws IOException {
        super(clsid, iid);
    }

    public ITMSScriptOptionColProxy(String clsid, String dumb1, Object dumb2)
            throws IOException {
        super(clsid, IID);
    }

    public ITMSScriptOptionColProxy(long native_object) {
        super(native_object);
    }

    public ITMSScriptOptionColProxy(Object com_proxy_object) throws IOException {
        super(com_proxy_object, IID);
    }

    protected ITMSScriptOptionColProxy(Object com_proxy_object, String iid)
            throws IOException {
        super(com_proxy_object, iid);
    }

    public int getCount() throws IOException {
        return ITMSScriptOptionColJNI.getCount(native_object);
    }

    public Object getItem(Object vIndex) throws IOException {
        return ITMSScriptOptionColJNI.getItem(native_object, vIndex);
    }

    public Enumeration getEnumeration() throws IOException {
        long nativePVal = ITMSScriptOptionColJNI.getEnumeration(native_object);
        // A handle of 0 means there is no enumerator and becomes null, so callers must check
        // before iterating.
        return (nativePVal == 0) ? null : new ComObjectProxy.NewEnum(nativePVal);
    }

    public void AddItem(Object piScriptOption) throws IOException {
        // The frame holds whatever native references nativeObject creates for the argument; a null
        // argument skips it and passes 0.
        ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
        try {
            ITMSScriptOptionColJNI.AddItem(
                    native_object,
                    piScriptOption == null ? 0
                            : com_proxy_locals.nativeObject(piScriptOption, null));
        } finally {
            // Runs in finally, so release happens even when the native call throws.
            com_proxy_locals.release();
        }
    }

    public void AddOption(String bsName, String bsValue,
            String bsConfigurationUID) throws IOException {
        ITMSScriptOptionColJNI.AddOption(native_object, bsName, bsValue,
                bsConfigurationUID);
    }

}
