/*
 * Concrete class for the COM class id CLSID. Callers pick a constructor by whether they hold a
 * native pointer, an existing COM proxy, or nothing yet.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSComputerList extends ITMSComputerListProxy
{
   // Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSComputerList
    public static final String CLSID = "6ED4D1FB-066A-11D4-98A9-00C04F8D118A";
	
    public TMSComputerList(long native_object) {
      super(native_object);
    }
    public TMSComputerList(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "6ED4D1FA-066A-11D4-98A9-00C04F8D118A");
    }
	/**
	 * The no-argument form is the one that uses CLSID.
	 */
	public TMSComputerList() throws IOException {
      super(CLSID, "6ED4D1FA-066A-11D4-98A9-00C04F8D118A");
    }
	

}
