/*
 * Typed Java wrapper for the COM class CLSID, inheriting all of its behaviour from its interface
 * proxy.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSCoreServer extends ITMSCoreServerProxy
{
    /**
     * Within this class, only the no-argument constructor uses it.
     */
    public static final String CLSID = "C70B1DB7-2AC4-11D4-8370-000000000000";

    public TMSCoreServer(long native_object) {
      super(native_object);
    }
    public TMSCoreServer(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "C70B1DB6-2AC4-11D4-8370-000000000000");
    }

	public TMSCoreServer() throws IOException {
      super(CLSID, "C70B1DB6-2AC4-11D4-8370-000000000000");
    }
	
}
