/*
 * Concrete wrapper for the COM class CLSID. The three constructors cover a native pointer, an
 * existing COM proxy object, and creation from CLSID.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSDataType extends ITMSDataTypeProxy
{
   // Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSDataType
    public static final String CLSID = "A6041B95-057B-11D4-98A8-00C04F8D118A";
	
    /**
     * Declares no IOException, unlike the other two constructors.
     */
    public TMSDataType(long native_object) {
      super(native_object);
    }
    public TMSDataType(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "A6041B94-057B-11D4-98A8-00C04F8D118A");
    }
	public TMSDataType() throws IOException {
      super(CLSID, "A6041B94-057B-11D4-98A8-00C04F8D118A");
    }

}
