/*
 * Concrete Java type for the COM class CLSID, built on its interface proxy; only the constructors
 * are defined here.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSLogEventSearchCriteria extends ITMSLogEventSearchCriteriaProxy 
    {
	// Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSLogEventSearchCriteria
    public static final String CLSID = "95A8A92C-4DD9-11D4-9D78-00B0D02048F5";
	
    public TMSLogEventSearchCriteria(long native_object) {
      super(native_object);
    }
    public TMSLogEventSearchCriteria(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "95A8A92B-4DD9-11D4-9D78-00B0D02048F5");
    }
	/**
	 * Builds from CLSID plus the interface id, the same id the Object constructor uses.
	 */
	public TMSLogEventSearchCriteria() throws IOException {
      super(CLSID, "95A8A92B-4DD9-11D4-9D78-00B0D02048F5");
    }
	
	
    }
