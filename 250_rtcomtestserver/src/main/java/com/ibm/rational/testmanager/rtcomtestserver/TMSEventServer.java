/*
 * Wraps the COM class CLSID so Java callers can use the interface proxy's methods on it. The
 * constructors differ only in the source of the COM object.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSEventServer  extends ITMSEventServerProxy
{
	// Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSEventServer
    public static final String CLSID = "E2F6FA97-5D1F-4D0A-BF6B-CFBB4829A78B";
	
    /**
     * Takes a native pointer that is already known.
     */
    public TMSEventServer(long native_object) {
      super(native_object);
    }
    public TMSEventServer(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "8B8C08E7-49E6-4994-94E9-DE0C1878B958");
    }

	public TMSEventServer() throws IOException {
      super(CLSID, "8B8C08E7-49E6-4994-94E9-DE0C1878B958");
    }

}
