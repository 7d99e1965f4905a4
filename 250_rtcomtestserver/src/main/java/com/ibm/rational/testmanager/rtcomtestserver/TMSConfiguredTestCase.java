/*
 * Wraps the COM class CLSID through the interface proxy it extends. It adds no methods of its own,
 * only constructors that choose between a native pointer, an existing proxy, or CLSID.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSConfiguredTestCase extends ITMSConfiguredTestCaseProxy
{
   // Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSConfiguredTestCase
    public static final String CLSID = "987586DE-E35E-11D3-82C3-000000000000";
	
    public TMSConfiguredTestCase(long native_object) {
      super(native_object);
    }
    public TMSConfiguredTestCase(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "987586DD-E35E-11D3-82C3-000000000000");
    }
	public TMSConfiguredTestCase() throws IOException {
      super(CLSID, "987586DD-E35E-11D3-82C3-000000000000");
    }

}
