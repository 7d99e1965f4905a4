/*
 * Declares the Java view of a datastore import object, whose methods can throw IOException; its
 * IID is the same string ITMSDatastoreImportProxy passes to its superclass.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public interface ITMSDatastoreImport
{
	public static final String IID = "6AA01E2F-A4BB-4B3C-A890-8B27E38A7F36";
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	public static final String CLSID = "CABB7870-A95A-43C9-ADB1-A9AFCE723B4C";
	public void Login( String bsUserID , String bsPassword , String bsDatastorePath ) throws java.io.IOException;
	public void Logout() throws java.io.IOException;
	public void CreateScriptFrom( String bsName ) throws java.io.IOException;

}
