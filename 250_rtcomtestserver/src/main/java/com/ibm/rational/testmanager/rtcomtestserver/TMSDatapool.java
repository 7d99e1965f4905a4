/*
 * Binds CLSID to the interface proxy it extends, so Java code can create or wrap instances of that
 * COM class.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSDatapool extends ITMSDatapoolProxy
{
   // Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSDatapool
    public static final String CLSID = "A6041B83-057B-11D4-98A8-00C04F8D118A";
	
    public TMSDatapool(long native_object) {
      super(native_object);
    }
    /**
     * Both object-based constructors pass the same interface id literal.
     */
    public TMSDatapool(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "A6041B82-057B-11D4-98A8-00C04F8D118A");
    }
	public TMSDatapool() throws IOException {
      super(CLSID, "A6041B82-057B-11D4-98A8-00C04F8D118A");
    }

}
