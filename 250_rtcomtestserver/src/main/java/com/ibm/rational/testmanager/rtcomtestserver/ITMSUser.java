/*
 * Declares the operations a user object offers through the bridge, along with the identifiers and
 * bridge class used to bind it; ITMSUserProxy implements it by forwarding each method to
 * ITMSUserJNI.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSUser 
{
	/**
	 * ITMSUserProxy passes this same identifier string to its base class whenever it is not given
	 * one.
	 */
	public static final String IID = "E95F8206-F68E-11D3-9897-00C04F8D118A";
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	public static final String CLSID = "7E861270-1100-430F-9DAF-52F131A4145C";


	public void Load() throws IOException;
	public void Insert(String sID) throws IOException;
	public void Update() throws IOException;
	public String getName() throws IOException;
	public String getUID() throws IOException;
	public Object getPropertyValue(String bsPropertyID) throws IOException;
	public void setPropertyValue(String bsPropertyID, Object pVariant) throws IOException;
	public ITMSVariantArray getPropertyValues(String bsPropertyID) throws IOException;
	public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws IOException;
	/**
	 * Privilege answers are plain ints taken straight from the native call.
	 */
	public int getObjectPrivilege(String sTypeID, int lOperation) throws IOException;
	public int getAdminPrivilege(int lOperation) throws IOException;
	public ITMSAssetCol getGroups() throws IOException;
	public int getMaxLength(String bsPropertyID) throws IOException;
	public void AddGroup(ITMSGroup piGroup) throws IOException;
	public void RemoveGroup(ITMSGroup piGroup) throws IOException;


}
