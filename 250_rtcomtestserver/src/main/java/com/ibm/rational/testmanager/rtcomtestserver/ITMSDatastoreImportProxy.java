/*
 * Implements ITMSDatastoreImport by forwarding each call to the matching ITMSDatastoreImportJNI
 * method, passing the inherited native_object handle first. None of the three calls returns a
 * value. An IOException from the native side is not caught here and reaches the caller unchanged.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSDatastoreImportProxy extends RtcomtestserverBridgeObjectProxy implements ITMSDatastoreImport
{
	protected ITMSDatastoreImportProxy(String clsid, String iid) throws java.io.IOException
	{
		super(clsid, iid);
	}

    /**
     * dumb1 and dumb2 are ignored; the interface id is fixed to the ITMSDatastoreImport.IID
     * string.
     */
    public ITMSDatastoreImportProxy(String clsid, String dumb1, Object dumb2) throws java.io.IOException
	{
		super(clsid, "6AA01E2F-A4BB-4B3C-A890-8B27E38A7F36");
	}

	public ITMSDatastoreImportProxy(long native_object) {super(native_object);}

	public ITMSDatastoreImportProxy(Object com_proxy_object) throws java.io.IOException
	{
		super(com_proxy_object, "6AA01E2F-A4BB-4B3C-A890-8B27E38A7F36");
	}


	protected ITMSDatastoreImportProxy(Object com_proxy_object,String iid) throws java.io.IOException
	{
		super(com_proxy_object,iid);
	}

// Forwarded methods
	public void Login( String bsUserID , String bsPassword , String bsDatastorePath ) throws java.io.IOException
	{
			ITMSDatastoreImportJNI.Login( native_object ,  bsUserID ,  bsPassword ,  bsDatastorePath );
	}
	public void Logout() throws java.io.IOException
	{
			ITMSDatastoreImportJNI.Logout( native_object  );
	}
	public void CreateScriptFrom( String bsName ) throws java.io.IOException
	{
			ITMSDatastoreImportJNI.CreateScriptFrom( native_object ,  bsName );
	}
}
;
