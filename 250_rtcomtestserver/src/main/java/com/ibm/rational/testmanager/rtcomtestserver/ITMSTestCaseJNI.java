package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Static JNI entry points for a native test case, in the same style as ITMSTestCaseFolderJNI.
 * native_object is the test case handle, long parameters and results named as interfaces are
 * native handles, and 0 stands for no object. Names and signatures bind to the native library, so
 * changing them breaks linking.
 */
public class ITMSTestCaseJNI
{
	public static native void Load(long native_object, String bsUID) throws IOException;	// Load asset from repository using specified UID
	public static native void Insert(long native_object, String bsName) throws IOException;	// Creates and inserts asset in repository
	public static native void Update(long native_object) throws IOException;	// Update asset in repository
	public static native void Rename(long native_object, String bsNewName) throws IOException;	// Change name of asset
	public static native String getName(long native_object) throws IOException;	// Get name of asset
	public static native String getUID(long native_object) throws IOException;	// Get UID string
	public static native Object getPropertyValue(long native_object, String bsPropertyID) throws IOException;	// Get property value from asset
	public static native void setPropertyValue(long native_object, String bsPropertyID, Object pVariant) throws IOException;	// Set property value for asset
	public static native long getPropertyValues(long native_object, String bsPropertyID) throws IOException;	// Get property values from asset
	public static native void setPropertyValues(long native_object, String bsPropertyID, long pValues) throws IOException;	// Set property values for asset
	public static native Object GetPropertyNamedValue(long native_object, String bsPropertyID, String[] pName, short[] pOp) throws IOException;	// Get property value from asset by name
	public static native void PutPropertyNamedValue(long native_object, String bsPropertyID, String sName, short iOp, Object value) throws IOException;	// Set property value by name
	/**
	 * Returns a handle to the new configured test case, and a wrapper must treat 0 as no object.
	 */
	public static native long CreateConfiguredTestCase(long native_object) throws IOException;	// Creates a new configured test case
	public static native long GetConfiguredTestCase(long native_object, String bsName) throws IOException;	// Gets an existing configured test case
	public static native long GetConfiguredTestCases(long native_object) throws IOException;	// Get a collection of configured test cases
	public static native void DeleteConfiguredTestCase(long native_object, String bsUID) throws IOException;	// Delete an existing configured test case
	public static native void MoveToFolder(long native_object, long piParent) throws IOException;	// Move test case to another folder
	public static native long GetIterations(long native_object) throws IOException;	// Get collection of assets referencing iterations
	public static native void AddIteration(long native_object, String bsUID) throws IOException;	// Add iteration
	public static native void RemoveIteration(long native_object, String bsUID) throws IOException;	// Remove iteration
	public static native long GetConfigurations(long native_object) throws IOException;	// Get collection of assets referencing configuration
	public static native void AddConfiguration(long native_object, String bsUID) throws IOException;	// Add configuration
	public static native void RemoveConfiguration(long native_object, String bsUID) throws IOException;	// Remove configuration
	public static native int getMaxLength(long native_object, String bsPropertyID) throws IOException;	// Get max length for property value
	/**
	 * The method returns void, so the step's action, expected text and data can only come back
	 * through the three String arrays.
	 */
	public static native void GetDesignStepAt(long native_object, int iIndex, String[] pAction, String[] pExpected, String[] pData) throws IOException;	// Get test case design step
	public static native void AddDesignStep(long native_object, String bsAction, String bsExpected, String bsData) throws IOException;	// Add test case design step
	public static native void RemoveDesignStepAt(long native_object, int iIndex) throws IOException;	// Remove test case design step
	public static native void ClearDesignSteps(long native_object) throws IOException;	// Clear test case design steps
	public static native int GetDesignStepCount(long native_object) throws IOException;	// Get number of design steps in test case
	/**
	 * piInput is the test input's native handle, not an ID string like the bsUID parameters.
	 */
	public static native void RemoveTestInput(long native_object, long piInput) throws IOException;	// Remove test input from test case
	public static native void AddTestInput(long native_object, long piInput) throws IOException;	// Add test input to test case
	public static native long GetTestInputs(long native_object) throws IOException;	// Retrieves collection of test inputs of test case
	public static native long GetScriptOptions(long native_object) throws IOException;	// Retrieves collection of script options of test case
	/**
	 * pItems is a collection handle, the counterpart of what GetScriptOptions returns.
	 */
	public static native void PutScriptOptions(long native_object, long pItems) throws IOException;	// Stores collection of script options of test case
	/**
	 * Row and column bounds are Java shorts, so none can exceed 32767. iFlags is passed through
	 * uninterpreted.
	 */
	public static native void ImportFromTextFile(long native_object, String bsProperty, short iHeaderRow, short iFirstRow, short iLastRow, short iLastColumn, int iFlags, String bsDelimiter, String bsQualifier, String bsEncoding, String bsLocale) throws IOException;	// Imports test case input values from text file
	/**
	 * Returns an int rather than a boolean, as do IsTestCaseSuspect and IsTestInputInherited. The
	 * value is handed over as native code returns it.
	 */
	public static native int IsTestInputSuspect(long native_object, long piInput) throws IOException;	// Determines if specified test input is in suspect mode
	public static native void MarkTestInputSuspect(long native_object, long piInput) throws IOException;	// Marks specified test input as suspect
	public static native void ClearTestInputSuspect(long native_object, long piInput) throws IOException;	// Clears suspect mode of test input
	public static native int IsTestCaseSuspect(long native_object) throws IOException;	// Determines if test case is in suspect mode
	public static native int IsTestInputInherited(long native_object, long piInput) throws IOException;	// Determines if specified test input is inherited
	/**
	 * Unlike the import, the header and value settings here are ints, not shorts.
	 */
	public static native void ExportToTextFile(long native_object, String bsProperty, int iHeader, int iValues, int iFlags, String bsDelimeter, String bsQualifier, String bsEncoding, String bsLocale) throws IOException;	// Exports test case input values to text file
	public static native long GetMissingTestInputs(long native_object) throws IOException;	// Retrieves collection of test inputs missing from test case
	public static native long GetTargetStates(long native_object) throws IOException;	// Retrieves collection of target states
	public static native void ResetState(long native_object) throws IOException;	// Resets state of test case
	/**
	 * piTestLog is a native handle, and the remaining int and string arguments go to native code
	 * unchanged.
	 */
	public static native void AssociateToTestLog(long native_object, int iState, long piTestLog, int iUserState, int iType, int iGroup, int iID, String bsGUID) throws IOException;	// Associates state of test case with test log
	public static native String GetStateAsText(long native_object) throws IOException;	// Gets state of test case as text
	public static native void SetStateByText(long native_object, String bsData) throws IOException;	// Sets state of test case from text
}
