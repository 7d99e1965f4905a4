/*
 * Gives the COM class CLSID a Java type; everything beyond construction comes from the interface
 * proxy it extends.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class TMSDatastoreImport extends ITMSDatastoreImportProxy
{
	 // Proxy for class com.ibm.rational.testmanager.rtcomtestserver.TMSDatastoreImport
    public static final String CLSID = "08FB07D9-F363-43F2-8B4A-183E2617F580";
	
    public TMSDatastoreImport(long native_object) {
      super(native_object);
    }
    public TMSDatastoreImport(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "6AA01E2F-A4BB-4B3C-A890-8B27E38A7F36");
    }
	/**
	 * Starts from CLSID, while the Object constructor starts from an existing COM proxy.
	 */
	public TMSDatastoreImport() throws IOException {
      super(CLSID, "6AA01E2F-A4BB-4B3C-A890-8B27E38A7F36");
    }

}
