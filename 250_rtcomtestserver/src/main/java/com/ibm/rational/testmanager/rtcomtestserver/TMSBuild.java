/*
 * Wraps the COM class named by CLSID through its interface proxy; the constructors differ only in
 * where the COM object comes from.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSBuild extends ITMSBuildProxy
{
   // Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSBuild
    public static final String CLSID = "25A9C67F-1789-11D4-98BB-00C04F8D118A";
	
    public TMSBuild(long native_object) {
      super(native_object);
    }
    public TMSBuild(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "25A9C67E-1789-11D4-98BB-00C04F8D118A");
    }
	/**
	 * Starts from CLSID rather than from an existing object or pointer.
	 */
	public TMSBuild() throws IOException {
      super(CLSID, "25A9C67E-1789-11D4-98BB-00C04F8D118A");
    }

}
