/*
 * Java type for the COM class CLSID; it adds constructors to the interface proxy it extends and
 * nothing else.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSLog extends ITMSLogProxy
{
	// Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSLog
    public static final String CLSID = "B80B9C25-EBF7-11D3-82D8-000000000000";
	
    public TMSLog(long native_object) {
      super(native_object);
    }
    /**
     * Wraps an existing COM proxy through the interface id.
     */
    public TMSLog(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "B80B9C24-EBF7-11D3-82D8-000000000000");
    }
	public TMSLog() throws IOException {
      super(CLSID, "B80B9C24-EBF7-11D3-82D8-000000000000");
    }
}
