/*
 * Typed wrapper for the COM class CLSID, built on its interface proxy. The interface id literal
 * appears in two constructors, so both copies need to stay identical.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSConfigurationVariable extends ITMSConfigurationVariableProxy
{
   // Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSConfigurationVariable
    public static final String CLSID = "B1809A0A-4A50-431A-96ED-248AF204276A";
	
    public TMSConfigurationVariable(long native_object) {
      super(native_object);
    }
    public TMSConfigurationVariable(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "08291314-7A9D-4FD7-A3AD-104C60ABFF06");
    }
	public TMSConfigurationVariable() throws IOException {
      super(CLSID, "08291314-7A9D-4FD7-A3AD-104C60ABFF06");
    }
}
