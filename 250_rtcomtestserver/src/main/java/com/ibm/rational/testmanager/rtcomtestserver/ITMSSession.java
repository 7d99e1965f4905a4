/*
 * Declares the operations on a session asset: loading it by uid, inserting it under a container,
 * updating and renaming it, and reading and writing plain, multi-valued and namespaced properties.
 * It also manages the session's scripts and copies it. It shares BRIDGECLASS with ITMSServer but
 * has its own IID and CLSID.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSSession {
	
	public static final String IID = "A6041B65-057B-11D4-98A8-00C04F8D118A";
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;	
	public static final String CLSID = "3B34EE92-44CA-4B4B-A5D6-1246B7FAB13C";


	public void Load(String uid)
		throws IOException;

	public void Insert(String containerUID)
		throws IOException;

	public void Update()
		throws IOException;

	public void Rename(String newName)
		throws IOException;

	public String getName()
		throws IOException;

	public String getUID()
		throws IOException;

	public Object getPropertyValue(String property)
		throws IOException;

	public void setPropertyValue(String property, Object value)
		throws IOException;

	public ITMSVariantArray getPropertyValues(String property)
		throws IOException;

	public void setPropertyValues(String property, ITMSVariantArray value)
		throws IOException;

	/**
	 * Name and Type are arrays, so the implementation can hand back a name and a short type
	 * through them as well as the returned value. PutPropertyNamedValue takes both as plain
	 * values.
	 */
	public Object GetPropertyNamedValue(
		String namespaceUID,
		String[] Name,
		short[] Type)
		throws IOException;

	public void PutPropertyNamedValue(
		String namespaceUID,
		String Name,
		short Type,
		Object Value)
		throws IOException;

	public ITMSAssetCol GetScripts()
		throws IOException;

	public void AddScript(String assetUID)
		throws IOException;

	public void RemoveScript(String assetUID)
		throws IOException;

	public ITMSSession Copy(String assetUID)
		throws IOException;

	public void AddSessionScriptsToDatastore(int copyFlag)
		throws IOException;
}
