/*
 * Static native methods behind ITMSUserProxy, one per ITMSUser operation, each taking the user
 * object's handle first.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSUserJNI 
{


	static public native void Load(long native_object) throws IOException;
	static public native void Insert(long native_object, String sID) throws IOException;
	static public native void Update(long native_object) throws IOException;
	static public native String getName(long native_object) throws IOException;
	static public native String getUID(long native_object) throws IOException;
	static public native Object getPropertyValue(long native_object, String bsPropertyID) throws IOException;
	static public native void setPropertyValue(long native_object, String bsPropertyID, Object pVariant) throws IOException;
	/**
	 * Collections and arrays come back as long handles, with 0 meaning none.
	 */
	static public native long getPropertyValues(long native_object, String bsPropertyID) throws IOException;
	/**
	 * pValues is a handle, not an object, and ITMSUserProxy passes 0 for a null array.
	 */
	static public native void setPropertyValues(long native_object, String bsPropertyID, long pValues) throws IOException;
	/**
	 * Privilege checks return plain ints for the given type and operation.
	 */
	static public native int getObjectPrivilege(long native_object, String sTypeID, int lOperation) throws IOException;
	static public native int getAdminPrivilege(long native_object, int lOperation) throws IOException;
	static public native long getGroups(long native_object) throws IOException;
	static public native int getMaxLength(long native_object, String bsPropertyID) throws IOException;
	/**
	 * Groups are passed as handles, and 0 is what the proxy sends for a null group.
	 */
	static public native void AddGroup(long native_object, long piGroup) throws IOException;
	static public native void RemoveGroup(long native_object, long piGroup) throws IOException;

}
