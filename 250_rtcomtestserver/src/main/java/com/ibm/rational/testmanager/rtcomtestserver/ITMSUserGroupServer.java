/*
 * Declares the entry point for users and groups: listing, creating and deleting them, logging in
 * to and out of a datastore, and creating a new one. ITMSUserGroupServerProxy implements it.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSUserGroupServer 
{
	public static final String IID = "C70B1DB9-2AC4-11D4-8370-000000000000";
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	public static final String CLSID = "A52D1377-1365-4DC7-A410-23C377CA48A8";


	public ITMSAssetCol getGroups() throws IOException;
	public ITMSAssetCol getUsers() throws IOException;
	/**
	 * The create methods return new user or group objects, or null when the native side hands back
	 * no object.
	 */
	public ITMSUser CreateUser() throws IOException;
	public ITMSGroup CreateGroup() throws IOException;
	public void DeleteUser(String bsUID) throws IOException;
	public void DeleteGroup(String bsUID) throws IOException;
	public ITMSSchema getSchema() throws IOException;
	public void Login(String bsDatastoreParentDir, String bsParamUserName, String bsParamPassword) throws IOException;
	public void Logout() throws IOException;
	public void CreateUserGroupDatastore(String bsNewDatastorePath, String bsInitDatastorePath, String bsProjectPath) throws IOException;
	public String getDatastorePath() throws IOException;


}
