/*
 * Declares the Java view of a group object. It covers loading, inserting and updating, name and
 * UID getters, and property access by id, either singly or as an ITMSVariantArray. It also covers
 * a users collection and int-valued privileges keyed by operation, with object privileges also
 * keyed by a type id. Unlike ITMSIteration, Load takes no argument. Every method may throw
 * IOException.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public interface ITMSGroup
{
	public static final String IID = "E95F8218-F68E-11D3-9897-00C04F8D118A";
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	public static final String CLSID = "28E3025B-7AAE-48B9-8E70-E1230AD09345";
	public void Load() throws java.io.IOException;
	public void Insert( String sID ) throws java.io.IOException;
	public void Update() throws java.io.IOException;
	public String getName() throws java.io.IOException;
	public String getUID() throws java.io.IOException;
	public Object getPropertyValue( String bsPropertyID ) throws java.io.IOException;
	public void setPropertyValue( String bsPropertyID , Object pVariant ) throws java.io.IOException;
	public ITMSVariantArray getPropertyValues( String bsPropertyID ) throws java.io.IOException;
	public void setPropertyValues( String bsPropertyID , ITMSVariantArray pValues ) throws java.io.IOException;
	/**
	 * Comes back as an ITMSAssetCol; ITMSGroupProxy returns null when the native call yields
	 * handle 0.
	 */
	public ITMSAssetCol getUsers() throws java.io.IOException;
	public int getObjectPrivilege( String sTypeID , int lOperation ) throws java.io.IOException;
	public void setObjectPrivilege( String sTypeID , int lOperation , int pVal ) throws java.io.IOException;
	public int getAdminPrivilege( int lOperation ) throws java.io.IOException;
	public void setAdminPrivilege( int lOperation , int pVal ) throws java.io.IOException;
	public int getMaxLength( String bsPropertyID ) throws java.io.IOException;

}
