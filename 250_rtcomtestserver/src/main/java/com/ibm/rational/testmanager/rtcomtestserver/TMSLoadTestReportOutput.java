/*
 * Typed wrapper for the COM class CLSID over its interface proxy. The three constructors take a
 * native pointer, an existing COM proxy, or nothing.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSLoadTestReportOutput extends ITMSLoadTestReportOutputProxy
    {
    public static final String CLSID = "85AF48BA-B249-4EB2-8E37-B8C60F874AAE";
    
        public TMSLoadTestReportOutput(long native_object) {
          super(native_object);
        }
        public TMSLoadTestReportOutput(Object com_proxy_object) throws IOException {
          super(com_proxy_object, "3D759CB1-E2E7-48FD-A6F8-F7A983FA2B20");
        }
        /**
         * With no argument, the object is built from CLSID.
         */
        public TMSLoadTestReportOutput() throws IOException {
          super(CLSID, "3D759CB1-E2E7-48FD-A6F8-F7A983FA2B20");
        }
    }
