/*
 * Concrete Java type for the COM class CLSID, inheriting its behaviour from the interface proxy
 * and adding three constructors.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSGroup extends ITMSGroupProxy
{
	// Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSGroup
    public static final String CLSID = "E95F8219-F68E-11D3-9897-00C04F8D118A";
	
    public TMSGroup(long native_object) {
      super(native_object);
    }
    /**
     * Wraps an existing COM proxy using the same interface id as the no-argument constructor.
     */
    public TMSGroup(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "E95F8218-F68E-11D3-9897-00C04F8D118A");
    }
	public TMSGroup() throws IOException {
      super(CLSID, "E95F8218-F68E-11D3-9897-00C04F8D118A");
    }
	
}
