/*
 * Declares the static native entry points that ITMSTestInputSourceProxy calls, one for each method
 * of ITMSTestInputSource. Every entry takes the native object pointer as its first argument,
 * followed by the interface method's own arguments. Entries that hand back an object return a long
 * native pointer instead; the proxy wraps it in a Java proxy, or turns it into null when it is 0.
 * Strings, ints and Object values come back directly. In the other direction, setPropertyValues
 * takes its array as a long pointer that the caller has already produced.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSTestInputSourceJNI
{
	/**
	 * Load, Insert, Update and Rename act on the source record and return void; the proxy passes
	 * its pointer and any string straight through.
	 */
	public static native void Load(long native_object, java.lang.String bsUID) throws java.io.IOException;
	public static native void Insert(long native_object, java.lang.String bsName) throws java.io.IOException;
	public static native void Update(long native_object) throws java.io.IOException;
	public static native void Rename(long native_object, java.lang.String bsNewName) throws java.io.IOException;
	public static native String getName(long native_object) throws java.io.IOException;
	public static native String getUID(long native_object) throws java.io.IOException;
	public static native Object getPropertyValue(long native_object, java.lang.String bsPropertyID) throws java.io.IOException;
	public static native void setPropertyValue(long native_object, java.lang.String bsPropertyID, 
		Object pVariant) throws java.io.IOException;
	/**
	 * Returns a native array pointer, not a Java array; the proxy turns 0 into null and any other
	 * value into an ITMSVariantArrayProxy.
	 */
	public static native long getPropertyValues(long native_object, java.lang.String bsPropertyID) throws java.io.IOException;
	/**
	 * Receives the array as a native pointer, which the proxy obtains from a ComProxyLocalFrame,
	 * or as 0 when the array is null.
	 */
	public static native void setPropertyValues(long native_object, java.lang.String bsPropertyID, long pValuesNativePtr) throws java.io.IOException;
	/**
	 * The String and short arrays are passed as Java array references, so the native side works on
	 * the caller's own array objects.
	 */
	public static native Object GetPropertyNamedValue(long native_object, java.lang.String bsPropertyID, 
		java.lang.String[] psName, short[] piOp) throws java.io.IOException;
	public static native void PutPropertyNamedValue(long native_object, java.lang.String bsPropertyID, 
		java.lang.String bsName, short iOp, Object sValue) throws java.io.IOException;
	/**
	 * Returns a native pointer that the proxy wraps in ITMSTestInputTypeProxy unless it is 0.
	 */
	public static native long GetInputType(long native_object) throws java.io.IOException;
	public static native void SetInputType(long native_object, java.lang.String bsInputTypeUID) throws java.io.IOException;
	public static native int getMaxLength(long native_object, java.lang.String bsPropertyID) throws java.io.IOException;
	public static native void Connect(long native_object, java.lang.String bsUserName, 
		java.lang.String bsPassword) throws java.io.IOException;
	public static native void Disconnect(long native_object) throws java.io.IOException;
	/**
	 * Like the other long results below, this is a pointer to a single test input or to a
	 * collection; the proxy maps 0 to null.
	 */
	public static native long ShowTestInputProperties(long native_object, java.lang.String bsID) throws java.io.IOException;
	public static native long ShowSelectDialog(long native_object) throws java.io.IOException;
	public static native void SetFilter(long native_object) throws java.io.IOException;
	/**
	 * The validation flag is an int, matching the int flags returned by the GetIs entries.
	 */
	public static native void SetValidationFilter(long native_object, int bOnlyNeedsValidation) throws java.io.IOException;
	public static native long GetTestInputChildren(long native_object, java.lang.String bsParentID) throws java.io.IOException;
	public static native long GetModifiedTestInputs(long native_object) throws java.io.IOException;
	public static native long GetModifiedTestInputsSince(long native_object) throws java.io.IOException;
	public static native String GetSourceIcon(long native_object) throws java.io.IOException;
	public static native String GetSubTypeIcon(long native_object, java.lang.String bsTestInputSubType) throws java.io.IOException;
	public static native String GetTestInputName(long native_object, java.lang.String bsTestInputID) throws java.io.IOException;
	public static native String GetTestInputSubType(long native_object, java.lang.String bsTestInputID) throws java.io.IOException;
	public static native int GetIsTestInputParent(long native_object, java.lang.String bsTestInputID) throws java.io.IOException;
	public static native int GetIsTestInputModified(long native_object, java.lang.String bsTestInputID) throws java.io.IOException;
	public static native int GetIsValidSource(long native_object) throws java.io.IOException;
	public static native long GetTestInputParent(long native_object, java.lang.String bsTestInputID) throws java.io.IOException;
	public static native long GetSubTypes(long native_object) throws java.io.IOException;
	public static native int GetIsNode(long native_object, java.lang.String bsNodeID) throws java.io.IOException;
	public static native String GetLastErrorDescription(long native_object) throws java.io.IOException;
	public static native long GetTestInputRoots(long native_object) throws java.io.IOException;
	public static native long GetTestInput(long native_object, java.lang.String bsTestInputID) throws java.io.IOException;
	/**
	 * The window context is an int, as are the action IDs and handles taken further down.
	 */
	public static native String GetConfiguration(long native_object, int lWindowContextID) throws java.io.IOException;
	public static native String GetFilterEx(long native_object, int lWindowContextID) throws java.io.IOException;
	public static native long GetSourceActions(long native_object) throws java.io.IOException;
	public static native long GetTestInputActions(long native_object, java.lang.String bsTestInputID) throws java.io.IOException;
	public static native void SetConfiguration(long native_object, java.lang.String bsConfigurationBuffer) throws java.io.IOException;
	public static native void SetFilterEx(long native_object, java.lang.String bsFilterBuffer) throws java.io.IOException;
	/**
	 * The action ID and handle are both plain ints, handed through from the proxy unchanged.
	 */
	public static native void ExecuteSourceAction(long native_object, int iActionID, 
		int lHandle) throws java.io.IOException;
	public static native void ExecuteTestInputAction(long native_object, java.lang.String bsTestInputID, 
		int iActionID, int lHandle) throws java.io.IOException;
	public static native void ClearFilter(long native_object) throws java.io.IOException;
	public static native int GetIsFunctionSupported(long native_object, java.lang.String bsTestInputID, 
		int iAction) throws java.io.IOException;
	public static native void UpdateSuspicion(long native_object) throws java.io.IOException;
	public static native void SetPrivateConfiguration(long native_object, java.lang.String bsConfigurationBuffer) throws java.io.IOException;
};
