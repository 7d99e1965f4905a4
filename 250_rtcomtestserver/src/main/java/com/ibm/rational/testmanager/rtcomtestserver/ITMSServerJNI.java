/*
 * Holds the native entry points behind the server operations: public static native methods that
 * mirror the ITMSServer methods by name and argument order. Every method takes a long objPtr
 * first, which the native side uses to reach the object the call acts on; the class has no fields
 * and keeps no state. Where ITMSServer returns an ITMS type or a plain Object, the native method
 * returns a long, and interface or Object arguments are passed as longs too. Strings, ints and
 * String arrays keep their Java types. The class has no static initializer, so the native library
 * must already be loaded before any call, or the JVM throws UnsatisfiedLinkError.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSServerJNI {

	/**
	 * objPtr comes first, followed by the same five values ITMSServer.Login takes, in the same
	 * order. The Java compiler cannot check native code, so any change to names, parameter types
	 * or order here must be matched on the native side.
	 */
	public static native void Login(
		long objPtr,
			int varParam1,
			String strParam2,
			String strParam3,
			String strParam4,
			int courierPort)
		throws java.io.IOException;

	/**
	 * Only the handle is passed, so the call can act only on the native object that objPtr refers
	 * to.
	 */
	public static native void Logout(long objPtr)
		throws java.io.IOException;

	/**
	 * The password crosses into native code as a Java String, together with the other connection
	 * details. Port and protocol stay plain ints.
	 */
	public static native void RSLogin(
		long objPtr,
			String datastore,
			String userName,
			String password,
			String host,
			int port,
			int protocol,
			String locale)
		throws java.io.IOException;

	/**
	 * The twelve arguments after objPtr are in the same positions as in
	 * ITMSServer.CreateTestDatastore. Most are unnamed strings, so a swapped pair still compiles
	 * and is only wrong at run time.
	 */
	public static native void CreateTestDatastore(
		long objPtr,
			String strParam1,
			String strParam2,
			String strParam3,
			String strParam4,
			String strParam5,
			int varParam6,
			String datastore,
			String strParam8,
			String alias,
			String strParam10,
			String strParam11,
			String driverType)
		throws java.io.IOException;

	/**
	 * Returns a long rather than an ITMSTestPlan. Every Create, Get and plural getter here whose
	 * ITMSServer counterpart returns an interface type returns a long the same way, so turning the
	 * long into a typed object happens outside this class.
	 */
	public static native long CreateTestPlan(long objPtr)
		throws java.io.IOException;

	public static native long GetTestPlan(long objPtr, String uid)
		throws java.io.IOException;

	/**
	 * Delete calls return void, so the only failure a caller can see is an exception; a normal
	 * return is the sole sign of success.
	 */
	public static native void DeleteTestPlan(long objPtr, String uid)
		throws java.io.IOException;

	/**
	 * Plural getters take only the handle and return a long where ITMSServer returns an
	 * ITMSAssetCol.
	 */
	public static native long getTestPlans(long objPtr)
		throws java.io.IOException;

	public static native long getTestScriptServer(long objPtr)
		throws java.io.IOException;

	public static native long CreateConfiguration(long objPtr)
		throws java.io.IOException;

	public static native long GetConfiguration(long objPtr, String uid)
		throws java.io.IOException;

	public static native void DeleteConfiguration(long objPtr, String uid)
		throws java.io.IOException;

	public static native long getConfigurations(long objPtr)
		throws java.io.IOException;

	public static native long CreateIteration(long objPtr)
		throws java.io.IOException;

	public static native long GetIteration(long objPtr, String iterationID)
		throws java.io.IOException;

	public static native void DeleteIteration(long objPtr, String iterationID)
		throws java.io.IOException;

	public static native long getIterations(long objPtr)
		throws java.io.IOException;

	public static native long CreateTestInputType(long objPtr)
		throws java.io.IOException;

	public static native long GetTestInputType(long objPtr, String uid)
		throws java.io.IOException;

	public static native void DeleteTestInputType(long objPtr, String uid)
		throws java.io.IOException;

	public static native long getTestInputTypes(long objPtr)
		throws java.io.IOException;

	public static native long CreateComputer(long objPtr)
		throws java.io.IOException;

	public static native long GetComputer(long objPtr, String uid)
		throws java.io.IOException;

	public static native void DeleteComputer(long objPtr, String uid)
		throws java.io.IOException;

	public static native long getComputers(long objPtr)
		throws java.io.IOException;

	public static native long CreateComputerList(long objPtr)
		throws java.io.IOException;

	public static native long GetComputerList(long objPtr, String uid)
		throws java.io.IOException;

	public static native void DeleteComputerList(long objPtr, String uid)
		throws java.io.IOException;

	public static native long getComputerLists(long objPtr)
		throws java.io.IOException;

	/**
	 * The type string picks the asset kind, and the result is a long where ITMSServer returns a
	 * plain Object. Nothing in either signature tells which interface that long should become.
	 */
	public static native long CreateTestAsset(
		long objPtr,
			String asset_type_string)
		throws java.io.IOException;

	public static native void DeleteTestAsset(long objPtr, String uid)
		throws java.io.IOException;

	public static native long GetTestAssets(
		long objPtr,
			String queryString)
		throws java.io.IOException;

	public static native long GetTestAsset(long objPtr, String uid)
		throws java.io.IOException;

	public static native long GetChildren(
		long objPtr,
			String uid,
			String asset_type_string)
		throws java.io.IOException;

	public static native long getSchema(long objPtr)
		throws java.io.IOException;

	public static native long GetTestInputSource(long objPtr, String uid)
		throws java.io.IOException;

	public static native void DeleteTestInputSource(long objPtr, String uid)
		throws java.io.IOException;

	public static native long getTestInputSources(long objPtr)
		throws java.io.IOException;

	/**
	 * Returns the raw int produced on the native side, and ITMSServer.HasChildren also hands it on
	 * as an int. CacheGetHasChildren has the same arguments and return type.
	 */
	public static native int HasChildren(
		long objPtr,
			String uid,
			String asset_type_string)
		throws java.io.IOException;

	public static native long GetTestCaseFolder(long objPtr, String uid)
		throws java.io.IOException;

	public static native long GetTestCase(long objPtr, String uid)
		throws java.io.IOException;

	/**
	 * optionList is an Object in ITMSServer but arrives here as a long, as it does in the other
	 * datastore UI methods. Only the int parentWindow and the String result keep their Java types.
	 */
	public static native String CreateTestDatastoreUI(
		long objPtr,
			int parentWindow,
			long optionList)
		throws java.io.IOException;

	public static native long GetTestScriptSource(long objPtr, String uid)
		throws java.io.IOException;

	public static native void DeleteTestScriptSource(long objPtr, String uid)
		throws java.io.IOException;

	public static native long getTestScriptSources(long objPtr)
		throws java.io.IOException;

	public static native long CreateTestScriptType(long objPtr)
		throws java.io.IOException;

	public static native long GetTestScriptType(long objPtr, String uid)
		throws java.io.IOException;

	public static native void DeleteTestScriptType(long objPtr, String uid)
		throws java.io.IOException;

	public static native long getTestScriptTypes(long objPtr)
		throws java.io.IOException;

	public static native long getCurrentUser(long objPtr)
		throws java.io.IOException;

	public static native long CreateTestInputSource(long objPtr)
		throws java.io.IOException;

	public static native long CreateConfigurationVariable(long objPtr)
		throws java.io.IOException;

	public static native long GetConfigurationVariable(long objPtr, String uid)
		throws java.io.IOException;

	public static native void DeleteConfigurationVariable(
		long objPtr,
			String uid)
		throws java.io.IOException;

	public static native long getConfigurationVariables(long objPtr)
		throws java.io.IOException;

	public static native long CreateLoadTestReport(
		long objPtr,
			int varParam1)
		throws java.io.IOException;

	public static native long GetLoadTestReport(long objPtr, String uid)
		throws java.io.IOException;

	public static native void DeleteLoadTestReport(long objPtr, String uid)
		throws java.io.IOException;

	public static native void CheckInAll(
		long objPtr,
			String uid,
			String checkinName)
		throws java.io.IOException;

	public static native void CheckInAllUI(
		long objPtr,
			int parentWindow,
			String uid)
		throws java.io.IOException;

	public static native long CreateBuild(long objPtr)
		throws java.io.IOException;

	public static native long GetBuild(long objPtr, String uid)
		throws java.io.IOException;

	public static native void DeleteBuild(long objPtr, String uid)
		throws java.io.IOException;

	public static native long getBuilds(long objPtr)
		throws java.io.IOException;

	public static native long CreateLogEventPropertyType(long objPtr)
		throws java.io.IOException;

	public static native long GetLogEventPropertyType(long objPtr, String uid)
		throws java.io.IOException;

	public static native void DeleteLogEventPropertyType(
		long objPtr,
			String uid)
		throws java.io.IOException;

	public static native long getLogEventPropertyTypes(long objPtr)
		throws java.io.IOException;

	public static native long getUserGroupServer(long objPtr)
		throws java.io.IOException;

	public static native long GetConfiguredTestCase(long objPtr, String uid)
		throws java.io.IOException;

	public static native String SelectTestDatastoreUI(
		long objPtr,
			int parentWindow,
			long optionList)
		throws java.io.IOException;

	public static native String AddTestDatastoreToCMUI(
		long objPtr,
			int parentWindow,
			long optionList)
		throws java.io.IOException;

	public static native String RemoveTestDatastoreFromCMUI(
		long objPtr,
			int parentWindow,
			long optionList)
		throws java.io.IOException;

	public static native void DisplayTestDatastoreProperties(
		long objPtr,
			int parentWindow,
			long optionList,
			String path)
		throws java.io.IOException;

	public static native void AddTestDatastoreToCM(
		long objPtr,
			String datastoreName,
			String datastoreAlias,
			String connectionInfo,
			int options1)
		throws java.io.IOException;

	public static native void RemoveTestDatastoreFromCM(
		long objPtr,
			String datastoreName,
			String alias,
			String user,
			int options1)
		throws java.io.IOException;

	public static native String GetMessageText(
		long objPtr,
			int winHandle,
			int confirmLabel,
			int msgLangID)
		throws java.io.IOException;

	public static native long getLoadTestReports(
		long objPtr,
			int assetType)
		throws java.io.IOException;

	public static native long getCoreServer(long objPtr)
		throws java.io.IOException;

	public static native long CreateSuite(long objPtr)
		throws java.io.IOException;

	public static native long GetSuite(long objPtr, String uid)
		throws java.io.IOException;

	public static native void DeleteSuite(long objPtr, String uid)
		throws java.io.IOException;

	public static native long getSuites(long objPtr)
		throws java.io.IOException;

	/**
	 * The caller's ITMSTestScriptSource is passed as a long. This is the only Create method here
	 * that takes an object argument and returns nothing.
	 */
	public static native void CreateTestScriptSource(
		long objPtr,
			long sourceAsset)
		throws java.io.IOException;

	public static native String getProjectPath(long objPtr)
		throws java.io.IOException;

	public static native String getProjectName(long objPtr)
		throws java.io.IOException;

	/**
	 * ByName lookups return the same long form as the uid lookups; only the key differs.
	 */
	public static native long GetTestPlanByName(
		long objPtr,
			String assetName)
		throws java.io.IOException;

	public static native void DeleteTestPlanByName(
		long objPtr,
			String assetName)
		throws java.io.IOException;

	public static native long GetConfigurationByName(
		long objPtr,
			String assetName)
		throws java.io.IOException;

	public static native void DeleteConfigurationByName(
		long objPtr,
			String assetName)
		throws java.io.IOException;

	public static native long GetBuildByName(
		long objPtr,
			String assetName)
		throws java.io.IOException;

	public static native void DeleteBuildByName(
		long objPtr,
			String assetName)
		throws java.io.IOException;

	public static native long GetIterationByName(
		long objPtr,
			String assetName)
		throws java.io.IOException;

	public static native void DeleteIterationByName(
		long objPtr,
			String assetName)
		throws java.io.IOException;

	/**
	 * Takes an int assetType as well as the name, as GetTestCaseReportByName does, with the int
	 * before the name in both.
	 */
	public static native long GetLoadTestReportByName(
		long objPtr,
			int assetType,
			String assetName)
		throws java.io.IOException;

	public static native void DeleteLoadTestReportByName(
		long objPtr,
			int assetType,
			String assetName)
		throws java.io.IOException;

	public static native long GetSuiteByName(
		long objPtr,
			String assetName)
		throws java.io.IOException;

	public static native void DeleteSuiteByName(
		long objPtr,
			String assetName)
		throws java.io.IOException;

	public static native String GetRationalTestScriptSourceUID(
		long objPtr,
			String datastoreName,
			String inputName)
		throws java.io.IOException;

	public static native int GetRationalTestScriptTypeFromSourceUID(
		long objPtr,
			String uid)
		throws java.io.IOException;

	public static native long CreateLogFilter(long objPtr)
		throws java.io.IOException;

	public static native long GetLogFilter(long objPtr, String uid)
		throws java.io.IOException;

	public static native void DeleteLogFilter(long objPtr, String uid)
		throws java.io.IOException;

	public static native long getLogFilters(long objPtr)
		throws java.io.IOException;

	public static native long CreateTestCaseReport(
		long objPtr,
			int report_type)
		throws java.io.IOException;

	public static native long GetTestCaseReport(long objPtr, String uid)
		throws java.io.IOException;

	public static native void DeleteTestCaseReport(long objPtr, String uid)
		throws java.io.IOException;

	public static native long getTestCaseReports(
		long objPtr,
			int assetType)
		throws java.io.IOException;

	public static native long GetTestCaseReportByName(
		long objPtr,
			int assetType,
			String assetName)
		throws java.io.IOException;

	public static native void DeleteTestCaseReportByName(
		long objPtr,
			int assetType,
			String assetName)
		throws java.io.IOException;

	/**
	 * Returns a long where ITMSServer returns a plain Object, so neither signature states the type
	 * behind it.
	 */
	public static native long getClearQuestSession(long objPtr)
		throws java.io.IOException;

	public static native String getClearQuestVPDataPath(long objPtr)
		throws java.io.IOException;

	public static native void AssociateRequisiteProProject(
		long objPtr,
			String rproDataStorePath)
		throws java.io.IOException;

	public static native long GetComputerByName(
		long objPtr,
			String assetName)
		throws java.io.IOException;

	public static native String GetRequisiteProTestInputSourceUID(
		long objPtr,
			String datastoreName)
		throws java.io.IOException;

	public static native long GetConnectedTestInputSource(
		long objPtr,
			String string)
		throws java.io.IOException;

	public static native long getEventServer(long objPtr)
		throws java.io.IOException;

	public static native long CreateTestCaseReportGenerator(long objPtr)
		throws java.io.IOException;

	public static native String getDatastorePath(long objPtr)
		throws java.io.IOException;

	public static native void AddLockExclusive(
		long objPtr,
			String description)
		throws java.io.IOException;

	public static native void RemoveLock(
		long objPtr,
			String description)
		throws java.io.IOException;

	/**
	 * Returns an int rather than a Java boolean, as HasChildren, GetAssetExists and
	 * IsFeatureSupported do.
	 */
	public static native int IsLocked(
		long objPtr,
			String description)
		throws java.io.IOException;

	public static native void DetachDatastore(
		long objPtr,
			String mode)
		throws java.io.IOException;

	public static native void PutDSValue(
		long objPtr,
			String dsValueName,
			String dsValueString)
		throws java.io.IOException;

	/**
	 * The String[] reaches native code as a Java array object, so the native side can store a
	 * result in one of its elements. That is the only way this void method can hand a value back.
	 */
	public static native void GetDSValue(
		long objPtr,
			String dsValueName,
			String[] dsValueString)
		throws java.io.IOException;

	public static native int CacheGetHasChildren(
		long objPtr,
			String uid,
			String asset_type_string)
		throws java.io.IOException;

	public static native void LoadParentChildCache(
		long objPtr,
			int options1)
		throws java.io.IOException;

	public static native long GetConnectedTestScriptSource(
		long objPtr,
			String sourceUid)
		throws java.io.IOException;

	public static native long GetLog(long objPtr, String uid)
		throws java.io.IOException;

	/**
	 * Seven String[] out-arrays follow the datastore name, in the order PutDatastoreProperties
	 * takes its seven plain Strings. Keep the two lists aligned when adding or moving a property.
	 */
	public static native void GetDatastoreProperties(
		long objPtr,
			String datastoreName,
			String[] alias,
			String[] driver,
			String[] version,
			String[] releaseString,
			String[] pk_version_identifier,
			String[] schema_release,
			String[] upgrade_enabled)
		throws java.io.IOException;

	public static native void PutDatastoreProperties(
		long objPtr,
			String alias,
			String driver,
			String version,
			String releaseString,
			String pk_version_identifier,
			String schema_release,
			String upgrade_enabled)
		throws java.io.IOException;

	public static native void SetListingReportContext(long objPtr)
		throws java.io.IOException;

	public static native void ChangeDatabaseToSQLAnywhere(
		long objPtr,
			String input1,
			String input2,
			String input3,
			String input4,
			String input5,
			String input6,
			String input7,
			String input8,
			int input9)
		throws java.io.IOException;

	public static native long CreateDatastoreImport(long objPtr)
		throws java.io.IOException;

	/**
	 * assetUids and dlgOptions, which are ITMSVariantArray in ITMSServer, and the untyped
	 * exportParms all become longs here. The export file name and optionsUI stay Strings.
	 */
	public static native void ExportTestAssets(
		long objPtr,
			long assetUids,
			String exportFile,
			long dlgOptions,
			String optionsUI,
			long exportParms)
		throws java.io.IOException;

	/**
	 * Follows the ExportTestAssets conversion: filterAttachment and exportParms are longs, and the
	 * rest keep their Java types.
	 */
	public static native void ExportTestLog(
		long objPtr,
			String logUid,
			String exportFile,
			long filterAttachment,
			int dlgOption,
			int options,
			String type,
			long exportParms)
		throws java.io.IOException;

	public static native long OpenTestAssetPackage(long objPtr, String file)
		throws java.io.IOException;

	/**
	 * Both passwords are passed as Java Strings next to the XML file path, and timeLapse is a
	 * plain int.
	 */
	public static native void UpgradeTestDatastore(
		long objPtr,
			String xmlFile,
			String adminPass,
			String dbaPass,
			int timeLapse)
		throws java.io.IOException;

	public static native long GetTestAssetDescriptor(long objPtr, String uid)
		throws java.io.IOException;

	public static native int GetAssetExists(
		long objPtr,
			String uid,
			String queryString)
		throws java.io.IOException;

	/**
	 * ITMSServer takes and returns an ITMSVariantArray here. In this class both are longs, so the
	 * input and the result share one form.
	 */
	public static native long GetParentsByChildType(
		long objPtr,
			long arrParm1)
		throws java.io.IOException;

	public static native int GetIsManualTestExpectedResultSupportEnabled(
		long objPtr)
		throws java.io.IOException;

	public static native int IsFeatureSupported(long objPtr, int options)
		throws java.io.IOException;

	/**
	 * RemoveConnectedTestScriptSource, RemoveAllConnectedTestScriptSources and
	 * DisconnectConnectedTestScriptSource differ in the shown code only by name and by whether a
	 * source uid is given. What each one does is defined on the native side.
	 */
	public static native void RemoveConnectedTestScriptSource(
		long objPtr,
			String sourceUid)
		throws java.io.IOException;

	public static native void RemoveAllConnectedTestScriptSources(long objPtr)
		throws java.io.IOException;

	public static native void DisconnectConnectedTestScriptSource(
		long objPtr,
			String sourceUid)
		throws java.io.IOException;

	public static native long LoadTestInputSourceImage(
		long objPtr,
			String inputUid)
		throws java.io.IOException;

	/**
	 * Takes no password argument; only the handle is passed.
	 */
	public static native void ChangeLoginPassword(long objPtr)
		throws java.io.IOException;
	
	/**
	 * Mirrors ITMSServer.GetLogFolder: a uid goes in, and a long comes out where the interface
	 * returns ITMSLogFolder.
	 */
	public static native long GetLogFolder(long objPtr, String uid)
	throws java.io.IOException;
	
}
