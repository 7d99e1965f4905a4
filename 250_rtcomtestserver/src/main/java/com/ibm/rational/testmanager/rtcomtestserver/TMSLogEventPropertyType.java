/*
 * Typed wrapper for the COM class CLSID. The interface proxy it extends supplies the behaviour,
 * and the constructors choose between a native pointer, an existing proxy, or a new object.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSLogEventPropertyType extends ITMSLogEventPropertyTypeProxy
{
	// Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSLogEventPropertyType
    public static final String CLSID = "8DF42308-3433-11D4-8388-000000000000";
	
    public TMSLogEventPropertyType(long native_object) {
      super(native_object);
    }
    public TMSLogEventPropertyType(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "8DF42307-3433-11D4-8388-000000000000");
    }
	public TMSLogEventPropertyType() throws IOException {
      super(CLSID, "8DF42307-3433-11D4-8388-000000000000");
    }

}
