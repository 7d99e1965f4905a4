/*
 * Java wrapper type for the COM class CLSID, built entirely on the interface proxy it extends.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSListingReport extends ITMSListingReportProxy
{
    /**
     * Class id passed by the no-argument constructor.
     */
    public static final String CLSID = "5AFE13EC-9C73-43EF-9B23-7ED1D46F3482";

    public TMSListingReport(long native_object) {
      super(native_object);
    }
    public TMSListingReport(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "19AF4D58-49B5-442F-91F9-4BA0E9568CB5");
    }
	public TMSListingReport() throws IOException {
      super(CLSID, "19AF4D58-49B5-442F-91F9-4BA0E9568CB5");
    }
}
