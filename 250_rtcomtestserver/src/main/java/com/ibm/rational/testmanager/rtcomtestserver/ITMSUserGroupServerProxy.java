/*
 * Forwards each user and group server call to ITMSUserGroupServerJNI together with the handle kept
 * in the inherited native_object field. Returned handles become proxies of the matching type, with
 * 0 becoming null. getGroups and getUsers therefore give asset collections, while CreateUser and
 * CreateGroup give ITMSUserProxy and ITMSGroupProxy objects. No state is kept here beyond the
 * inherited handle.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSUserGroupServerProxy extends RtcomtestserverBridgeObjectProxy implements ITMSUserGroupServer
{



	protected ITMSUserGroupServerProxy(String clsid, String iid) throws IOException
	{
		super (clsid, iid );
	}

	/**
	 * Neither extra argument is read; the interface identifier is fixed to the one this class uses
	 * in its other constructors.
	 */
	public ITMSUserGroupServerProxy(String clsid, String dumb1, Object dumb2) throws IOException
	{
		super (clsid, "C70B1DB9-2AC4-11D4-8370-000000000000" ) ;
	}

	/**
	 * Wraps a handle already obtained from native code; this form declares no IOException.
	 */
	public ITMSUserGroupServerProxy(long native_object)
	{
		super(native_object);
	}
	
	public ITMSUserGroupServerProxy(Object com_proxy_object) throws IOException
	{
		super(com_proxy_object, "C70B1DB9-2AC4-11D4-8370-000000000000");
	}

	protected ITMSUserGroupServerProxy(Object com_proxy_object, String iid) throws IOException
	{
		super(com_proxy_object, iid);
	}
	public ITMSAssetCol getGroups() throws IOException
	{
		long nativePpiTMSAssetCol = ITMSUserGroupServerJNI.getGroups(native_object);
		return nativePpiTMSAssetCol == 0 ? null : new ITMSAssetColProxy(nativePpiTMSAssetCol);
		
	}
	public ITMSAssetCol getUsers() throws IOException
	{
		long nativePpiTMSAssetCol = ITMSUserGroupServerJNI.getUsers(native_object);
		return nativePpiTMSAssetCol == 0 ? null : new ITMSAssetColProxy(nativePpiTMSAssetCol);
		
	}
	public ITMSUser CreateUser() throws IOException
	{
		long nativePpiUser = ITMSUserGroupServerJNI.CreateUser(native_object);
		// A handle of 0 gives null, and any other value becomes an ITMSUserProxy that the caller
		// can then Load, Insert or Update.
		return nativePpiUser == 0 ? null : new ITMSUserProxy(nativePpiUser);
		
	}
	public ITMSGroup CreateGroup() throws IOException
	{
		long nativePpiGroup = ITMSUserGroupServerJNI.CreateGroup(native_object);
		return nativePpiGroup == 0 ? null : new ITMSGroupProxy(nativePpiGroup);
		
	}
	public void DeleteUser(String bsUID) throws IOException
	{
		ITMSUserGroupServerJNI.DeleteUser(native_object, bsUID);
		return;
		
	}
	public void DeleteGroup(String bsUID) throws IOException
	{
		ITMSUserGroupServerJNI.DeleteGroup(native_object, bsUID);
		return;
		
	}
	public ITMSSchema getSchema() throws IOException
	{
		long nativePVal = ITMSUserGroupServerJNI.getSchema(native_object);
		// The schema handle is wrapped the same way, as an ITMSSchemaProxy, with 0 giving null.
		return nativePVal == 0 ? null : new ITMSSchemaProxy(nativePVal);
		
	}
	public void Login(String bsDatastoreParentDir, String bsParamUserName, String bsParamPassword) throws IOException
	{
		ITMSUserGroupServerJNI.Login(native_object, bsDatastoreParentDir, bsParamUserName, bsParamPassword);
		return;
		
	}
	public void Logout() throws IOException
	{
		ITMSUserGroupServerJNI.Logout(native_object);
		return;
		
	}
	public void CreateUserGroupDatastore(String bsNewDatastorePath, String bsInitDatastorePath, String bsProjectPath) throws IOException
	{
		ITMSUserGroupServerJNI.CreateUserGroupDatastore(native_object, bsNewDatastorePath, bsInitDatastorePath, bsProjectPath);
		return;
		
	}
	public String getDatastorePath() throws IOException
	{
		// The path string is returned exactly as the native side produced it.
		String pbsDatastorePath = ITMSUserGroupServerJNI.getDatastorePath(native_object);
		return pbsDatastorePath;
		
	}
}
