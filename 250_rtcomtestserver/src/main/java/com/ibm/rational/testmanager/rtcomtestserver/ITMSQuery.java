/*
 * Declares the operations of a query object: building SELECT, SORT, FILTER and PROJECT property
 * lists, reading those lists back by position, loading, inserting, updating, renaming, copying and
 * clearing the query, and running it to get result sets or a variant array. Every method is
 * declared to throw IOException. ITMSQueryProxy implements each one by passing its arguments
 * straight to the matching static native method in ITMSQueryJNI.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public interface ITMSQuery {
	public static final String IID = "0AD560A4-3DB8-11D4-83B7-000000000000";
	/**
	 * Refers to the same bridge base class that ITMSQueryProxy extends.
	 */
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	public static final String CLSID = "C72274D5-A83E-4A1E-907C-A09C8389BD64";

	/*
	 * ITMSQuery's properties and methods
	 */
	void Insert(String bsName) throws java.io.IOException ;

	void Update() throws java.io.IOException ;

	void Clear(int eClearOption) throws java.io.IOException ;

	String getType() throws java.io.IOException ;
	void setType(String pVal) throws java.io.IOException ;

	/**
	 * The proxy returns null, not an empty set, when the native call gives back a zero handle, so
	 * callers must check the result before reading rows.
	 */
	ITMSResultSet Execute() throws java.io.IOException ;

	void AddSORTProperty(String bsPropertyID, int eSortType, int lInsertIndex) throws java.io.IOException ;

	/**
	 * The value is a plain Object and is not checked on the Java side; it and every other argument
	 * go unchanged to the native call.
	 */
	void AddFILTERRow(String bsPropertyID, int eOper, Object vValue, int openParens, int closeParens, int connector, int lInsertIndex) throws java.io.IOException ;

	int GetSELECTPropertyCount() throws java.io.IOException ;
	int GetSORTPropertyCount() throws java.io.IOException ;
	int GetFILTERRowCount() throws java.io.IOException ;

	String GetSELECTPropertyAt(int iIndex) throws java.io.IOException ;
	String GetSORTPropertyAt(int iIndex, int[] pnSortType) throws java.io.IOException ;
	/**
	 * All six arrays are the caller's own objects and are passed through to native code, so
	 * anything the native side writes into them is visible to the caller afterwards.
	 */
	void GetFILTERRowAt(int iIndex, String[] bsPropertyID, int[] peOperator, Object[] pvValue, int[] openParens, int[] closeParens, int[] pnConnector) throws java.io.IOException ;

	String getUID() throws java.io.IOException ;
	String getName() throws java.io.IOException ;

	void AddSELECTProperty(String bsPropertyID, int eContainmentType) throws java.io.IOException ;
	void Rename(String bsNewName) throws java.io.IOException ;
	void RemoveSELECTPropertyAt(int iIndex) throws java.io.IOException ;
	void Load(String bsUID) throws java.io.IOException ;

	ITMSQuery Copy(String bsNewName) throws java.io.IOException ;

	ITMSResultSet GetTestCasesForTestInputSource(String bsUID) throws java.io.IOException ;

	void AddPROJECTProperty(String sPropertyID) throws java.io.IOException ;

	ITMSResultSet GetTestCaseImplementationStatus() throws java.io.IOException ;
	ITMSVariantArray GetSuspectTestCases() throws java.io.IOException ;

	ITMSResultSet GetTestCaseImplementationStatusForTestPlan(String bsUID) throws java.io.IOException ;
	ITMSResultSet GetConfiguredTestCaseInformation() throws java.io.IOException ;

	ITMSResultSet ExecuteFetchFirst(int nRecordsRequested) throws java.io.IOException ;
	ITMSResultSet ExecuteFetchNext(int nRecordsRequested) throws java.io.IOException ;

	ITMSResultSet GetTestCasesWithConfiguration() throws java.io.IOException ;

	ITMSResultSet GetTestCaseImplementationStatusForParent(String bsUID) throws java.io.IOException ;

	ITMSResultSet GetConfiguredTestCaseParentsForTestInputSource(String bsUID) throws java.io.IOException ;

}
