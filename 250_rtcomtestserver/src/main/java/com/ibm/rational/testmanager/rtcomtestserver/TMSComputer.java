/*
 * Gives Java code a typed wrapper for the COM class CLSID, reusing the methods of the interface
 * proxy it extends.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSComputer extends ITMSComputerProxy
{
    // Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSComputer
    public static final String CLSID = "A6041BC0-057B-11D4-98A8-00C04F8D118A";
	
    /**
     * Wraps a native pointer directly; unlike the other two constructors, it declares no
     * IOException.
     */
    public TMSComputer(long native_object) {
      super(native_object);
    }
    public TMSComputer(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "A6041BBF-057B-11D4-98A8-00C04F8D118A");
    }
	public TMSComputer() throws IOException{
      super(CLSID, "A6041BBF-057B-11D4-98A8-00C04F8D118A");
    }

}
