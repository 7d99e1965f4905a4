/*
 * Typed wrapper for the COM class CLSID. Its methods come from the interface proxy, and it is
 * built from a native pointer, an existing proxy, or CLSID.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSListType extends ITMSListTypeProxy
{
   // Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSListType
    public static final String CLSID = "AB570CE1-018E-11D4-98A5-00C04F8D118A";
	
    public TMSListType(long native_object) {
      super(native_object);
    }
    public TMSListType(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "AB570CE0-018E-11D4-98A5-00C04F8D118A");
    }

	public TMSListType()  throws IOException{
      super(CLSID, "AB570CE0-018E-11D4-98A5-00C04F8D118A");
    }
	
}
