/*
 * Holds the static native entry points behind ITMSQueryProxy. Each method takes the native object
 * handle first, then the same arguments as the ITMSQuery method of the same name. Methods that
 * produce another object return a long handle instead, which the proxy either wraps or, when it is
 * 0, turns into null. The class has no fields, so anything that persists between calls is kept on
 * the native side. The matching native library must be loaded in the JVM before any of these
 * methods is called, or the call throws UnsatisfiedLinkError.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

/**
 * JNI Interface to the ITMSQuery interfaces i.e. access to the native interface
 * Look at the native interface for prototypes
 */
public class ITMSQueryJNI {

	/*
	 * ITMSQuery's properties and methods
	 */
	public static native void Insert(long nativeObject, String bsName) throws java.io.IOException ;

	public static native void Update(long nativeObject) throws java.io.IOException ;

	public static native void Clear(long nativeObject, int eClearOption) throws java.io.IOException ;

	public static native String getType(long nativeObject) throws java.io.IOException ;
	public static native void setType(long nativeObject, String pVal) throws java.io.IOException ;

	/**
	 * The proxy reads a returned 0 as no result set and wraps any other value in a new
	 * ITMSResultSetProxy.
	 */
	public static native long Execute(long nativeObject) throws java.io.IOException ; //ITMSResultSet

	public static native void AddSORTProperty(long nativeObject, String bsPropertyID, int eSortType, int lInsertIndex) throws java.io.IOException ;

	public static native void AddFILTERRow(long nativeObject, String bsPropertyID, int eOper, Object vValue, int openParens, int closeParens, int connector, int lInsertIndex) throws java.io.IOException ;

	public static native int GetSELECTPropertyCount(long nativeObject) throws java.io.IOException ;
	public static native int GetSORTPropertyCount(long nativeObject) throws java.io.IOException ;
	public static native int GetFILTERRowCount(long nativeObject) throws java.io.IOException ;

	public static native String GetSELECTPropertyAt(long nativeObject, int iIndex) throws java.io.IOException ;
	/**
	 * pnSortType is the caller's array passed through as is, so any value the native code stores
	 * in it reaches the caller along with the returned string.
	 */
	public static native String GetSORTPropertyAt(long nativeObject, int iIndex, int[] pnSortType) throws java.io.IOException ;
	public static native void GetFILTERRowAt(long nativeObject, int iIndex, String[] bsPropertyID, int[] peOperator, Object[] pvValue, int[] openParens, int[] closeParens, int[] pnConnector) throws java.io.IOException ;

	public static native String getUID(long nativeObject) throws java.io.IOException ;
	public static native String getName(long nativeObject) throws java.io.IOException ;

	public static native void AddSELECTProperty(long nativeObject, String bsPropertyID, int eContainmentType) throws java.io.IOException ;
	public static native void Rename(long nativeObject, String bsNewName) throws java.io.IOException ;
	public static native void RemoveSELECTPropertyAt(long nativeObject, int iIndex) throws java.io.IOException ;
	public static native void Load(long nativeObject, String bsUID) throws java.io.IOException ;

	/**
	 * The proxy wraps the returned handle in a new ITMSQueryProxy through its long constructor, or
	 * maps it to null when it is 0.
	 */
	public static native long Copy(long nativeObject, String bsNewName) throws java.io.IOException ; //ITMSQuery

	public static native long GetTestCasesForTestInputSource(long nativeObject, String bsUID) throws java.io.IOException ; //ITMSResultSet

	public static native void AddPROJECTProperty(long nativeObject, String sPropertyID) throws java.io.IOException ;

	public static native long GetTestCaseImplementationStatus(long nativeObject) throws java.io.IOException ; //ITMSResultSet
	/**
	 * Unlike the other handle-returning calls, the proxy wraps this handle as an
	 * ITMSVariantArrayProxy rather than a result set.
	 */
	public static native long GetSuspectTestCases(long nativeObject) throws java.io.IOException ; //ITMSVariantArray

	public static native long GetTestCaseImplementationStatusForTestPlan(long nativeObject, String bsUID) throws java.io.IOException ; //ITMSResultSet
	public static native long GetConfiguredTestCaseInformation(long nativeObject) throws java.io.IOException ; //ITMSResultSet

	public static native long ExecuteFetchFirst(long nativeObject, int nRecordsRequested) throws java.io.IOException ; //ITMSResultSet
	/**
	 * Only the handle and a record count are passed, so whatever ties a Next call to an earlier
	 * First call is kept by the native object.
	 */
	public static native long ExecuteFetchNext(long nativeObject, int nRecordsRequested) throws java.io.IOException ; //ITMSResultSet

	public static native long GetTestCasesWithConfiguration(long nativeObject) throws java.io.IOException ; //ITMSResultSet

	public static native long GetTestCaseImplementationStatusForParent(long nativeObject, String bsUID) throws java.io.IOException ; //ITMSResultSet

	public static native long GetConfiguredTestCaseParentsForTestInputSource(long nativeObject, String bsParentUID) throws java.io.IOException ;    //ITMSResultSet

}
