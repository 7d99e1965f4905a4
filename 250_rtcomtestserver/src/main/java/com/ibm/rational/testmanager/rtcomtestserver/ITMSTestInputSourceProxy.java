/*
 * Implements ITMSTestInputSource on top of a native object whose pointer is held in the inherited
 * native_object field. Each method passes that pointer and its own arguments to the matching
 * static method of ITMSTestInputSourceJNI and returns the result. Strings, ints and Object values
 * pass straight through. Results that arrive as long pointers are checked against 0 and wrapped in
 * ITMSTestInputProxy, ITMSTestInputColProxy, ITMSTestInputTypeProxy or ITMSVariantArrayProxy, so
 * callers get null where the native side returned no object. The one Java-to-native object
 * argument, in setPropertyValues, is converted through a ComProxyLocalFrame that is released when
 * the call ends.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSTestInputSourceProxy extends com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy implements ITMSTestInputSource
{
	/**
	 * Lets a subclass choose both the class ID and the interface ID; the public constructors fix
	 * the interface ID instead.
	 */
	protected ITMSTestInputSourceProxy(java.lang.String clsid, java.lang.String iid) throws java.io.IOException {
		super(clsid, iid);
	}

	/**
	 * Sends only clsid to the superclass, paired with the same interface ID string that
	 * ITMSTestInputSource.IID holds; the type-library arguments are not passed on.
	 */
	public ITMSTestInputSourceProxy(java.lang.String clsid, java.lang.String typelib_tlbid, java.lang.Object typelib_pLIBATTR) throws java.io.IOException {
		super(clsid, "BC320510-0EE0-11D4-98B0-00C04F8D118A");
	}

	/**
	 * Adopts an existing native pointer with no IO; the getters below build their result proxies
	 * through the same one-argument long constructor of the other proxy classes.
	 */
	public ITMSTestInputSourceProxy(long native_object) {
		super(native_object);
	}

	/**
	 * Wraps another proxy object and requests it under this interface's fixed ID string.
	 */
	public ITMSTestInputSourceProxy(java.lang.Object com_proxy_object)  throws java.io.IOException {
		super(com_proxy_object, "BC320510-0EE0-11D4-98B0-00C04F8D118A");
	}

	/**
	 * Protected counterpart of the previous constructor that takes the interface ID from the
	 * caller.
	 */
	protected ITMSTestInputSourceProxy(java.lang.Object com_proxy_object, java.lang.String iid) throws java.io.IOException {
		super(com_proxy_object, iid);
	}

	/**
	 * Load passes a UID string, and Insert a name, to the native object; both return void.
	 */
	public void Load(java.lang.String bsUID) throws java.io.IOException
	{
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.Load(this.native_object,bsUID);
	}

	public void Insert(java.lang.String bsName) throws java.io.IOException
	{
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.Insert(this.native_object,bsName);
	}

	public void Update() throws java.io.IOException
	{
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.Update(this.native_object);
	}

	public void Rename(java.lang.String bsNewName) throws java.io.IOException
	{
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.Rename(this.native_object,bsNewName);
	}

	public String getName() throws java.io.IOException
	{
		return com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.getName(this.native_object);
	}

	public String getUID() throws java.io.IOException
	{
		return com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.getUID(this.native_object);
	}

	public Object getPropertyValue(java.lang.String bsPropertyID) throws java.io.IOException
	{
		// The property value comes back as a plain Object and is returned without conversion or a
		// null check.
		Object pVariant = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.getPropertyValue(this.native_object,bsPropertyID);
		return pVariant;
	}

	public void setPropertyValue(java.lang.String bsPropertyID, Object pVariant) throws java.io.IOException
	{
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.setPropertyValue(this.native_object,bsPropertyID, pVariant);
	}

	public ITMSVariantArray getPropertyValues(java.lang.String bsPropertyID) throws java.io.IOException
	{
		long nativePValues = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.getPropertyValues(this.native_object,bsPropertyID);
		// A 0 pointer yields null; any nonzero value is wrapped in a new ITMSVariantArrayProxy, so
		// each call builds a fresh wrapper.
		return (nativePValues == 0 ? null : new ITMSVariantArrayProxy(nativePValues));
	}

	public void setPropertyValues(java.lang.String bsPropertyID, ITMSVariantArray pValues) throws java.io.IOException
	{
		// Collects native pointers created for this call so that the finally block can release
		// them, even when the native call throws.
		com.ibm.rjcb.ComProxyLocalFrame com_proxy_locals = new com.ibm.rjcb.ComProxyLocalFrame();
		try
		{
			// A null array is sent as pointer 0; otherwise nativeObject converts it, with
			// ITMSVariantArray.class given as the expected interface.
			com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.setPropertyValues(this.native_object, bsPropertyID,
				pValues == null ? 0 : com_proxy_locals.nativeObject(pValues,ITMSVariantArray.class));
		}
		finally
		{
			com_proxy_locals.release();
		}
	}

	public Object GetPropertyNamedValue(java.lang.String bsPropertyID, java.lang.String[] psName, short[] piOp) throws java.io.IOException
	{
		// Both arrays go to the native call unchanged, so any values it writes into them are
		// visible to the caller afterwards.
		return com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetPropertyNamedValue(this.native_object,bsPropertyID, psName, piOp);
	}

	public void PutPropertyNamedValue(java.lang.String bsPropertyID, java.lang.String sName, short iOp, Object sValue) throws java.io.IOException
	{
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.PutPropertyNamedValue(this.native_object,bsPropertyID, sName, iOp, sValue);
	}

	public ITMSTestInputType GetInputType() throws java.io.IOException
	{
		long nativePInputType = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetInputType(this.native_object);
		// Follows the same 0-to-null rule as the other pointer results and wraps a nonzero pointer
		// in ITMSTestInputTypeProxy.
		return (nativePInputType == 0 ? null : new ITMSTestInputTypeProxy(nativePInputType));
	}

	public void SetInputType(java.lang.String bsInputTypeID) throws java.io.IOException
	{
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.SetInputType(this.native_object,bsInputTypeID);
	}

	public int getMaxLength(java.lang.String bsPropertyID) throws java.io.IOException
	{
		// The length is passed through as the native code returns it; no range check is made here.
		int pLen = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.getMaxLength(this.native_object,bsPropertyID);
		return pLen;
	}

	public void Connect(java.lang.String bsAppName, java.lang.String bsReserved) throws java.io.IOException
	{
		// Both strings are forwarded in order as the native call's second and third arguments.
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.Connect(this.native_object,bsAppName, bsReserved);
	}

	public void Disconnect() throws java.io.IOException
	{
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.Disconnect(this.native_object);
	}

	public ITMSTestInput ShowTestInputProperties(java.lang.String bsNodeID) throws java.io.IOException
	{
		long nativePpiTestInput = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.ShowTestInputProperties(this.native_object,bsNodeID);
		// A node ID that yields pointer 0 gives null; otherwise the result is a new
		// ITMSTestInputProxy wrapping that pointer.
		return (nativePpiTestInput == 0 ? null : new ITMSTestInputProxy(nativePpiTestInput));
	}

	public ITMSTestInputCol ShowSelectDialog() throws java.io.IOException
	{
		long nativePpiTestInputCol = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.ShowSelectDialog(this.native_object);
		// Collections follow the same rule: 0 becomes null, and any other pointer becomes a new
		// ITMSTestInputColProxy.
		return (nativePpiTestInputCol == 0 ? null : new ITMSTestInputColProxy(nativePpiTestInputCol));
	}

	public void SetFilter() throws java.io.IOException
	{
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.SetFilter(this.native_object);
	}

	public void SetValidationFilter(int bOnlyNeedsValidation) throws java.io.IOException
	{
		// The flag is an int, not a boolean, and is forwarded without being normalised to 0 or 1.
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.SetValidationFilter(this.native_object,bOnlyNeedsValidation);
	}

	public ITMSTestInputCol GetTestInputChildren(java.lang.String bsParentTestInputID) throws java.io.IOException
	{
		long nativePpiTestInputCol = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetTestInputChildren(this.native_object,bsParentTestInputID);
		// The collection for the given parent ID comes back as a pointer; 0 means null here.
		return (nativePpiTestInputCol == 0 ? null : new ITMSTestInputColProxy(nativePpiTestInputCol));
	}

	public ITMSTestInputCol GetModifiedTestInputs() throws java.io.IOException
	{
		long nativePpiTestInputCol = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetModifiedTestInputs(this.native_object);
		return (nativePpiTestInputCol == 0 ? null : new ITMSTestInputColProxy(nativePpiTestInputCol));
	}

	public ITMSTestInputCol GetModifiedTestInputsSince() throws java.io.IOException
	{
		long nativePpiTestInputCol = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetModifiedTestInputsSince(this.native_object);
		// Passes only the native pointer and wraps the result exactly as GetModifiedTestInputs
		// does.
		return (nativePpiTestInputCol == 0 ? null : new ITMSTestInputColProxy(nativePpiTestInputCol));
	}

	public String GetSourceIcon() throws java.io.IOException
	{
		// Icon path strings, like the other string results, are returned as received.
		String pbsIconPath = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetSourceIcon(this.native_object);
		return pbsIconPath;
	}

	public String GetSubTypeIcon(java.lang.String bsSubType) throws java.io.IOException
	{
		String pbsIconPath = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetSubTypeIcon(this.native_object,bsSubType);
		return pbsIconPath;
	}

	public String GetTestInputName(java.lang.String bsTestInputID) throws java.io.IOException
	{
		String pbsName = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetTestInputName(this.native_object,bsTestInputID);
		return pbsName;
	}

	public String GetTestInputSubType(java.lang.String bsTestInputID) throws java.io.IOException
	{
		String pbsSubType = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetTestInputSubType(this.native_object,bsTestInputID);
		return pbsSubType;
	}

	public int GetIsTestInputParent(java.lang.String bsTestInputID) throws java.io.IOException
	{
		// The GetIs queries, here and below, return the native int unchanged.
		int pbIsParent = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetIsTestInputParent(this.native_object,bsTestInputID);
		return pbIsParent;
	}

	public int GetIsTestInputModified(java.lang.String bsTestInputID) throws java.io.IOException
	{
		int pbIsModified = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetIsTestInputModified(this.native_object,bsTestInputID);
		return pbIsModified;
	}

	public int GetIsValidSource() throws java.io.IOException
	{
		int pbIsValidSource = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetIsValidSource(this.native_object);
		return pbIsValidSource;
	}

	public ITMSTestInput GetTestInputParent(java.lang.String bsChildTestInputID) throws java.io.IOException
	{
		long nativePpiTestInput = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetTestInputParent(this.native_object,bsChildTestInputID);
		// Takes a child ID and returns a new ITMSTestInputProxy, or null when the native pointer
		// is 0.
		return (nativePpiTestInput == 0 ? null : new ITMSTestInputProxy(nativePpiTestInput));
	}

	public ITMSVariantArray GetSubTypes() throws java.io.IOException
	{
		long nativePpiTMSVariantArray = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetSubTypes(this.native_object);
		// Subtypes come back as a variant-array pointer with the usual 0-to-null handling.
		return (nativePpiTMSVariantArray == 0 ? null : new ITMSVariantArrayProxy(nativePpiTMSVariantArray));
	}

	public int GetIsNode(java.lang.String bsTestInputID) throws java.io.IOException
	{
		int pIsNode = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetIsNode(this.native_object,bsTestInputID);
		return pIsNode;
	}

	public String GetLastErrorDescription() throws java.io.IOException
	{
		// Returns the native object's error description string as it is.
		String pbsErrorDescription = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetLastErrorDescription(this.native_object);
		return pbsErrorDescription;
	}

	public ITMSTestInputCol GetTestInputRoots() throws java.io.IOException
	{
		long nativePpiTestInputCol = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetTestInputRoots(this.native_object);
		// Root inputs come back as one collection, or null when the pointer is 0.
		return (nativePpiTestInputCol == 0 ? null : new ITMSTestInputColProxy(nativePpiTestInputCol));
	}

	public ITMSTestInput GetTestInput(java.lang.String bsTestInputID) throws java.io.IOException
	{
		long nativePpiTestInput = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetTestInput(this.native_object,bsTestInputID);
		return (nativePpiTestInput == 0 ? null : new ITMSTestInputProxy(nativePpiTestInput));
	}

	public String GetConfiguration(int lWindowContext) throws java.io.IOException
	{
		// The window context int is forwarded unchanged, and the result is returned as a string
		// buffer.
		String pbsConfigurationBuffer = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetConfiguration(this.native_object,lWindowContext);
		return pbsConfigurationBuffer;
	}

	public String GetFilterEx(int lWindowContext) throws java.io.IOException
	{
		String pbsConfigurationBuffer = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetFilterEx(this.native_object,lWindowContext);
		return pbsConfigurationBuffer;
	}

	public ITMSVariantArray GetSourceActions() throws java.io.IOException
	{
		long nativePActions = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetSourceActions(this.native_object);
		// Source-level actions are returned as a variant array, or null when the pointer is 0;
		// GetTestInputActions does the same for each test-input ID.
		return (nativePActions == 0 ? null : new ITMSVariantArrayProxy(nativePActions));
	}

	public ITMSVariantArray GetTestInputActions(java.lang.String bsID) throws java.io.IOException
	{
		long nativePActions = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetTestInputActions(this.native_object,bsID);
		return (nativePActions == 0 ? null : new ITMSVariantArrayProxy(nativePActions));
	}

	public void SetConfiguration(java.lang.String bsConfigurationBuffer) throws java.io.IOException
	{
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.SetConfiguration(this.native_object,bsConfigurationBuffer);
	}

	public void SetFilterEx(java.lang.String bsFilter) throws java.io.IOException
	{
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.SetFilterEx(this.native_object,bsFilter);
	}

	public void ExecuteSourceAction(int iActionID, int lHandle) throws java.io.IOException
	{
		// The action ID and handle are forwarded as ints in that order.
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.ExecuteSourceAction(this.native_object,iActionID, lHandle);
	}

	public void ExecuteTestInputAction(java.lang.String bsID, int iActionID, int lHandle) throws java.io.IOException
	{
		// The test-input ID comes first, then the action ID and handle, matching the native
		// signature.
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.ExecuteTestInputAction(this.native_object,bsID, iActionID, lHandle);
	}

	public void ClearFilter() throws java.io.IOException
	{
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.ClearFilter(this.native_object);
	}

	public int GetIsFunctionSupported(java.lang.String bsTestInputID, int iAction) throws java.io.IOException
	{
		// Returns the native int for the given test-input ID and action number unchanged.
		int pbIsSupported = com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.GetIsFunctionSupported(this.native_object,bsTestInputID, iAction);
		return pbIsSupported;
	}

	public void UpdateSuspicion() throws java.io.IOException
	{
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.UpdateSuspicion(this.native_object);
	}

	public void SetPrivateConfiguration(java.lang.String bsConfigurationBuffer) throws java.io.IOException
	{
		// Takes the same kind of string buffer as SetConfiguration but is sent to a separate
		// native entry.
		com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputSourceJNI.SetPrivateConfiguration(this.native_object,bsConfigurationBuffer);
	}

}
