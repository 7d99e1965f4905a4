/*
 * Lets Java create or wrap objects of the COM class CLSID through the interface proxy it extends.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSIteration extends ITMSIterationProxy
{
	// Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSIteration
    public static final String CLSID = "085310D8-FAE7-11D3-82FD-000000000000";
	
    public TMSIteration(long native_object) {
      super(native_object);
    }
    public TMSIteration(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "085310D7-FAE7-11D3-82FD-000000000000");
    }
	
	/**
	 * Only this constructor refers to CLSID, so changing the class id needs no other edit in this
	 * class.
	 */
	public TMSIteration()  throws IOException{
      super(CLSID, "085310D7-FAE7-11D3-82FD-000000000000");
    }
}
