package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Java view of the test case folder COM interface. ITMSTestCaseFolderProxy implements it by
 * forwarding each call to native code, so any call can fail with IOException.
 */
public interface ITMSTestCaseFolder
{
	/**
	 * This is the interface ID the proxy constructors request when they take a COM object or a
	 * class ID. Changing it makes them ask for a different interface.
	 */
	final static public String IID = "987586D7-E35E-11D3-82C3-000000000000";	// Uuid associated with this interface
	final static public Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;	// Bridge proxy class for this interface
	final static public String CLSID = "9C72C9E4-4537-413B-AB16-D3C5A74B8324";
	public void Load(String bsUID) throws IOException;	// Load asset from repository using specified UID
	public void Insert(String bsName) throws IOException;	// Creates and inserts asset in repository
	public void Update() throws IOException;	// Update asset in repository
	public void Rename(String bsNewName) throws IOException;	// Change name of asset
	public String getName() throws IOException;	// Get name of asset
	public String getUID() throws IOException;	// Get UID string
	public Object getPropertyValue(String bsPropertyID) throws IOException;	// Get property value from asset
	public void setPropertyValue(String bsPropertyID, Object pVariant) throws IOException;	// Set property value for asset
	/**
	 * The proxy returns null when native code hands back no array, so callers must check for null.
	 */
	public ITMSVariantArray getPropertyValues(String bsPropertyID) throws IOException;	// Get property values from asset
	public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws IOException;	// Set property values for asset
	public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp) throws IOException;	// Get property value from asset by name
	public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value) throws IOException;	// Set property value by name
	/**
	 * In the proxy, every method here that returns an interface yields null when native code
	 * returns no object.
	 */
	public ITMSTestCase CreateTestCase() throws IOException;	// Creates a new test case
	public ITMSTestCase GetTestCase(String bsName) throws IOException;	// Gets an existing asset from the test case folder
	public ITMSAssetCol GetTestCases() throws IOException;	// Get a collection of assets from the test case folder
	public void DeleteTestCase(String bsUID) throws IOException;	// Delete an existing asset from test case folder
	public ITMSTestCaseFolder CreateChildFolder() throws IOException;	// Creates a child test case folder
	public ITMSAssetCol GetChildFolders() throws IOException;	// Gets all child test case folders
	public void DeleteChildFolder(String bsUID) throws IOException;	// Delete an existing child test case folder
	/**
	 * A null parent is sent to native code as handle 0 rather than rejected in Java.
	 */
	public void MoveToPlan(ITMSTestPlan piParent) throws IOException;	// Move folder to a test plan
	public void MoveToFolder(ITMSTestCaseFolder piParent) throws IOException;	// Move folder to another parent folder
	public ITMSAssetCol GetAllTestCases() throws IOException;	// Get a collection of assets from the test case folder
	public ITMSAssetCol GetIterations() throws IOException;	// Get collection of assets referencing iteration folder
	public void AddIteration(String bsUID) throws IOException;	// Add iteration folder
	public void RemoveIteration(String bsUID) throws IOException;	// Remove iteration folder
	public ITMSAssetCol GetConfigurations() throws IOException;	// Get collection of assets referencing configuration
	public void AddConfiguration(String bsUID) throws IOException;	// Add configuration
	public void RemoveConfiguration(String bsUID) throws IOException;	// Remove configuration
	public int getMaxLength(String bsPropertyID) throws IOException;	// Get max length for property value
	public ITMSAssetCol GetTestCasesSorted() throws IOException;	// Get a collection of sorted assets from the test case folder
}
