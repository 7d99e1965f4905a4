/*
 * Declares what a test script type object offers callers: loading, inserting, updating and
 * renaming it, reading and writing its properties, creating or listing its script sources, copying
 * it and handling its script options. The constants name the class ID, the interface ID and the
 * bridge proxy class that go with this interface.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSTestScriptType
{
	public static final String IID = "5172AC9F-169F-426D-856E-689A15476ED0";
	
	/**
	 * Bridge proxy class tied to this interface, the same base class that
	 * ITMSTestScriptSourceProxy extends.
	 */
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	
	public static final String CLSID = "F591DB7B-35B8-46EA-A565-5868210B7BCE";
	
	public void Load(String bsUID) throws IOException;
	public void Insert(String bsName) throws IOException;
	public void Update() throws IOException;
	public void Rename(String bsNewName) throws IOException;
	public String getName() throws IOException;
	public String getUID() throws IOException;
	public Object getPropertyValue(String bsPropertyID) throws IOException;
	public void setPropertyValue(String bsPropertyID, Object pVariant) throws IOException;
	public ITMSVariantArray getPropertyValues(String bsPropertyID) throws IOException;
	public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws IOException;
	public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp) throws IOException;
	public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value) throws IOException;
	/**
	 * Returns a test script source, the interface that ITMSTestScriptSourceProxy implements.
	 */
	public ITMSTestScriptSource CreateTestScriptSource() throws IOException;
	public int getMaxLength(String bsPropertyID) throws IOException;
	public ITMSAssetCol GetTestScriptSources() throws IOException;
	/**
	 * Copy yields another ITMSTestScriptType, not the same object.
	 */
	public ITMSTestScriptType Copy(String bsID) throws IOException;
	public ITMSScriptOptionCol GetScriptOptions() throws IOException;
	public void PutScriptOptions(ITMSScriptOptionCol piScriptOptions) throws IOException;
	public int GetIsExtendedStructureSupported() throws IOException;
}
