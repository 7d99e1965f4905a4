/*
 * Binds the class id CLSID to the collection interface proxy it extends, with three ways to get a
 * Java wrapper: from a native pointer, from an existing COM proxy, or from CLSID.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSAssetCol extends ITMSAssetColProxy
{
   // Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSAssetCol
    public static final String CLSID = "BA3C61BD-E7F4-11D3-82D0-000000000000";
	
    public TMSAssetCol(long native_object) {
      super(native_object);
    }
    public TMSAssetCol(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "BA3C61BC-E7F4-11D3-82D0-000000000000");
    }

	public TMSAssetCol()  throws IOException{
      super(CLSID, "BA3C61BC-E7F4-11D3-82D0-000000000000");
    }
	
}
