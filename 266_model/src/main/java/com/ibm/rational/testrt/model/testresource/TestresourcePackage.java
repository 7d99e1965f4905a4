/*
 * Describes the testresource model to EMF through classifier and feature ID constants plus
 * reflective getters for each class, attribute and reference. Each class gets a classifier ID, and
 * each of its features gets an index within that class, ending in a FEATURE_COUNT. The eINSTANCE
 * singleton is built once by the implementation's init(). The getters read the metamodel objects
 * from that instance, and the nested Literals interface copies them into constants. Generated
 * objects and switches can compare feature IDs with these ints, so changing a value means changing
 * every place that matches on it.
 */
package com.ibm.rational.testrt.model.testresource;

import com.ibm.rational.testrt.model.testresource.impl.TestresourcePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Extends EPackage, so any EMF code that walks a package by its name, namespace URI and
 * classifiers can use this type through the reflective API.
 */
public interface TestresourcePackage extends EPackage
{
	/**
	 * Short package name, kept apart from the namespace URI and the prefix below.
	 */
	String eNAME = "testresource"; //$NON-NLS-1$

	/**
	 * Namespace URI that identifies this metamodel. Serialized models refer to it, so changing it
	 * stops existing files from resolving to this package.
	 */
	String eNS_URI = "http:///com/ibm/rational/testrt/model/testresource.ecore"; //$NON-NLS-1$

	/**
	 * Namespace prefix, used with eNS_URI when XML is written.
	 */
	String eNS_PREFIX = "com.ibm.rational.testrt.model.testresource"; //$NON-NLS-1$

	/**
	 * Set up when the interface is first initialized, so the first use of any constant that reads
	 * eINSTANCE, including every Literals field, runs init() first.
	 */
	TestresourcePackage eINSTANCE = TestresourcePackageImpl
			.init();

	/**
	 * Classifier IDs are unique across the package and run from 0 (TEST_SUITE) to 14
	 * (REQ_ATTRIBUTE), without gaps. They are spread through the file rather than listed in order.
	 */
	int TEST_RESOURCE = 2;

	/**
	 * The id, name and version features sit at indices 0 to 2. SYMBOL_LIST_RESOURCE and DATAPOOL
	 * reuse them by reference below.
	 */
	int TEST_RESOURCE__ID = 0;

	int TEST_RESOURCE__NAME = 1;

	int TEST_RESOURCE__VERSION = 2;

	/**
	 * Subclasses number their own features starting at this count, so any new feature added here
	 * moves the indices of every class derived from it.
	 */
	int TEST_RESOURCE_FEATURE_COUNT = 3;

	/**
	 * A SYMBOL_LIST_RESOURCE's features are the three inherited TEST_RESOURCE slots followed by
	 * its own.
	 */
	int SYMBOL_LIST_RESOURCE = 1;

	/**
	 * Aliased to the base constant instead of written as a literal, so it follows any renumbering
	 * of TEST_RESOURCE.
	 */
	int SYMBOL_LIST_RESOURCE__ID = TEST_RESOURCE__ID;

	int SYMBOL_LIST_RESOURCE__NAME = TEST_RESOURCE__NAME;

	int SYMBOL_LIST_RESOURCE__VERSION = TEST_RESOURCE__VERSION;

	/**
	 * Worked value: 3 + 0 = 3, which is the first slot after the inherited id, name and version.
	 */
	int SYMBOL_LIST_RESOURCE__SYMBOLS = TEST_RESOURCE_FEATURE_COUNT + 0;

	/**
	 * Worked value: 3 + 1 = 4, because one feature is added to the three inherited ones.
	 */
	int SYMBOL_LIST_RESOURCE_FEATURE_COUNT = TEST_RESOURCE_FEATURE_COUNT + 1;

	/**
	 * The id, name and version of TEST_SUITE sit at 0 to 2 as written literals, not aliases. Its
	 * own features continue from 3 to 14.
	 */
	int TEST_SUITE = 0;

	int TEST_SUITE__ID = 0;

	int TEST_SUITE__NAME = 1;

	int TEST_SUITE__VERSION = 2;

	/**
	 * This is the first TEST_SUITE feature beyond the shared three, at the same index that
	 * SYMBOL_LIST_RESOURCE__SYMBOLS derives.
	 */
	int TEST_SUITE__SYMBOLS = 3;

	int TEST_SUITE__SELECTED_STUBS = 4;

	int TEST_SUITE__DIAGRAM = 5;

	int TEST_SUITE__REQUIREMENTS = 6;

	int TEST_SUITE__CONTEXT_FILE_CATEGORIES = 7;

	int TEST_SUITE__ON_ERROR = 8;

	int TEST_SUITE__VARIABLES = 9;

	int TEST_SUITE__STUBBED_FUNCTIONS = 10;

	int TEST_SUITE__IS_COMPARE_MODE = 11;

	int TEST_SUITE__HEADER_CODE = 12;

	int TEST_SUITE__IS_SEPARATE_TESTER = 13;

	int TEST_SUITE__INSTRUMENTED_OPTIONS = 14;

	/**
	 * Counts indices 0 to 14, so it is one past the last TEST_SUITE feature.
	 */
	int TEST_SUITE_FEATURE_COUNT = 15;

	int TEST_CASE = 4;

	int TEST_CAMPAIGN = 6;

	int RUN = 10;

	int STUB = 13;

	int CONTRACT_CHECK = 11;

	int CONTRACT_RULE = 12;

	int ISOURCE_FILE_PROVIDER = 5;

	int TEST_SUITE_CALL = 7;

	int OVERRIDE_ENTRY = 8;

	int OVERRIDE_VALUE = 9;

	/**
	 * DATAPOOL follows the SYMBOL_LIST_RESOURCE pattern. It aliases the three TEST_RESOURCE slots
	 * and adds one feature of its own.
	 */
	int DATAPOOL = 3;

	int DATAPOOL__ID = TEST_RESOURCE__ID;

	int DATAPOOL__NAME = TEST_RESOURCE__NAME;

	int DATAPOOL__VERSION = TEST_RESOURCE__VERSION;

	/**
	 * Worked value: 3 + 0 = 3. DATAPOOL_FEATURE_COUNT then comes out as 3 + 1 = 4.
	 */
	int DATAPOOL__SOURCE = TEST_RESOURCE_FEATURE_COUNT + 0;

	int DATAPOOL_FEATURE_COUNT = TEST_RESOURCE_FEATURE_COUNT + 1;

	int TEST_CASE__ID = 0;

	int TEST_CASE__NAME = 1;

	int TEST_CASE__VERSION = 2;

	int TEST_CASE__SYMBOLS = 3;

	int TEST_CASE__DIAGRAM = 4;

	int TEST_CASE__STUBS = 5;

	int TEST_CASE__PARAMETERS = 6;

	int TEST_CASE__TESTED_ASSET = 7;

	int TEST_CASE__INTERNAL_DOCUMENTATION = 8;

	int TEST_CASE__PUBLISHED_DOCUMENTATION = 9;

	int TEST_CASE__HEADER_CODE = 10;

	/**
	 * The value 12 includes TEST_CASE__REQUIREMENTS at index 11, which is declared further down,
	 * so the indices in use are 0 to 11.
	 */
	int TEST_CASE_FEATURE_COUNT = 12;

	/**
	 * A count of zero means ISOURCE_FILE_PROVIDER contributes a classifier ID but no features of
	 * its own.
	 */
	int ISOURCE_FILE_PROVIDER_FEATURE_COUNT = 0;

	int TEST_CAMPAIGN__ID = 0;

	int TEST_CAMPAIGN__NAME = 1;

	int TEST_CAMPAIGN__VERSION = 2;

	int TEST_CAMPAIGN__CALLS = 3;

	int TEST_CAMPAIGN_FEATURE_COUNT = 4;

	int TEST_SUITE_CALL__ID = 0;

	int TEST_SUITE_CALL__TEST_SUITE = 1;

	int TEST_SUITE_CALL__IS_BUILD = 2;

	int TEST_SUITE_CALL__IS_COMPARE = 3;

	int TEST_SUITE_CALL__CONFIGURATION = 4;

	int TEST_SUITE_CALL__COMPARE_WITH = 5;

	int TEST_SUITE_CALL__OVERRIDE_COMPARE_WITH = 6;

	/**
	 * TEST_SUITE_CALL has an id at 0 but no name or version. Its index 1 is the called test suite,
	 * so it does not follow the TEST_RESOURCE layout.
	 */
	int TEST_SUITE_CALL_FEATURE_COUNT = 7;

	int OVERRIDE_ENTRY__KEY = 0;

	int OVERRIDE_ENTRY__VALUE = 1;

	int OVERRIDE_ENTRY_FEATURE_COUNT = 2;

	/**
	 * OVERRIDE_VALUE and OVERRIDE_ENTRY have no id slot, so their first own feature sits at index
	 * 0.
	 */
	int OVERRIDE_VALUE__IS_OVERRIDED = 0;

	int OVERRIDE_VALUE__VALUE = 1;

	int OVERRIDE_VALUE_FEATURE_COUNT = 2;

	int RUN__ID = 0;

	int RUN__NAME = 1;

	int RUN__VERSION = 2;

	int RUN__TEST_CASE_CALLS = 3;

	int RUN__DATE = 4;

	int RUN__TEST_SUITE_PATH = 5;

	int RUN__STATUS = 6;

	int RUN__CONFIGURATION_ID = 7;

	int RUN__STUB_STATUS = 8;

	int RUN__COVERAGE_RESULTS = 9;

	int RUN__STUBBED_FUNCTION_RESULTS = 10;

	int RUN__TEST_SUITE_CALLS = 11;

	/**
	 * Counts RUN indices 0 to 11, through RUN__TEST_SUITE_CALLS.
	 */
	int RUN_FEATURE_COUNT = 12;

	int CONTRACT_CHECK__ID = 0;

	int CONTRACT_CHECK__NAME = 1;

	int CONTRACT_CHECK__VERSION = 2;

	int CONTRACT_CHECK__CONTRACT_RULE = 3;

	int CONTRACT_CHECK_FEATURE_COUNT = 4;

	int CONTRACT_RULE__ID = 0;

	int CONTRACT_RULE__TYPE = 1;

	int CONTRACT_RULE__TEST_ASSET_ID = 2;

	int CONTRACT_RULE__REQUIRE = 3;

	int CONTRACT_RULE__ENSURE = 4;

	/**
	 * CONTRACT_RULE has an id at 0 and then type, test asset id, require and ensure at 1 to 4. It
	 * has no name or version.
	 */
	int CONTRACT_RULE_FEATURE_COUNT = 5;

	int STUB__ID = 0;

	int STUB__NAME = 1;

	int STUB__VERSION = 2;

	int STUB__SYMBOLS = 3;

	int STUB__STUB_BEHAVIORS = 4;

	int STUB__STUBBED_FUNCTION = 5;

	/**
	 * Counts STUB indices 0 to 5. The first three follow the shared id, name and version layout.
	 */
	int STUB_FEATURE_COUNT = 6;

	/** A requirement's attribute: id (0, inherited), name, type and value. */
	int REQ_ATTRIBUTE = 14;

	int REQ_ATTRIBUTE__NAME = 1;

	int REQ_ATTRIBUTE__TYPE = 2;

	int REQ_ATTRIBUTE__VALUE = 3;

	/**
	 * Counts the inherited id at 0 together with name, type and value at 1 to 3.
	 */
	int REQ_ATTRIBUTE_FEATURE_COUNT = 4;

	/**
	 * Fills index 11 of TEST_CASE, which TEST_CASE_FEATURE_COUNT already includes.
	 */
	int TEST_CASE__REQUIREMENTS = 11;

	/**
	 * The reflective getters return the metamodel objects held by eINSTANCE. Each one pairs with
	 * the int ID constant of the same name above.
	 */
	EClass getTestSuite();

	EReference getTestSuite_SelectedStubs();

	EReference getTestSuite_Diagram();

	EReference getTestSuite_Requirements();

	EReference getTestSuite_ContextFileCategories();

	EReference getTestSuite_OnError();

	EReference getTestSuite_Variables();

	EReference getTestSuite_StubbedFunctions();

	EAttribute getTestSuite_IsCompareMode();

	EAttribute getTestSuite_HeaderCode();

	EAttribute getTestSuite_IsSeparateTester();

	EAttribute getTestSuite_InstrumentedOptions();

	EClass getTestCase();

	EReference getTestCase_Diagram();

	EReference getTestCase_Stubs();

	EReference getTestCase_Parameters();

	EReference getTestCase_TestedAsset();

	EAttribute getTestCase_InternalDocumentation();

	EAttribute getTestCase_PublishedDocumentation();

	EAttribute getTestCase_HeaderCode();

	EClass getTestCampaign();

	EReference getTestCampaign_Calls();

	EClass getRun();

	EReference getRun_TestCaseCalls();

	EAttribute getRun_Date();

	EAttribute getRun_TestSuitePath();

	EAttribute getRun_Status();

	EAttribute getRun_ConfigurationId();

	EAttribute getRun_StubStatus();

	EReference getRun_CoverageResults();

	EReference getRun_StubbedFunctionResults();

	/** A campaign run's results of its test suite calls. */
	EReference getRun_TestSuiteCalls();

	EClass getStub();

	EClass getReqAttribute();

	EReference getTestCase_Requirements();

	EReference getStub_StubBehaviors();

	EReference getStub_StubbedFunction();

	/**
	 * The id feature of TEST_RESOURCE has no getter here, only name and version.
	 */
	EClass getTestResource();

	EAttribute getTestResource_Name();

	EAttribute getTestResource_Version();

	EClass getContractCheck();

	EReference getContractCheck__contractRule();

	EClass getContractRule();

	EAttribute getContractRule_Type();

	EAttribute getContractRule_TestAssetId();

	EAttribute getContractRule_Require();

	EAttribute getContractRule_Ensure();

	EClass getISourceFileProvider();

	EClass getTestSuiteCall();

	EReference getTestSuiteCall_TestSuite();

	EAttribute getTestSuiteCall_IsBuild();

	EAttribute getTestSuiteCall_IsCompare();

	EAttribute getTestSuiteCall_Configuration();

	EAttribute getTestSuiteCall_CompareWith();

	EReference getTestSuiteCall_OverrideCompareWith();

	EClass getSymbolListResource();

	EReference getSymbolListResource_Symbols();

	EClass getOverrideEntry();

	EAttribute getOverrideEntry_Key();

	EReference getOverrideEntry_Value();

	EClass getOverrideValue();

	EAttribute getOverrideValue_IsOverrided();

	EAttribute getOverrideValue_Value();

	EClass getDatapool();

	EReference getDatapool_Source();

	/**
	 * Returns the factory that creates instances of this package's classes.
	 */
	TestresourceFactory getTestresourceFactory();

	/**
	 * Each Literals field is filled in by calling a getter on eINSTANCE when the nested interface
	 * is first initialized. Code can then reach metamodel objects as constants without going
	 * through the package instance.
	 */
	public interface Literals
	{
		/**
		 * Reads eINSTANCE, so first use of this field starts initialization of the outer interface
		 * and its call to init().
		 */
		EClass TEST_SUITE = eINSTANCE.getTestSuite();

		EReference TEST_SUITE__SELECTED_STUBS = eINSTANCE.getTestSuite_SelectedStubs();

		EReference TEST_SUITE__DIAGRAM = eINSTANCE.getTestSuite_Diagram();

		EReference TEST_SUITE__REQUIREMENTS = eINSTANCE.getTestSuite_Requirements();

		EReference TEST_SUITE__CONTEXT_FILE_CATEGORIES = eINSTANCE.getTestSuite_ContextFileCategories();

		EReference TEST_SUITE__ON_ERROR = eINSTANCE.getTestSuite_OnError();

		EReference TEST_SUITE__VARIABLES = eINSTANCE.getTestSuite_Variables();

		EReference TEST_SUITE__STUBBED_FUNCTIONS = eINSTANCE.getTestSuite_StubbedFunctions();

		EAttribute TEST_SUITE__IS_COMPARE_MODE = eINSTANCE.getTestSuite_IsCompareMode();

		EAttribute TEST_SUITE__HEADER_CODE = eINSTANCE.getTestSuite_HeaderCode();

		EAttribute TEST_SUITE__IS_SEPARATE_TESTER = eINSTANCE.getTestSuite_IsSeparateTester();

		EAttribute TEST_SUITE__INSTRUMENTED_OPTIONS = eINSTANCE.getTestSuite_InstrumentedOptions();

		EClass TEST_CASE = eINSTANCE.getTestCase();

		EReference TEST_CASE__DIAGRAM = eINSTANCE.getTestCase_Diagram();

		EReference TEST_CASE__STUBS = eINSTANCE.getTestCase_Stubs();

		EReference TEST_CASE__PARAMETERS = eINSTANCE.getTestCase_Parameters();

		EReference TEST_CASE__TESTED_ASSET = eINSTANCE.getTestCase_TestedAsset();

		EAttribute TEST_CASE__INTERNAL_DOCUMENTATION = eINSTANCE.getTestCase_InternalDocumentation();

		EAttribute TEST_CASE__PUBLISHED_DOCUMENTATION = eINSTANCE.getTestCase_PublishedDocumentation();

		EAttribute TEST_CASE__HEADER_CODE = eINSTANCE.getTestCase_HeaderCode();

		EClass TEST_CAMPAIGN = eINSTANCE.getTestCampaign();

		EReference TEST_CAMPAIGN__CALLS = eINSTANCE.getTestCampaign_Calls();

		EClass RUN = eINSTANCE.getRun();

		EReference RUN__TEST_CASE_CALLS = eINSTANCE.getRun_TestCaseCalls();

		EAttribute RUN__DATE = eINSTANCE.getRun_Date();

		EAttribute RUN__TEST_SUITE_PATH = eINSTANCE.getRun_TestSuitePath();

		EAttribute RUN__STATUS = eINSTANCE.getRun_Status();

		EAttribute RUN__CONFIGURATION_ID = eINSTANCE.getRun_ConfigurationId();

		EAttribute RUN__STUB_STATUS = eINSTANCE.getRun_StubStatus();

		EReference RUN__COVERAGE_RESULTS = eINSTANCE.getRun_CoverageResults();

		EReference RUN__STUBBED_FUNCTION_RESULTS = eINSTANCE.getRun_StubbedFunctionResults();

		EClass STUB = eINSTANCE.getStub();

		EClass REQ_ATTRIBUTE = eINSTANCE.getReqAttribute();

		EReference STUB__STUB_BEHAVIORS = eINSTANCE.getStub_StubBehaviors();

		EReference STUB__STUBBED_FUNCTION = eINSTANCE.getStub_StubbedFunction();

		EClass TEST_RESOURCE = eINSTANCE.getTestResource();

		EAttribute TEST_RESOURCE__NAME = eINSTANCE.getTestResource_Name();

		EAttribute TEST_RESOURCE__VERSION = eINSTANCE.getTestResource_Version();

		EClass CONTRACT_CHECK = eINSTANCE.getContractCheck();

		EReference CONTRACT_CHECK__CONTRACT_RULE = eINSTANCE.getContractCheck__contractRule();

		EClass CONTRACT_RULE = eINSTANCE.getContractRule();

		EAttribute CONTRACT_RULE__TYPE = eINSTANCE.getContractRule_Type();

		EAttribute CONTRACT_RULE__TEST_ASSET_ID = eINSTANCE.getContractRule_TestAssetId();

		EAttribute CONTRACT_RULE__REQUIRE = eINSTANCE.getContractRule_Require();

		EAttribute CONTRACT_RULE__ENSURE = eINSTANCE.getContractRule_Ensure();

		EClass ISOURCE_FILE_PROVIDER = eINSTANCE.getISourceFileProvider();

		EClass TEST_SUITE_CALL = eINSTANCE.getTestSuiteCall();

		EReference TEST_SUITE_CALL__TEST_SUITE = eINSTANCE.getTestSuiteCall_TestSuite();

		EAttribute TEST_SUITE_CALL__IS_BUILD = eINSTANCE.getTestSuiteCall_IsBuild();

		EAttribute TEST_SUITE_CALL__IS_COMPARE = eINSTANCE.getTestSuiteCall_IsCompare();

		EAttribute TEST_SUITE_CALL__CONFIGURATION = eINSTANCE.getTestSuiteCall_Configuration();

		EAttribute TEST_SUITE_CALL__COMPARE_WITH = eINSTANCE.getTestSuiteCall_CompareWith();

		EReference TEST_SUITE_CALL__OVERRIDE_COMPARE_WITH = eINSTANCE.getTestSuiteCall_OverrideCompareWith();

		EClass SYMBOL_LIST_RESOURCE = eINSTANCE.getSymbolListResource();

		EReference SYMBOL_LIST_RESOURCE__SYMBOLS = eINSTANCE.getSymbolListResource_Symbols();

		EClass OVERRIDE_ENTRY = eINSTANCE.getOverrideEntry();

		EAttribute OVERRIDE_ENTRY__KEY = eINSTANCE.getOverrideEntry_Key();

		EReference OVERRIDE_ENTRY__VALUE = eINSTANCE.getOverrideEntry_Value();

		EClass OVERRIDE_VALUE = eINSTANCE.getOverrideValue();

		EAttribute OVERRIDE_VALUE__IS_OVERRIDED = eINSTANCE.getOverrideValue_IsOverrided();

		EAttribute OVERRIDE_VALUE__VALUE = eINSTANCE.getOverrideValue_Value();

		EClass DATAPOOL = eINSTANCE.getDatapool();

		EReference DATAPOOL__SOURCE = eINSTANCE.getDatapool_Source();
	}
}
