package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComObjectProxy;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Proxy for the verification point collection. Each call passes the inherited native_object handle
 * to ITMSVerificationPointColJNI.
 */
public class ITMSVerificationPointColProxy extends RtcomtestserverBridgeObjectProxy
                                   implements ITMSVerificationPointCol
{

    protected ITMSVerificationPointColProxy(String clsid, String iid) throws IOException {
      super(clsid, iid);
    }

    /**
     * dumb1 and dumb2 are never read. The interface ID is fixed, so only clsid affects the result.
     */
    public ITMSVerificationPointColProxy(String clsid, String dumb1, Object dumb2) throws IOException {
      super(clsid, "C58ABED9-4CED-4CEE-A1B8-FB1A2C76D197");
    }

    public ITMSVerificationPointColProxy(long native_object) {
      super(native_object);
    }

    /**
     * Create a new Java Wrapper for a proxy that already exists in COM private heap.
     * @param com_proxy_object Object returned from a COM object instantiated in VB or referenced from existing Java
     *          wrapper.
     */
    public ITMSVerificationPointColProxy(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "C58ABED9-4CED-4CEE-A1B8-FB1A2C76D197");
    }

    /**
     * Create a new Java Wrapper for a proxy that already exists in COM private heap.
     * @param com_proxy_object VB Object returned from a COM object instantiated in VB.
     * @param iid Interface Id (GUID)
     */
    protected ITMSVerificationPointColProxy(Object com_proxy_object, String iid) throws IOException {
      super(com_proxy_object, iid);
    }

    public int getCount() throws IOException {
      return ITMSVerificationPointColJNI.getCount(native_object);
    }


    public Object getItem(Object index) throws IOException {
      return ITMSVerificationPointColJNI.getItem(native_object, index);
    }


    public Enumeration getEnumeration() throws IOException {
      long nativePVal = ITMSVerificationPointColJNI.getEnumeration(native_object);
      // A native result of 0 comes back as null instead of an enumeration, so callers must check
      // for null.
      return (nativePVal==0) ? null : new ComObjectProxy.NewEnum(nativePVal);
    }

}
