/*
 * Pairs CLSID with the interface id that both the existing-proxy constructor and the new-instance
 * constructor pass to the interface proxy.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSConfiguration extends ITMSConfigurationProxy
{
   // Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSConfiguration
    public static final String CLSID = "BA3C61B8-E7F4-11D3-82D0-000000000000";
	
    public TMSConfiguration(long native_object) {
      super(native_object);
    }
    /**
     * Wraps a COM proxy that already exists rather than creating one.
     */
    public TMSConfiguration(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "BA3C61B7-E7F4-11D3-82D0-000000000000");
    }

	public TMSConfiguration()  throws IOException{
      super(CLSID, "BA3C61B7-E7F4-11D3-82D0-000000000000");
    }
}
