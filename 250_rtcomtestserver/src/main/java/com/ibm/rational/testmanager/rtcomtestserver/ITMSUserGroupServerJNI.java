/*
 * Static native entry points behind ITMSUserGroupServerProxy, each taking the handle of the target
 * object as its first argument.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSUserGroupServerJNI 
{


	/**
	 * Methods that yield objects return a long handle instead, where 0 stands for no object and
	 * the proxy wraps any other value.
	 */
	static public native long getGroups(long native_object) throws IOException;
	static public native long getUsers(long native_object) throws IOException;
	static public native long CreateUser(long native_object) throws IOException;
	static public native long CreateGroup(long native_object) throws IOException;
	static public native void DeleteUser(long native_object, String bsUID) throws IOException;
	static public native void DeleteGroup(long native_object, String bsUID) throws IOException;
	static public native long getSchema(long native_object) throws IOException;
	/**
	 * The three strings are passed as given, in the order directory, user name, password.
	 */
	static public native void Login(long native_object, String bsDatastoreParentDir, String bsParamUserName, String bsParamPassword) throws IOException;
	static public native void Logout(long native_object) throws IOException;
	static public native void CreateUserGroupDatastore(long native_object, String bsNewDatastorePath, String bsInitDatastorePath, String bsProjectPath) throws IOException;
	static public native String getDatastorePath(long native_object) throws IOException;

}
