/*
 * Defines the Java view of a test-input source. It covers loading, inserting, renaming and
 * updating the source record, reading and writing its properties, connecting to it, and browsing,
 * filtering and acting on the test inputs it exposes by string ID. Object results come back as
 * ITMSTestInput, ITMSTestInputCol, ITMSTestInputType or ITMSVariantArray values, while yes/no
 * answers come back as int. Every method can throw IOException, and ITMSTestInputSourceProxy
 * implements each one by forwarding it to ITMSTestInputSourceJNI.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public interface ITMSTestInputSource
{
	/**
	 * Interface ID string; ITMSTestInputSourceProxy passes this same value to its superclass in
	 * its fixed-ID constructors.
	 */
	static public final java.lang.String IID = "BC320510-0EE0-11D4-98B0-00C04F8D118A";
	/**
	 * Names RtcomtestserverBridgeObjectProxy, the class that ITMSTestInputSourceProxy extends.
	 */
	static public final java.lang.Class BRIDGECLASS = com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy.class;
	/**
	 * Class ID string, distinct from IID; the proxy's two-string constructor takes the class ID
	 * first and the interface ID second, so the two must not be swapped.
	 */
	static public final java.lang.String CLSID = "95279666-799C-4452-9D06-41A87E5E9866";

	public void Load(java.lang.String bsUID) throws java.io.IOException;
	public void Insert(java.lang.String bsName) throws java.io.IOException;
	public void Update() throws java.io.IOException;
	public void Rename(java.lang.String bsNewName) throws java.io.IOException;
	public String getName() throws java.io.IOException;
	public String getUID() throws java.io.IOException;
	public Object getPropertyValue(java.lang.String bsPropertyID) throws java.io.IOException;
	public void setPropertyValue(java.lang.String bsPropertyID, Object pVariant) throws java.io.IOException;
	public ITMSVariantArray getPropertyValues(java.lang.String bsPropertyID) throws java.io.IOException;
	public void setPropertyValues(java.lang.String bsPropertyID, ITMSVariantArray pValues) throws java.io.IOException;
	/**
	 * Takes a name array and an op array alongside the property ID; the proxy hands both arrays to
	 * the native call unchanged.
	 */
	public Object GetPropertyNamedValue(java.lang.String bsPropertyID, java.lang.String[] pName, short[] pOp) throws java.io.IOException;
	public void PutPropertyNamedValue(java.lang.String bsPropertyID, java.lang.String sName, short iOp, Object value) throws java.io.IOException;
	public ITMSTestInputType GetInputType() throws java.io.IOException;
	public void SetInputType(java.lang.String bsInputTypeUID) throws java.io.IOException;
	public int getMaxLength(java.lang.String bsPropertyID) throws java.io.IOException;
	/**
	 * The proxy names these two parameters bsAppName and bsReserved; both strings are passed
	 * through in this order.
	 */
	public void Connect(java.lang.String bsUserID, java.lang.String bsPassword) throws java.io.IOException;
	public void Disconnect() throws java.io.IOException;
	public ITMSTestInput ShowTestInputProperties(java.lang.String bsID) throws java.io.IOException;
	public ITMSTestInputCol ShowSelectDialog() throws java.io.IOException;
	public void SetFilter() throws java.io.IOException;
	public void SetValidationFilter(int bOnlyNeedsValidation) throws java.io.IOException;
	public ITMSTestInputCol GetTestInputChildren(java.lang.String bsID) throws java.io.IOException;
	public ITMSTestInputCol GetModifiedTestInputs() throws java.io.IOException;
	public ITMSTestInputCol GetModifiedTestInputsSince() throws java.io.IOException;
	public String GetSourceIcon() throws java.io.IOException;
	public String GetSubTypeIcon(java.lang.String bsType) throws java.io.IOException;
	public String GetTestInputName(java.lang.String bsID) throws java.io.IOException;
	public String GetTestInputSubType(java.lang.String bsID) throws java.io.IOException;
	/**
	 * Flags such as this one are int, not boolean; the proxy returns the native value exactly as
	 * it arrives.
	 */
	public int GetIsTestInputParent(java.lang.String bsID) throws java.io.IOException;
	public int GetIsTestInputModified(java.lang.String bsID) throws java.io.IOException;
	public int GetIsValidSource() throws java.io.IOException;
	public ITMSTestInput GetTestInputParent(java.lang.String bsID) throws java.io.IOException;
	public ITMSVariantArray GetSubTypes() throws java.io.IOException;
	public int GetIsNode(java.lang.String bsID) throws java.io.IOException;
	public String GetLastErrorDescription() throws java.io.IOException;
	public ITMSTestInputCol GetTestInputRoots() throws java.io.IOException;
	public ITMSTestInput GetTestInput(java.lang.String bsID) throws java.io.IOException;
	/**
	 * Takes an int window context; the configuration and filter getters return strings, and the
	 * matching setters each take a string buffer.
	 */
	public String GetConfiguration(int lWindowContext) throws java.io.IOException;
	public String GetFilterEx(int lWindowContext) throws java.io.IOException;
	public ITMSVariantArray GetSourceActions() throws java.io.IOException;
	public ITMSVariantArray GetTestInputActions(java.lang.String bsID) throws java.io.IOException;
	public void SetConfiguration(java.lang.String bsConfigurationBuffer) throws java.io.IOException;
	public void SetFilterEx(java.lang.String bsFilterBuffer) throws java.io.IOException;
	public void ExecuteSourceAction(int iActionID, int lContext) throws java.io.IOException;
	public void ExecuteTestInputAction(java.lang.String bsID, int iActionID, int lContext) throws java.io.IOException;
	public void ClearFilter() throws java.io.IOException;
	public int GetIsFunctionSupported(java.lang.String bsID, int iFunctionID) throws java.io.IOException;
	public void UpdateSuspicion() throws java.io.IOException;
	public void SetPrivateConfiguration(java.lang.String bsConfigurationBuffer) throws java.io.IOException;

}
