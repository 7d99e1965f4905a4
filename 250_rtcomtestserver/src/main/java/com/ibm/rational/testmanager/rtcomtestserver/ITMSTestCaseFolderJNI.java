package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Static JNI entry points behind ITMSTestCaseFolderProxy. Each method binds to the native library
 * by this class's fully qualified name, the method name and its signature. Renaming the package,
 * the class or a method, or changing a parameter type, makes the call fail with
 * UnsatisfiedLinkError at run time.
 */
public class ITMSTestCaseFolderJNI
{
	/**
	 * native_object is the raw handle held by the proxy, and Java passes it on without checks.
	 */
	public static native void Load(long native_object, String bsUID) throws IOException;	// Load asset from repository using specified UID
	public static native void Insert(long native_object, String bsName) throws IOException;	// Creates and inserts asset in repository
	public static native void Update(long native_object) throws IOException;	// Update asset in repository
	public static native void Rename(long native_object, String bsNewName) throws IOException;	// Change name of asset
	public static native String getName(long native_object) throws IOException;	// Get name of asset
	public static native String getUID(long native_object) throws IOException;	// Get UID string
	public static native Object getPropertyValue(long native_object, String bsPropertyID) throws IOException;	// Get property value from asset
	public static native void setPropertyValue(long native_object, String bsPropertyID, Object pVariant) throws IOException;	// Set property value for asset
	/**
	 * Returns a native handle rather than an object. 0 means none, and the proxy turns that into
	 * null.
	 */
	public static native long getPropertyValues(long native_object, String bsPropertyID) throws IOException;	// Get property values from asset
	/**
	 * pValues is a native handle, or 0 when the caller passed null.
	 */
	public static native void setPropertyValues(long native_object, String bsPropertyID, long pValues) throws IOException;	// Set property values for asset
	public static native Object GetPropertyNamedValue(long native_object, String bsPropertyID, String[] pName, short[] pOp) throws IOException;	// Get property value from asset by name
	public static native void PutPropertyNamedValue(long native_object, String bsPropertyID, String sName, short iOp, Object value) throws IOException;	// Set property value by name
	public static native long CreateTestCase(long native_object) throws IOException;	// Creates a new test case
	public static native long GetTestCase(long native_object, String bsName) throws IOException;	// Gets an existing asset from the test case folder
	public static native long GetTestCases(long native_object) throws IOException;	// Get a collection of assets from the test case folder
	public static native void DeleteTestCase(long native_object, String bsUID) throws IOException;	// Delete an existing asset from test case folder
	public static native long CreateChildFolder(long native_object) throws IOException;	// Creates a child test case folder
	public static native long GetChildFolders(long native_object) throws IOException;	// Gets all child test case folders
	public static native void DeleteChildFolder(long native_object, String bsUID) throws IOException;	// Delete an existing child test case folder
	/**
	 * piParent is the parent's native handle, obtained by the proxy through a ComProxyLocalFrame,
	 * or 0 for a null parent.
	 */
	public static native void MoveToPlan(long native_object, long piParent) throws IOException;	// Move folder to a test plan
	public static native void MoveToFolder(long native_object, long piParent) throws IOException;	// Move folder to another parent folder
	public static native long GetAllTestCases(long native_object) throws IOException;	// Get a collection of assets from the test case folder
	public static native long GetIterations(long native_object) throws IOException;	// Get collection of assets referencing iteration folder
	public static native void AddIteration(long native_object, String bsUID) throws IOException;	// Add iteration folder
	public static native void RemoveIteration(long native_object, String bsUID) throws IOException;	// Remove iteration folder
	public static native long GetConfigurations(long native_object) throws IOException;	// Get collection of assets referencing configuration
	public static native void AddConfiguration(long native_object, String bsUID) throws IOException;	// Add configuration
	public static native void RemoveConfiguration(long native_object, String bsUID) throws IOException;	// Remove configuration
	public static native int getMaxLength(long native_object, String bsPropertyID) throws IOException;	// Get max length for property value
	public static native long GetTestCasesSorted(long native_object) throws IOException;	// Get a collection of sorted assets from the test case folder
}
