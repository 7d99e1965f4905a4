/*
 * Concrete wrapper for the COM class CLSID; it only supplies constructors to the interface proxy
 * it extends.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSLoadTestReport extends ITMSLoadTestReportProxy
{
	/**
	 * Paired with the interface id literal in the no-argument constructor.
	 */
	public static final String CLSID = "56EBDA83-D97B-4C7F-A588-E888B347B680";
	
    public TMSLoadTestReport(long native_object) {
      super(native_object);
    }
    public TMSLoadTestReport(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "EF9FAD2D-475A-4EB0-A4A4-A9327C80A9B8");
    }
	public TMSLoadTestReport() throws IOException {
      super(CLSID, "EF9FAD2D-475A-4EB0-A4A4-A9327C80A9B8");
    }
}
