/*
 * Declares the Java contract for a test-management server object, covering login, datastore setup
 * and upkeep, and creating, fetching, listing and deleting the many asset kinds it holds. Every
 * method throws IOException, so a caller must handle failure on each call, plain getters included.
 * Most asset kinds follow one pattern: a Create method returns a new typed object, Get and Delete
 * take a uid string, and a plural getter returns an ITMSAssetCol. Some kinds add ByName lookups.
 * The generic CreateTestAsset, GetTestAsset and GetTestAssets reach assets by type string, uid or
 * query string.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSServer {
	
	/**
	 * IID and CLSID are fixed identifier strings that any code holding this type can read.
	 * ITMSSession declares its own, different pair.
	 */
	public static final String IID = "61B2FD73-E41D-11D3-82C5-000000000000";
	/**
	 * Raw Class literal naming RtcomtestserverBridgeObjectProxy. ITMSSession names the same class
	 * in its own BRIDGECLASS.
	 */
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;	
	public static final String CLSID = "6BBABDDC-8997-44E0-8617-316DEF811601";


	/**
	 * Takes four strings and two ints, and only courierPort has a descriptive name. Unlike
	 * RSLogin, no datastore, user or password parameter is named, so callers must match positions
	 * exactly.
	 */
	public void Login(
		int varParam1,
		String strParam2,
		String strParam3,
		String strParam4,
		int courierPort)
		throws IOException;

	public void Logout()
		throws IOException;

	/**
	 * Second login form with named connection details: datastore, user name, password, host, an
	 * int port and an int protocol, plus a locale string. The password is passed as a plain
	 * String.
	 */
	public void RSLogin(
		String datastore,
		String userName,
		String password,
		String host,
		int port,
		int protocol,
		String locale)
		throws IOException;

	/**
	 * Takes twelve positional arguments, most of them unnamed strings, and only datastore, alias
	 * and driverType say what they hold. Swapping two strings still compiles, so any reorder here
	 * must be matched by every implementer and caller.
	 */
	public void CreateTestDatastore(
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
		throws IOException;

	/**
	 * Starts the pattern repeated for most asset kinds. Create returns a new ITMSTestPlan object,
	 * while GetTestPlan and DeleteTestPlan both take that asset's uid string.
	 */
	public ITMSTestPlan CreateTestPlan()
		throws IOException;

	public ITMSTestPlan GetTestPlan(String uid)
		throws IOException;

	public void DeleteTestPlan(String uid)
		throws IOException;

	/**
	 * Plural getters for every asset kind return the same ITMSAssetCol type, not a collection
	 * specific to the kind.
	 */
	public ITMSAssetCol getTestPlans()
		throws IOException;

	public ITMSTestScriptServer getTestScriptServer()
		throws IOException;

	public ITMSConfiguration CreateConfiguration()
		throws IOException;

	public ITMSConfiguration GetConfiguration(String uid)
		throws IOException;

	public void DeleteConfiguration(String uid)
		throws IOException;

	public ITMSAssetCol getConfigurations()
		throws IOException;

	public ITMSIteration CreateIteration()
		throws IOException;

	public ITMSIteration GetIteration(String iterationID)
		throws IOException;

	public void DeleteIteration(String iterationID)
		throws IOException;

	public ITMSAssetCol getIterations()
		throws IOException;

	public ITMSTestInputType CreateTestInputType()
		throws IOException;

	public ITMSTestInputType GetTestInputType(String uid)
		throws IOException;

	public void DeleteTestInputType(String uid)
		throws IOException;

	public ITMSAssetCol getTestInputTypes()
		throws IOException;

	public ITMSComputer CreateComputer()
		throws IOException;

	public ITMSComputer GetComputer(String uid)
		throws IOException;

	public void DeleteComputer(String uid)
		throws IOException;

	public ITMSAssetCol getComputers()
		throws IOException;

	public ITMSComputerList CreateComputerList()
		throws IOException;

	public ITMSComputerList GetComputerList(String uid)
		throws IOException;

	public void DeleteComputerList(String uid)
		throws IOException;

	public ITMSAssetCol getComputerLists()
		throws IOException;

	/**
	 * Generic creation picks the asset kind from a type string at run time and returns a plain
	 * Object. The caller must cast the result to the expected ITMS type, and a wrong string only
	 * shows up when the code runs.
	 */
	public Object CreateTestAsset(String asset_type_string)
		throws IOException;

	public void DeleteTestAsset(String uid)
		throws IOException;

	/**
	 * Selects assets by a query string rather than a uid. GetAssetExists also takes a query
	 * string, alongside a uid.
	 */
	public ITMSAssetCol GetTestAssets(String queryString)
		throws IOException;

	public Object GetTestAsset(String uid)
		throws IOException;

	/**
	 * Returns the children of the asset with this uid, narrowed by a type string, as an
	 * ITMSTestAssetDescriptorCol rather than as full asset objects. HasChildren and
	 * CacheGetHasChildren take the same two arguments.
	 */
	public ITMSTestAssetDescriptorCol GetChildren(
		String uid,
		String asset_type_string)
		throws IOException;

	public ITMSSchema getSchema()
		throws IOException;

	public ITMSTestInputSource GetTestInputSource(String uid)
		throws IOException;

	public void DeleteTestInputSource(String uid)
		throws IOException;

	public ITMSAssetCol getTestInputSources()
		throws IOException;

	/**
	 * Returns an int rather than a boolean. How its values map to yes and no is left to the
	 * implementation.
	 */
	public int HasChildren(String uid, String asset_type_string)
		throws IOException;

	public ITMSTestCaseFolder GetTestCaseFolder(String uid)
		throws IOException;

	public ITMSTestCase GetTestCase(String uid)
		throws IOException;

	/**
	 * The datastore UI calls share one shape: an int parentWindow and an untyped Object optionList
	 * go in, and a String comes back. SelectTestDatastoreUI, AddTestDatastoreToCMUI and
	 * RemoveTestDatastoreFromCMUI follow the same shape.
	 */
	public String CreateTestDatastoreUI(
		int parentWindow,
		Object optionList)
		throws IOException;

	public ITMSTestScriptSource GetTestScriptSource(String uid)
		throws IOException;

	public void DeleteTestScriptSource(String uid)
		throws IOException;

	public ITMSAssetCol getTestScriptSources()
		throws IOException;

	public ITMSTestScriptType CreateTestScriptType()
		throws IOException;

	public ITMSTestScriptType GetTestScriptType(String uid)
		throws IOException;

	public void DeleteTestScriptType(String uid)
		throws IOException;

	public ITMSAssetCol getTestScriptTypes()
		throws IOException;

	public ITMSUser getCurrentUser()
		throws IOException;

	public ITMSTestInputSource CreateTestInputSource()
		throws IOException;

	public ITMSConfigurationVariable CreateConfigurationVariable()
		throws IOException;

	public ITMSConfigurationVariable GetConfigurationVariable(String uid)
		throws IOException;

	public void DeleteConfigurationVariable(String uid)
		throws IOException;

	public ITMSAssetCol getConfigurationVariables()
		throws IOException;

	/**
	 * Load-test reports are created from an int argument. Their plural getter and their ByName
	 * calls also take an int assetType, but GetLoadTestReport by uid does not.
	 */
	public ITMSLoadTestReport CreateLoadTestReport(int varParam1)
		throws IOException;

	public ITMSLoadTestReport GetLoadTestReport(String uid)
		throws IOException;

	public void DeleteLoadTestReport(String uid)
		throws IOException;

	/**
	 * CheckInAll takes a uid and a check-in name. CheckInAllUI takes a parentWindow int and the
	 * uid, with no name.
	 */
	public void CheckInAll(String uid, String checkinName)
		throws IOException;

	public void CheckInAllUI(int parentWindow, String uid)
		throws IOException;

	public ITMSBuild CreateBuild()
		throws IOException;

	public ITMSBuild GetBuild(String uid)
		throws IOException;

	public void DeleteBuild(String uid)
		throws IOException;

	public ITMSAssetCol getBuilds()
		throws IOException;

	public ITMSLogEventPropertyType CreateLogEventPropertyType()
		throws IOException;

	public ITMSLogEventPropertyType GetLogEventPropertyType(String uid)
		throws IOException;

	public void DeleteLogEventPropertyType(String uid)
		throws IOException;

	public ITMSAssetCol getLogEventPropertyTypes()
		throws IOException;

	public ITMSUserGroupServer getUserGroupServer()
		throws IOException;

	public ITMSConfiguredTestCase GetConfiguredTestCase(String uid)
		throws IOException;

	public String SelectTestDatastoreUI(int parentWindow, Object optionList)
		throws IOException;

	public String AddTestDatastoreToCMUI(int parentWindow, Object optionList)
		throws IOException;

	public String RemoveTestDatastoreFromCMUI(
		int parentWindow,
		Object optionList)
		throws IOException;

	public void DisplayTestDatastoreProperties(
		int parentWindow,
		Object optionList,
		String path)
		throws IOException;

	public void AddTestDatastoreToCM(
		String datastoreName,
		String datastoreAlias,
		String connectionInfo,
		int options1)
		throws IOException;

	public void RemoveTestDatastoreFromCM(
		String datastoreName,
		String alias,
		String user,
		int options1)
		throws IOException;

	/**
	 * All three arguments are ints, a window handle among them, and the text comes back as the
	 * return value.
	 */
	public String GetMessageText(int winHandle, int confirmLabel, int msgLangID)
		throws IOException;

	public ITMSAssetCol getLoadTestReports(int assetType)
		throws IOException;

	public ITMSCoreServer getCoreServer()
		throws IOException;

	public ITMSSuite CreateSuite()
		throws IOException;

	public ITMSSuite GetSuite(String uid)
		throws IOException;

	public void DeleteSuite(String uid)
		throws IOException;

	public ITMSAssetCol getSuites()
		throws IOException;

	/**
	 * Unlike the other Create methods, this one returns nothing. It takes an ITMSTestScriptSource
	 * from the caller instead of making a new one.
	 */
	public void CreateTestScriptSource(ITMSTestScriptSource sourceAsset)
		throws IOException;

	public String getProjectPath()
		throws IOException;

	public String getProjectName()
		throws IOException;

	/**
	 * ByName variants look assets up by name instead of uid. They exist only for test plans,
	 * configurations, builds, iterations, load test reports, suites, test case reports and
	 * computers, and GetComputerByName has no matching delete.
	 */
	public ITMSTestPlan GetTestPlanByName(String assetName)
		throws IOException;

	public void DeleteTestPlanByName(String assetName)
		throws IOException;

	public ITMSConfiguration GetConfigurationByName(String assetName)
		throws IOException;

	public void DeleteConfigurationByName(String assetName)
		throws IOException;

	public ITMSBuild GetBuildByName(String assetName)
		throws IOException;

	public void DeleteBuildByName(String assetName)
		throws IOException;

	public ITMSIteration GetIterationByName(String assetName)
		throws IOException;

	public void DeleteIterationByName(String assetName)
		throws IOException;

	public ITMSLoadTestReport GetLoadTestReportByName(
		int assetType,
		String assetName)
		throws IOException;

	public void DeleteLoadTestReportByName(int assetType, String assetName)
		throws IOException;

	public ITMSSuite GetSuiteByName(String assetName)
		throws IOException;

	public void DeleteSuiteByName(String assetName)
		throws IOException;

	public String GetRationalTestScriptSourceUID(
		String datastoreName,
		String inputName)
		throws IOException;

	public int GetRationalTestScriptTypeFromSourceUID(String uid)
		throws IOException;

	public ITMSLogFilter CreateLogFilter()
		throws IOException;

	public ITMSLogFilter GetLogFilter(String uid)
		throws IOException;

	public void DeleteLogFilter(String uid)
		throws IOException;

	public ITMSAssetCol getLogFilters()
		throws IOException;

	/**
	 * Test case reports follow the load test report shape: an int picks the kind at creation, and
	 * the plural and ByName calls take an int assetType.
	 */
	public ITMSTestCaseReport CreateTestCaseReport(int report_type)
		throws IOException;

	public ITMSTestCaseReport GetTestCaseReport(String uid)
		throws IOException;

	public void DeleteTestCaseReport(String uid)
		throws IOException;

	public ITMSAssetCol getTestCaseReports(int assetType)
		throws IOException;

	public ITMSTestCaseReport GetTestCaseReportByName(
		int assetType,
		String assetName)
		throws IOException;

	public void DeleteTestCaseReportByName(int assetType, String assetName)
		throws IOException;

	public Object getClearQuestSession()
		throws IOException;

	public String getClearQuestVPDataPath()
		throws IOException;

	public void AssociateRequisiteProProject(String rproDataStorePath)
		throws IOException;

	public ITMSComputer GetComputerByName(String assetName)
		throws IOException;

	public String GetRequisiteProTestInputSourceUID(String datastoreName)
		throws IOException;

	public ITMSTestInputSource GetConnectedTestInputSource(String string)
		throws IOException;

	public ITMSEventServer getEventServer()
		throws IOException;

	public ITMSTestCaseReportGenerator CreateTestCaseReportGenerator()
		throws IOException;

	public String getDatastorePath()
		throws IOException;

	/**
	 * AddLockExclusive, RemoveLock and IsLocked each take only a description string. IsLocked
	 * reports through an int rather than a boolean.
	 */
	public void AddLockExclusive(String description)
		throws IOException;

	public void RemoveLock(String description)
		throws IOException;

	public int IsLocked(String description)
		throws IOException;

	public void DetachDatastore(String mode)
		throws IOException;

	public void PutDSValue(String dsValueName, String dsValueString)
		throws IOException;

	/**
	 * Returns void, so a value can come back only if the implementation writes it into the
	 * String[] argument. PutDSValue is the counterpart that takes the value as a plain String.
	 */
	public void GetDSValue(String dsValueName, String[] dsValueString)
		throws IOException;

	public int CacheGetHasChildren(String uid, String asset_type_string)
		throws IOException;

	public void LoadParentChildCache(int options1)
		throws IOException;

	public ITMSTestScriptSource GetConnectedTestScriptSource(String sourceUid)
		throws IOException;

	public ITMSLog GetLog(String uid)
		throws IOException;

	/**
	 * Uses the same out-array pattern as GetDSValue. Seven String[] arguments follow the datastore
	 * name, in the same order as the seven plain Strings of PutDatastoreProperties, which takes no
	 * datastore name.
	 */
	public void GetDatastoreProperties(
		String datastoreName,
		String[] alias,
		String[] driver,
		String[] version,
		String[] releaseString,
		String[] pk_version_identifier,
		String[] schema_release,
		String[] upgrade_enabled)
		throws IOException;

	public void PutDatastoreProperties(
		String alias,
		String driver,
		String version,
		String releaseString,
		String pk_version_identifier,
		String schema_release,
		String upgrade_enabled)
		throws IOException;

	public void SetListingReportContext()
		throws IOException;

	public void ChangeDatabaseToSQLAnywhere(
		String input1,
		String input2,
		String input3,
		String input4,
		String input5,
		String input6,
		String input7,
		String input8,
		int input9)
		throws IOException;

	public ITMSDatastoreImport CreateDatastoreImport()
		throws IOException;

	/**
	 * Asset uids and dialog options are passed as ITMSVariantArray, while exportParms is an
	 * untyped Object.
	 */
	public void ExportTestAssets(
		ITMSVariantArray assetUids,
		String exportFile,
		ITMSVariantArray dlgOptions,
		String optionsUI,
		Object exportParms)
		throws IOException;

	public void ExportTestLog(
		String logUid,
		String exportFile,
		ITMSVariantArray filterAttachment,
		int dlgOption,
		int options,
		String type,
		Object exportParms)
		throws IOException;

	public ITMSTestAssetPackage OpenTestAssetPackage(String file)
		throws IOException;

	/**
	 * Two passwords, adminPass and dbaPass, are passed as plain Strings together with an XML file
	 * path and an int timeLapse.
	 */
	public void UpgradeTestDatastore(
		String xmlFile,
		String adminPass,
		String dbaPass,
		int timeLapse)
		throws IOException;

	public ITMSTestAssetDescriptor GetTestAssetDescriptor(String uid)
		throws IOException;

	public int GetAssetExists(String uid, String queryString)
		throws IOException;

	public ITMSVariantArray GetParentsByChildType(ITMSVariantArray arrParm1)
		throws IOException;

	public int GetIsManualTestExpectedResultSupportEnabled()
		throws IOException;

	/**
	 * An int option picks the feature to ask about, and the answer comes back as an int.
	 */
	public int IsFeatureSupported(int options)
		throws IOException;

	public void RemoveConnectedTestScriptSource(String sourceUid)
		throws IOException;

	public void RemoveAllConnectedTestScriptSources()
		throws IOException;

	public void DisconnectConnectedTestScriptSource(String sourceUid)
		throws IOException;

	public ITMSTestInputSource LoadTestInputSourceImage(String inputUid)
		throws IOException;

	public void ChangeLoginPassword()
		throws IOException;
	
	/**
	 * A get-only lookup by uid. No Create, Delete or plural getter is declared for log folders.
	 */
	public ITMSLogFolder GetLogFolder(String uid) throws IOException;

}
