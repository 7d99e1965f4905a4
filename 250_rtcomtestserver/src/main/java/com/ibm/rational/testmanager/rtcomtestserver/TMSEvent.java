/*
 * Typed wrapper for the COM class CLSID over its interface proxy, adding only constructors.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSEvent  extends ITMSEventProxy
{
	
    public static final String CLSID = "025B591D-B045-4955-A98E-D6C3E03A6C56";

    public TMSEvent(long native_object) {
      super(native_object);
    }
    public TMSEvent(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "7B67FBCD-6D8A-4D92-9CD2-6691D014F6CA");
    }
	/**
	 * Creates the object from CLSID together with the interface id.
	 */
	public TMSEvent() throws IOException {
      super(CLSID, "7B67FBCD-6D8A-4D92-9CD2-6691D014F6CA");
    }
}
