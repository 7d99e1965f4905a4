/*
 * Binds the COM class CLSID to the interface proxy it extends, so instances can be created from
 * CLSID or wrapped from existing COM references.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSLogEvent extends ITMSLogEventProxy
{
	// Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSLogEvent
    public static final String CLSID = "B80B9C28-EBF7-11D3-82D8-000000000000";
	
    /**
     * Wraps a native pointer without an interface id.
     */
    public TMSLogEvent(long native_object) {
      super(native_object);
    }
    public TMSLogEvent(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "B80B9C27-EBF7-11D3-82D8-000000000000");
    }
	public TMSLogEvent() throws IOException {
      super(CLSID, "B80B9C27-EBF7-11D3-82D8-000000000000");
    }
}
