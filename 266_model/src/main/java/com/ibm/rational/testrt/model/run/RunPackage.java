/*
 * Describes the metamodel of test run results as an EMF package. It names the package, fixes
 * integer IDs for each classifier and for each feature within a classifier, and declares getters
 * that return the matching EClass, EAttribute and EReference objects. Every getter is called on
 * the single eINSTANCE, which RunPackageImpl.init() supplies when this interface is first
 * initialized. The nested Literals interface reads those getters once and keeps the results as
 * constants, so code can name metadata directly. Feature IDs count from 0 inside each class, and
 * each FEATURE_COUNT is its class's highest feature ID plus one.
 */
package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.run.impl.RunPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

//-----------------------------------------------------------------------------
public interface RunPackage extends EPackage {
  //===========================================================================
  //                       Package Information
  //===========================================================================

  String eNAME = "run";
  /**
   * Namespace URI that EMF uses to identify this package, for example as its key in the package
   * registry and as the namespace written into saved model documents. Changing it would stop
   * documents saved with the old URI from resolving to this package.
   */
  String eNS_URI = "http:///com/ibm/rational/testrt/model/run.ecore";
  /**
   * Namespace prefix paired with eNS_URI when EMF writes XML; eNAME above is the package's short
   * name.
   */
  String eNS_PREFIX = "com.ibm.rational.testrt.model.run";

  /**
   * Set once, when RunPackage is first initialized, to the object RunPackageImpl.init() returns.
   * Every getter below is invoked on this instance, and the Literals constants read it, so
   * touching any Literals field first forces this field to be computed.
   */
  RunPackage eINSTANCE = RunPackageImpl.init();

  //===========================================================================
  //                   Classifier and Feature IDs
  //===========================================================================

  public static final int TEST_CASE_CALL_RESULT = 20;
  /**
   * Classifier IDs are not declared in numeric order. The values 0 through 27 are each used once
   * across this interface, with TEST_CASE_CALL_RESULT just above set to 20, so a new classifier
   * would need a number none of them takes. COVERAGE_RESULTS is 0.
   */
  public static final int COVERAGE_RESULTS = 0;
  /**
   * Feature IDs are positions inside one class, so they restart at 0 for every classifier, and the
   * same number means different features in different classes. COVERAGE_RESULTS__ID at 0 has no
   * getter below, so code reaches it by number, for example through
   * getCoverageResults().getEStructuralFeature(COVERAGE_RESULTS__ID).
   */
  public static final int COVERAGE_RESULTS__ID              = 0;
  public static final int COVERAGE_RESULTS__CODE            = 1;
  public static final int COVERAGE_RESULTS__BRANCH_NUMBER   = 2;
  public static final int COVERAGE_RESULTS__COVERED_BRANCH  = 3;
  public static final int COVERAGE_RESULTS__DELTA           = 4;
  
  /**
   * Five features with IDs 0 to 4, so the last ID plus one gives 4 + 1 = 5. Adding a feature means
   * a new ID at 5 and raising this count to 6.
   */
  public static final int COVERAGE_RESULTS_FEATURE_COUNT = 5;
  /**
   * Classifier 1. Its eight features run from ID 0 to EXPECTED_MORE_CALLS at 7, hence the count of
   * 8. The getter return types further down show FAILED_CALLS and STUBBED_FUNCTION_RESULT are
   * references, and the five other features with getters are attributes.
   */
  public static final int STUB_BEHAVIOR_RESULT = 1;
  public static final int STUB_BEHAVIOR_RESULT__ID = 0;
  public static final int STUB_BEHAVIOR_RESULT__FAILED_CALLS = 1;
  public static final int STUB_BEHAVIOR_RESULT__STUB_BEHAVIOR_ID = 2;
  public static final int STUB_BEHAVIOR_RESULT__STATUS = 3;
  public static final int STUB_BEHAVIOR_RESULT__NUMBER_OF_CALLS = 4;
  public static final int STUB_BEHAVIOR_RESULT__EXPECTED_NUMBER_OF_CALLS = 5;
  public static final int STUB_BEHAVIOR_RESULT__STUBBED_FUNCTION_RESULT = 6;
  public static final int STUB_BEHAVIOR_RESULT__EXPECTED_MORE_CALLS = 7;
  
  public static final int STUB_BEHAVIOR_RESULT_FEATURE_COUNT = 8;
  /**
   * Classifier 2, with a call-number attribute at 0 and a parameters-results reference at 1,
   * giving a feature count of 2.
   */
  public static final int STUB_CALL_RESULT = 2;
  public static final int STUB_CALL_RESULT__CALL_NUM = 0;
  public static final int STUB_CALL_RESULT__PARAMETERS_RESULTS = 1;

  public static final int STUB_CALL_RESULT_FEATURE_COUNT = 2;
  /**
   * Classifier 4. IRESULT_WITH_STATUS_FEATURE_COUNT further down is 0, so it carries no features
   * of its own.
   */
  public static final int IRESULT_WITH_STATUS = 4;

  public static final int CHECK_BLOCK_RESULT = 6;

  public static final int FOR_EACH_RESULT = 8;

  public static final int FOR_EACH_VARIABLE_DEFINITION = 9;
  /**
   * VARIABLE_MAP, RUN_INDEX, TEST_CASE_CALL_RUN_INDEX and TEST_SUITE_RUN_INDEX appear out of
   * numeric order (7, 11, 13, 12). The value, not the position of the declaration, identifies each
   * classifier.
   */
  public static final int VARIABLE_MAP = 7;
  public static final int RUN_INDEX = 11;
  public static final int TEST_CASE_CALL_RUN_INDEX = 13;
  public static final int TEST_SUITE_RUN_INDEX = 12;
  public static final int STUB_BEHAVIOUR_MAP = 14;
  public static final int ABSTRACT_VARIABLE_RESULT = 3;
  public static final int TESTED_VARIABLE_RESULT = 15;
  public static final int ARRAY_RESULT = 16;
  public static final int ARRAY_ELEMENT_RESULT = 17;
  public static final int STRUCT_RESULT = 18;
  /**
   * SERIE_COUNT is classifier 10 and has one feature, COUNT at 0.
   */
  public static final int SERIE_COUNT = 10;
  public static final int STUBBED_FUNCTION_MAP = 19;
  public static final int STUBBED_FUNCTION_RESULT = 5;
  /**
   * Zero features, matching the absence of any getIResultWithStatus_ feature getter below.
   */
  public static final int IRESULT_WITH_STATUS_FEATURE_COUNT = 0;
  /**
   * These five IDs reappear unchanged at 0 to 4 in TESTED_VARIABLE_RESULT, ARRAY_RESULT and
   * STRUCT_RESULT, whose own features start at 5. Renumbering them here without doing the same
   * there would make the shared positions disagree.
   */
  public static final int ABSTRACT_VARIABLE_RESULT__STATUS = 0;
  public static final int ABSTRACT_VARIABLE_RESULT__VARIABLE_ID = 1;
  public static final int ABSTRACT_VARIABLE_RESULT__TYPE_NAME = 2;
  public static final int ABSTRACT_VARIABLE_RESULT__NAME = 3;
  public static final int ABSTRACT_VARIABLE_RESULT__TDF_INDEX = 4;
  public static final int ABSTRACT_VARIABLE_RESULT_FEATURE_COUNT = 5;
  /**
   * Three features, with function ID at 0, total number of calls at 1 and status at 2, so the
   * count is 3.
   */
  public static final int STUBBED_FUNCTION_RESULT__STUBBED_FUNCTION_ID = 0;
  public static final int STUBBED_FUNCTION_RESULT__TOTAL_NUMBER_OF_CALLS = 1;
  public static final int STUBBED_FUNCTION_RESULT__STATUS = 2;
  public static final int STUBBED_FUNCTION_RESULT_FEATURE_COUNT = 3;
  /**
   * TESTED_VARIABLES and VARIABLE_RESULTS at 3 and 4 are references, per the getters below. The
   * first three features are attributes.
   */
  public static final int CHECK_BLOCK_RESULT__CHECK_BLOCK_ID = 0;
  public static final int CHECK_BLOCK_RESULT__NAME = 1;
  public static final int CHECK_BLOCK_RESULT__STATUS = 2;
  public static final int CHECK_BLOCK_RESULT__TESTED_VARIABLES = 3;
  public static final int CHECK_BLOCK_RESULT__VARIABLE_RESULTS = 4;
  public static final int CHECK_BLOCK_RESULT_FEATURE_COUNT = 5;
  /**
   * Two-feature key/value shape, with KEY an attribute and VALUE a reference. STUB_BEHAVIOUR_MAP
   * and STUBBED_FUNCTION_MAP follow the same pattern.
   */
  public static final int VARIABLE_MAP__KEY = 0;
  public static final int VARIABLE_MAP__VALUE = 1;
  public static final int VARIABLE_MAP_FEATURE_COUNT = 2;
  /**
   * Iteration and status come first as attributes. Check blocks and stub behavior result at 2 and
   * 3 are references, so the count is 4.
   */
  public static final int FOR_EACH_RESULT__ITERATION = 0;
  public static final int FOR_EACH_RESULT__STATUS = 1;
  public static final int FOR_EACH_RESULT__CHECK_BLOCKS = 2;
  public static final int FOR_EACH_RESULT__STUB_BEHAVIOR_RESULT = 3;
  public static final int FOR_EACH_RESULT_FEATURE_COUNT = 4;
  /**
   * MULTI_COUNT and IS_SERIES are attributes, while SERIES_COUNTS at 4 is a reference, as the
   * getter's EReference type shows; the count is 5.
   */
  public static final int FOR_EACH_VARIABLE_DEFINITION__NAME = 0;
  public static final int FOR_EACH_VARIABLE_DEFINITION__VARIABLE_ID = 1;
  public static final int FOR_EACH_VARIABLE_DEFINITION__MULTI_COUNT = 2;
  public static final int FOR_EACH_VARIABLE_DEFINITION__IS_SERIES = 3;
  public static final int FOR_EACH_VARIABLE_DEFINITION__SERIES_COUNTS = 4;
  public static final int FOR_EACH_VARIABLE_DEFINITION_FEATURE_COUNT = 5;
  /**
   * Single feature at 0, so the count is 1.
   */
  public static final int SERIE_COUNT__COUNT = 0;
  public static final int SERIE_COUNT_FEATURE_COUNT = 1;
  /**
   * ID, NAME and VERSION occupy 0–2, then VALUES at 3 and ENTRIES at 4. The count of 5 covers
   * all five.
   */
  public static final int RUN_INDEX__ID = 0;
  public static final int RUN_INDEX__NAME = 1;
  public static final int RUN_INDEX__VERSION = 2;
  public static final int RUN_INDEX__VALUES = 3;
  public static final int RUN_INDEX__ENTRIES = 4;
  public static final int RUN_INDEX_FEATURE_COUNT = 5;
  /**
   * Five features, 0 to 4. TEST_SUITE_RUN_INDEX_OLD further down uses the very same numbers for
   * same-named features, so a change to one layout should be checked against the other.
   */
  public static final int TEST_SUITE_RUN_INDEX__TEST_CASE_CALLS = 0;
  public static final int TEST_SUITE_RUN_INDEX__RUN_PATH = 1;
  public static final int TEST_SUITE_RUN_INDEX__TEST_SUITE_PATH = 2;
  public static final int TEST_SUITE_RUN_INDEX__STATUS = 3;
  public static final int TEST_SUITE_RUN_INDEX__COVERAGE_RESULTS = 4;
  public static final int TEST_SUITE_RUN_INDEX_FEATURE_COUNT = 5;
  /**
   * Six features. COVERAGE_RESULTS at 5 is the only reference; the getters below show the other
   * five are attributes.
   */
  public static final int TEST_CASE_CALL_RUN_INDEX__TEST_CASE_ID = 0;
  public static final int TEST_CASE_CALL_RUN_INDEX__NAME = 1;
  public static final int TEST_CASE_CALL_RUN_INDEX__STATUS = 2;
  public static final int TEST_CASE_CALL_RUN_INDEX__TEST_CASE_CALL_ID = 3;
  public static final int TEST_CASE_CALL_RUN_INDEX__TEST_CASE_CALL_RESULT_ID = 4;
  public static final int TEST_CASE_CALL_RUN_INDEX__COVERAGE_RESULTS = 5;
  public static final int TEST_CASE_CALL_RUN_INDEX_FEATURE_COUNT = 6;
  /**
   * Same key/value layout as VARIABLE_MAP, with a KEY attribute at 0 and a VALUE reference at 1.
   */
  public static final int STUB_BEHAVIOUR_MAP__KEY = 0;
  public static final int STUB_BEHAVIOUR_MAP__VALUE = 1;
  public static final int STUB_BEHAVIOUR_MAP_FEATURE_COUNT = 2;
  /**
   * IDs 0 to 4 repeat ABSTRACT_VARIABLE_RESULT's five features in the same order.
   */
  public static final int TESTED_VARIABLE_RESULT__STATUS = 0;
  public static final int TESTED_VARIABLE_RESULT__VARIABLE_ID = 1;
  public static final int TESTED_VARIABLE_RESULT__TYPE_NAME = 2;
  public static final int TESTED_VARIABLE_RESULT__NAME = 3;
  public static final int TESTED_VARIABLE_RESULT__TDF_INDEX = 4;
  /**
   * Own features begin at 5, right after the five shared ones.
   */
  public static final int TESTED_VARIABLE_RESULT__OBTAIN_VALUE = 5;
  public static final int TESTED_VARIABLE_RESULT__INIT_VALUE = 6;
  public static final int TESTED_VARIABLE_RESULT__EXPECTED_VALUE_OR_MIN = 7;
  public static final int TESTED_VARIABLE_RESULT__EXPECTED_MAX = 8;

  /**
   * The RAW_ variants at 10 to 12 line up with INIT_VALUE, EXPECTED_VALUE_OR_MIN and EXPECTED_MAX
   * at 6 to 8, each one four places up. OBTAIN_VALUE at 5 and COMPARATOR_TYPE at 9 have no RAW_
   * partner.
   */
  public static final int TESTED_VARIABLE_RESULT__COMPARATOR_TYPE = 9;
  public static final int TESTED_VARIABLE_RESULT__RAW_INIT_VALUE = 10;
  public static final int TESTED_VARIABLE_RESULT__RAW_EXPECTED_VALUE_OR_MIN = 11;
  public static final int TESTED_VARIABLE_RESULT__RAW_EXPECTED_MAX = 12;
  /**
   * Five shared features plus eight of its own (5 to 12), so 12 + 1 = 13.
   */
  public static final int TESTED_VARIABLE_RESULT_FEATURE_COUNT = 13;
  /**
   * Also shares the first five IDs with ABSTRACT_VARIABLE_RESULT. SIZE and ELEMENTS follow at 5
   * and 6, giving a count of 7.
   */
  public static final int ARRAY_RESULT__STATUS = 0;
  public static final int ARRAY_RESULT__VARIABLE_ID = 1;
  public static final int ARRAY_RESULT__TYPE_NAME = 2;
  public static final int ARRAY_RESULT__NAME = 3;
  public static final int ARRAY_RESULT__TDF_INDEX = 4;
  public static final int ARRAY_RESULT__SIZE = 5;
  public static final int ARRAY_RESULT__ELEMENTS = 6;
  public static final int ARRAY_RESULT_FEATURE_COUNT = 7;
  /**
   * Does not share that prefix: INDEX is 0 and TYPE_NAME is 1 here, not 2. These numbers cannot be
   * used interchangeably with the other variable results' IDs.
   */
  public static final int ARRAY_ELEMENT_RESULT__INDEX = 0;
  public static final int ARRAY_ELEMENT_RESULT__TYPE_NAME = 1;
  public static final int ARRAY_ELEMENT_RESULT__ELEMENT = 2;
  public static final int ARRAY_ELEMENT_RESULT_FEATURE_COUNT = 3;
  /**
   * The shared five IDs again, then FIELDS at 5, so the count is 6.
   */
  public static final int STRUCT_RESULT__STATUS = 0;
  public static final int STRUCT_RESULT__VARIABLE_ID = 1;
  public static final int STRUCT_RESULT__TYPE_NAME = 2;
  public static final int STRUCT_RESULT__NAME = 3;
  public static final int STRUCT_RESULT__TDF_INDEX = 4;
  public static final int STRUCT_RESULT__FIELDS = 5;
  public static final int STRUCT_RESULT_FEATURE_COUNT = 6;
  /**
   * Third key/value classifier, with the same two-feature layout.
   */
  public static final int STUBBED_FUNCTION_MAP__KEY = 0;
  public static final int STUBBED_FUNCTION_MAP__VALUE = 1;
  public static final int STUBBED_FUNCTION_MAP_FEATURE_COUNT = 2;
  /**
   * Eleven features, 0 to 10. COVERAGE_RESULTS, CHECK_BLOCKS, FOR_EACHS,
   * FOR_EACH_VARIABLE_DEFINITIONS and STUB_RESULTS are references, and the other five features
   * with getters are attributes. ID at 0 has no getter.
   */
  public static final int TEST_CASE_CALL_RESULT__ID = 0;
  public static final int TEST_CASE_CALL_RESULT__COVERAGE_RESULTS = 1;
  public static final int TEST_CASE_CALL_RESULT__TEST_CASE_CALL_ID = 2;
  public static final int TEST_CASE_CALL_RESULT__NAME = 3;
  public static final int TEST_CASE_CALL_RESULT__STATUS = 4;
  public static final int TEST_CASE_CALL_RESULT__TEST_CASE_ID = 5;
  public static final int TEST_CASE_CALL_RESULT__STUB_STATUS = 6;
  public static final int TEST_CASE_CALL_RESULT__CHECK_BLOCKS = 7;
  public static final int TEST_CASE_CALL_RESULT__FOR_EACHS = 8;
  public static final int TEST_CASE_CALL_RESULT__FOR_EACH_VARIABLE_DEFINITIONS = 9;
  public static final int TEST_CASE_CALL_RESULT__STUB_RESULTS = 10;

  public static final int TEST_CASE_CALL_RESULT_FEATURE_COUNT = 11;

  /**
   * Classifier 21 lists twelve features, 0 to 11. This interface offers only the class getter
   * getTestSuiteCallResult(), so each feature is reached by number through that EClass.
   */
  public static final int TEST_SUITE_CALL_RESULT = 21;
  public static final int TEST_SUITE_CALL_RESULT__STATUS = 0;
  public static final int TEST_SUITE_CALL_RESULT__TEST_SUITE_CALL_ID = 1;
  public static final int TEST_SUITE_CALL_RESULT__TEST_SUITE_INFO = 2;
  public static final int TEST_SUITE_CALL_RESULT__RUN_PATH = 3;
  /**
   * The four NB_ counters sit at consecutive IDs 4 to 7.
   */
  public static final int TEST_SUITE_CALL_RESULT__NB_OK = 4;
  public static final int TEST_SUITE_CALL_RESULT__NB_KO = 5;
  public static final int TEST_SUITE_CALL_RESULT__NB_INCONCLUSIVE = 6;
  public static final int TEST_SUITE_CALL_RESULT__NB_NONE = 7;
  public static final int TEST_SUITE_CALL_RESULT__CONFIGURATION_ID = 8;
  public static final int TEST_SUITE_CALL_RESULT__RUN_STATUS = 9;
  public static final int TEST_SUITE_CALL_RESULT__COMPARE_MODE = 10;
  public static final int TEST_SUITE_CALL_RESULT__OVERRIDE_CONFIGURATION = 11;
  /**
   * Classifier 22, with requirements at 0 and tested files at 1. Like TEST_SUITE_CALL_RESULT, it
   * has a class getter but no feature getters.
   */
  public static final int TEST_SUITE_INFO = 22;
  public static final int TEST_SUITE_INFO__REQUIREMENTS = 0;
  public static final int TEST_SUITE_INFO__TESTED_FILES = 1;
  /** The earlier form of TEST_SUITE_RUN_INDEX, with the same features. */
  public static final int TEST_SUITE_RUN_INDEX_OLD = 23;
  public static final int TEST_SUITE_RUN_INDEX_OLD__TEST_CASE_CALLS = 0;
  public static final int TEST_SUITE_RUN_INDEX_OLD__RUN_PATH = 1;
  public static final int TEST_SUITE_RUN_INDEX_OLD__TEST_SUITE_PATH = 2;
  public static final int TEST_SUITE_RUN_INDEX_OLD__STATUS = 3;
  public static final int TEST_SUITE_RUN_INDEX_OLD__COVERAGE_RESULTS = 4;
  /** RunIndexEntryImpl and TestCaseInfoImpl name their features by number (run path 0, test suite path 1,
   * status 2, test resource path 3; requirements 0). */
  public static final int RUN_INDEX_ENTRY = 24;
  /**
   * Classifiers 25 to 27 have no feature IDs in this interface.
   */
  public static final int TEST_CAMPAIGN_RUN_INDEX = 25;
  public static final int TEST_CASE_INFO = 26;
  public static final int TESTED_FILE = 27;

  //===========================================================================
  //                        Classifiers
  //===========================================================================

  EClass getStubCallResult();
  /**
   * Feature getters return the EAttribute or EReference for one feature of the class getter just
   * above. The return type shows which kind each feature is: here the call number is an attribute
   * and the parameters results a reference.
   */
  EAttribute getStubCallResult_CallNum();
  EReference getStubCallResult_ParametersResults();

  /**
   * Getters start at CODE, which is feature 1; the ID feature at 0 has none.
   */
  EClass getCoverageResults();
  EAttribute getCoverageResults_Code();
  EAttribute getCoverageResults_BranchNumber();
  EAttribute getCoverageResults_CoveredBranch();
  EAttribute getCoverageResults_Delta();

  /**
   * Seven getters cover features 1 to 7. Feature 0, ID, is left to lookup by number.
   */
  EClass getStubBehaviorResult();
  EReference getStubBehaviorResult_FailedCalls();
  EAttribute getStubBehaviorResult_StubBehaviorId();
  EAttribute getStubBehaviorResult_Status();
  EAttribute getStubBehaviorResult_NumberOfCalls();
  EAttribute getStubBehaviorResult_ExpectedNumberOfCalls();
  EReference getStubBehaviorResult_StubbedFunctionResult();
  EAttribute getStubBehaviorResult_ExpectedMoreCalls();

  /**
   * Ten feature getters, matching IDs 1 to 10 of TEST_CASE_CALL_RESULT in the same order.
   */
  EClass getTestCaseCallResult();
  EReference getTestCaseCallResult_CoverageResults();
  EAttribute getTestCaseCallResult_TestCaseCallId();
  EAttribute getTestCaseCallResult_Name();
  EAttribute getTestCaseCallResult_Status();
  EAttribute getTestCaseCallResult_TestCaseId();
  EAttribute getTestCaseCallResult_StubStatus();
  EReference getTestCaseCallResult_CheckBlocks();
  EReference getTestCaseCallResult_ForEachs();
  EReference getTestCaseCallResult_ForEachVariableDefinitions();
  EReference getTestCaseCallResult_StubResults();

  /**
   * All four FOR_EACH_RESULT features have getters, so IDs 0 to 3 map one to one onto them.
   */
  EClass getForEachResult();
  EAttribute getForEachResult_Iteration();
  EAttribute getForEachResult_Status();
  EReference getForEachResult_CheckBlocks();
  EReference getForEachResult_StubBehaviorResult();

  EClass getCheckBlockResult();
  EAttribute getCheckBlockResult_CheckBlockId();
  EAttribute getCheckBlockResult_Name();
  EAttribute getCheckBlockResult_Status();
  EReference getCheckBlockResult_TestedVariables();
  EReference getCheckBlockResult_VariableResults();

  /**
   * Five getters cover every feature, 0 to 4. The OLD variant further down has a class getter
   * only.
   */
  EClass getTestSuiteRunIndex();
  EReference getTestSuiteRunIndex_TestCaseCalls();
  EAttribute getTestSuiteRunIndex_RunPath();
  EAttribute getTestSuiteRunIndex_TestSuitePath();
  EAttribute getTestSuiteRunIndex_Status();
  EReference getTestSuiteRunIndex_CoverageResults();

  EClass getStubBehaviourMap();
  EAttribute getStubBehaviourMap_Key();
  EReference getStubBehaviourMap_Value();

  EClass getForEachVariableDefinition();
  EAttribute getForEachVariableDefinition_Name();
  EAttribute getForEachVariableDefinition_VariableId();
  EAttribute getForEachVariableDefinition_MultiCount();
  EAttribute getForEachVariableDefinition_IsSeries();
  EReference getForEachVariableDefinition_SeriesCounts();

  /**
   * Six getters in ID order, 0 to 5.
   */
  EClass getTestCaseCallRunIndex();
  EAttribute getTestCaseCallRunIndex_TestCaseId();
  EAttribute getTestCaseCallRunIndex_Name();
  EAttribute getTestCaseCallRunIndex_Status();
  EAttribute getTestCaseCallRunIndex_TestCaseCallId();
  EAttribute getTestCaseCallRunIndex_TestCaseCallResultId();
  EReference getTestCaseCallRunIndex_CoverageResults();

  EClass getRunIndex();
  /**
   * Only VALUES, feature 3 of five, has a getter here. ID, NAME, VERSION and ENTRIES are reached
   * by number.
   */
  EReference getRunIndex_Values();

  EClass getVariableMap();
  EAttribute getVariableMap_Key();
  EReference getVariableMap_Value();

  /**
   * These are the only getters for status, variable ID, type name, name and TDF index.
   * TESTED_VARIABLE_RESULT, ARRAY_RESULT and STRUCT_RESULT have none for their IDs 0 to 4.
   */
  EClass getAbstractVariableResult();
  EAttribute getAbstractVariableResult_Status();
  EAttribute getAbstractVariableResult_VariableId();
  EAttribute getAbstractVariableResult_TypeName();
  EAttribute getAbstractVariableResult_Name();
  EAttribute getAbstractVariableResult_TDFIndex();

  EClass getTestedVariableResult();
  /**
   * Getters cover own features 5 to 8 here and 9 to 12 below; none exist for IDs 0 to 4.
   */
  EAttribute getTestedVariableResult_ObtainValue();
  EAttribute getTestedVariableResult_InitValue();
  EAttribute getTestedVariableResult_ExpectedValueOrMin();
  EAttribute getTestedVariableResult_ExpectedMax();

  EAttribute getTestedVariableResult_ComparatorType();
  EAttribute getTestedVariableResult_RawInitValue();
  EAttribute getTestedVariableResult_RawExpectedValueOrMin();
  EAttribute getTestedVariableResult_RawExpectedMax();
  /**
   * Array getters cover SIZE (5) and ELEMENTS (6) only.
   */
  EClass getArrayResult();
  EAttribute getArrayResult_Size();
  EReference getArrayResult_Elements();
  /**
   * All three element features have getters.
   */
  EClass getArrayElementResult();
  EAttribute getArrayElementResult_Index();
  EAttribute getArrayElementResult_TypeName();
  EReference getArrayElementResult_Element();
  EClass getStructResult();
  /**
   * FIELDS (5) is the single struct feature with a getter.
   */
  EReference getStructResult_Fields();
  /**
   * Returns the featureless classifier 4.
   */
  EClass getIResultWithStatus();

  EClass getSerieCount();
  EAttribute getSerieCount_Count();
  /**
   * The map key is an attribute and the value a reference, as in the other two key/value
   * classifiers.
   */
  EClass getStubbedFunctionMap();
  EAttribute getStubbedFunctionMap_Key();
  EReference getStubbedFunctionMap_Value();
  /**
   * Getters exist for all three features, IDs 0 to 2.
   */
  EClass getStubbedFunctionResult();
  EAttribute getStubbedFunctionResult_StubbedFunctionId();
  EAttribute getStubbedFunctionResult_TotalNumberOfCalls();
  EAttribute getStubbedFunctionResult_Status();
  /**
   * From here down, only class getters appear, for classifiers 21 to 27. getTestedFile() is the
   * way to reach classifier 27's EClass.
   */
  EClass getTestSuiteCallResult();
  EClass getTestSuiteInfo();
  EClass getTestSuiteRunIndex_Old();
  EClass getRunIndexEntry();
  EClass getTestCampaignRunIndex();
  EClass getTestCaseInfo();
  EClass getTestedFile();
  //===========================================================================
  //                  Factory
  //===========================================================================             

  RunFactory getRunFactory();

  //===========================================================================
  //                  Literals
  //===========================================================================             

  interface Literals {
    //=========================================================================
    //                        Classifiers
    //=========================================================================
    EClass TEST_CASE_CALL_RESULT = RunPackage.eINSTANCE.getTestCaseCallResult();

    /**
     * Each Literals field is computed once, in declaration order, when Literals is first
     * initialized. The first access to any of them therefore calls every getter listed here, and
     * reading RunPackage.eINSTANCE forces RunPackage, and so RunPackageImpl.init(), to run before
     * that. Inside Literals, names such as TEST_CASE_CALL_RESULT denote these EClass constants and
     * hide the outer interface's int IDs of the same name.
     */
    EReference TEST_CASE_CALL_RESULT__COVERAGE_RESULTS = RunPackage.eINSTANCE.getTestCaseCallResult_CoverageResults();
    EAttribute TEST_CASE_CALL_RESULT__TEST_CASE_CALL_ID = RunPackage.eINSTANCE.getTestCaseCallResult_TestCaseCallId();
  
    EAttribute TEST_CASE_CALL_RESULT__NAME = RunPackage.eINSTANCE.getTestCaseCallResult_Name();
  
    EAttribute TEST_CASE_CALL_RESULT__STATUS = RunPackage.eINSTANCE.getTestCaseCallResult_Status();
  
    EAttribute TEST_CASE_CALL_RESULT__TEST_CASE_ID = RunPackage.eINSTANCE.getTestCaseCallResult_TestCaseId();
  
    EAttribute TEST_CASE_CALL_RESULT__STUB_STATUS = RunPackage.eINSTANCE.getTestCaseCallResult_StubStatus();
  
    EReference TEST_CASE_CALL_RESULT__CHECK_BLOCKS = RunPackage.eINSTANCE.getTestCaseCallResult_CheckBlocks();
  
    EReference TEST_CASE_CALL_RESULT__FOR_EACHS = RunPackage.eINSTANCE.getTestCaseCallResult_ForEachs();
  
    EReference TEST_CASE_CALL_RESULT__FOR_EACH_VARIABLE_DEFINITIONS = RunPackage.eINSTANCE.getTestCaseCallResult_ForEachVariableDefinitions();
  
    EReference TEST_CASE_CALL_RESULT__STUB_RESULTS = RunPackage.eINSTANCE.getTestCaseCallResult_StubResults();
    /**
     * Unqualified eINSTANCE resolves to the enclosing RunPackage.eINSTANCE, so it is the same
     * object the RunPackage.eINSTANCE lines use.
     */
    EClass COVERAGE_RESULTS = eINSTANCE.getCoverageResults();
    EAttribute COVERAGE_RESULTS__CODE = eINSTANCE.getCoverageResults_Code();
    EAttribute COVERAGE_RESULTS__BRANCH_NUMBER = eINSTANCE.getCoverageResults_BranchNumber();
    EAttribute COVERAGE_RESULTS__COVERED_BRANCH = eINSTANCE.getCoverageResults_CoveredBranch();
    EAttribute COVERAGE_RESULTS__DELTA = eINSTANCE.getCoverageResults_Delta();
    
    /**
     * Literal names repeat the outer ID names. Code can move from
     * RunPackage.STUB_BEHAVIOR_RESULT__STATUS (the int 3) to Literals.STUB_BEHAVIOR_RESULT__STATUS
     * (the EAttribute) without renaming.
     */
    EClass STUB_BEHAVIOR_RESULT = eINSTANCE.getStubBehaviorResult();
    EReference STUB_BEHAVIOR_RESULT__FAILED_CALLS = eINSTANCE.getStubBehaviorResult_FailedCalls();
    EAttribute STUB_BEHAVIOR_RESULT__STUB_BEHAVIOR_ID = eINSTANCE.getStubBehaviorResult_StubBehaviorId();
    EAttribute STUB_BEHAVIOR_RESULT__STATUS = eINSTANCE.getStubBehaviorResult_Status();
    EAttribute STUB_BEHAVIOR_RESULT__NUMBER_OF_CALLS = eINSTANCE.getStubBehaviorResult_NumberOfCalls();
    EAttribute STUB_BEHAVIOR_RESULT__EXPECTED_NUMBER_OF_CALLS = eINSTANCE.getStubBehaviorResult_ExpectedNumberOfCalls();
    EReference STUB_BEHAVIOR_RESULT__STUBBED_FUNCTION_RESULT = eINSTANCE.getStubBehaviorResult_StubbedFunctionResult();
    EAttribute STUB_BEHAVIOR_RESULT__EXPECTED_MORE_CALLS = eINSTANCE.getStubBehaviorResult_ExpectedMoreCalls();

    EClass CHECK_BLOCK_RESULT = RunPackage.eINSTANCE.getCheckBlockResult();
    EAttribute CHECK_BLOCK_RESULT__CHECK_BLOCK_ID = RunPackage.eINSTANCE.getCheckBlockResult_CheckBlockId();
  
    EAttribute CHECK_BLOCK_RESULT__NAME = RunPackage.eINSTANCE.getCheckBlockResult_Name();
  
    EAttribute CHECK_BLOCK_RESULT__STATUS = RunPackage.eINSTANCE.getCheckBlockResult_Status();
  
    EReference CHECK_BLOCK_RESULT__TESTED_VARIABLES = RunPackage.eINSTANCE.getCheckBlockResult_TestedVariables();
  
    EReference CHECK_BLOCK_RESULT__VARIABLE_RESULTS = RunPackage.eINSTANCE.getCheckBlockResult_VariableResults();
    EClass STUB_CALL_RESULT = eINSTANCE.getStubCallResult();
    EAttribute STUB_CALL_RESULT__CALL_NUM = eINSTANCE.getStubCallResult_CallNum();
    EReference STUB_CALL_RESULT__PARAMETERS_RESULTS = eINSTANCE.getStubCallResult_ParametersResults();

    EClass FOR_EACH_RESULT = RunPackage.eINSTANCE.getForEachResult();
    EAttribute FOR_EACH_RESULT__ITERATION = RunPackage.eINSTANCE.getForEachResult_Iteration();
  
    EAttribute FOR_EACH_RESULT__STATUS = RunPackage.eINSTANCE.getForEachResult_Status();
  
    EReference FOR_EACH_RESULT__CHECK_BLOCKS = RunPackage.eINSTANCE.getForEachResult_CheckBlocks();
  
    EReference FOR_EACH_RESULT__STUB_BEHAVIOR_RESULT = RunPackage.eINSTANCE.getForEachResult_StubBehaviorResult();

    EClass FOR_EACH_VARIABLE_DEFINITION = RunPackage.eINSTANCE.getForEachVariableDefinition();
    EAttribute FOR_EACH_VARIABLE_DEFINITION__NAME = RunPackage.eINSTANCE.getForEachVariableDefinition_Name();
  
    EAttribute FOR_EACH_VARIABLE_DEFINITION__VARIABLE_ID = RunPackage.eINSTANCE.getForEachVariableDefinition_VariableId();
  
    EAttribute FOR_EACH_VARIABLE_DEFINITION__MULTI_COUNT = RunPackage.eINSTANCE.getForEachVariableDefinition_MultiCount();
  
    EAttribute FOR_EACH_VARIABLE_DEFINITION__IS_SERIES = RunPackage.eINSTANCE.getForEachVariableDefinition_IsSeries();
  
    EReference FOR_EACH_VARIABLE_DEFINITION__SERIES_COUNTS = RunPackage.eINSTANCE.getForEachVariableDefinition_SeriesCounts();

    EClass VARIABLE_MAP = RunPackage.eINSTANCE.getVariableMap();
    EAttribute VARIABLE_MAP__KEY = RunPackage.eINSTANCE.getVariableMap_Key();
  
    EReference VARIABLE_MAP__VALUE = RunPackage.eINSTANCE.getVariableMap_Value();

  
    /**
     * Only the VALUES reference of RUN_INDEX has a literal, matching its single feature getter.
     */
    EClass RUN_INDEX = RunPackage.eINSTANCE.getRunIndex();
    EReference RUN_INDEX__VALUES = RunPackage.eINSTANCE.getRunIndex_Values();
    EClass TEST_CASE_CALL_RUN_INDEX = RunPackage.eINSTANCE.getTestCaseCallRunIndex();
    EAttribute TEST_CASE_CALL_RUN_INDEX__TEST_CASE_ID = RunPackage.eINSTANCE.getTestCaseCallRunIndex_TestCaseId();
  
    EAttribute TEST_CASE_CALL_RUN_INDEX__NAME = RunPackage.eINSTANCE.getTestCaseCallRunIndex_Name();
  
    EAttribute TEST_CASE_CALL_RUN_INDEX__STATUS = RunPackage.eINSTANCE.getTestCaseCallRunIndex_Status();
  
    EAttribute TEST_CASE_CALL_RUN_INDEX__TEST_CASE_CALL_ID = RunPackage.eINSTANCE.getTestCaseCallRunIndex_TestCaseCallId();
  
    EAttribute TEST_CASE_CALL_RUN_INDEX__TEST_CASE_CALL_RESULT_ID = RunPackage.eINSTANCE.getTestCaseCallRunIndex_TestCaseCallResultId();
  
    EReference TEST_CASE_CALL_RUN_INDEX__COVERAGE_RESULTS = RunPackage.eINSTANCE.getTestCaseCallRunIndex_CoverageResults();

    EClass TEST_SUITE_RUN_INDEX = RunPackage.eINSTANCE.getTestSuiteRunIndex();
    EReference TEST_SUITE_RUN_INDEX__TEST_CASE_CALLS = RunPackage.eINSTANCE.getTestSuiteRunIndex_TestCaseCalls();
    EAttribute TEST_SUITE_RUN_INDEX__RUN_PATH = RunPackage.eINSTANCE.getTestSuiteRunIndex_RunPath();
  
    EAttribute TEST_SUITE_RUN_INDEX__TEST_SUITE_PATH = RunPackage.eINSTANCE.getTestSuiteRunIndex_TestSuitePath();
  
    EAttribute TEST_SUITE_RUN_INDEX__STATUS = RunPackage.eINSTANCE.getTestSuiteRunIndex_Status();
  
    EReference TEST_SUITE_RUN_INDEX__COVERAGE_RESULTS = RunPackage.eINSTANCE.getTestSuiteRunIndex_CoverageResults();

    EClass STUB_BEHAVIOUR_MAP = RunPackage.eINSTANCE.getStubBehaviourMap();
    EAttribute STUB_BEHAVIOUR_MAP__KEY = RunPackage.eINSTANCE.getStubBehaviourMap_Key();
  
    EReference STUB_BEHAVIOUR_MAP__VALUE = RunPackage.eINSTANCE.getStubBehaviourMap_Value();

  
    /**
     * Literals for the five shared variable-result features. TESTED_VARIABLE_RESULT, ARRAY_RESULT
     * and STRUCT_RESULT below hold literals only for their own features.
     */
    EClass ABSTRACT_VARIABLE_RESULT = RunPackage.eINSTANCE.getAbstractVariableResult();
    EAttribute ABSTRACT_VARIABLE_RESULT__STATUS = RunPackage.eINSTANCE.getAbstractVariableResult_Status();
  
    EAttribute ABSTRACT_VARIABLE_RESULT__VARIABLE_ID = RunPackage.eINSTANCE.getAbstractVariableResult_VariableId();
  
    EAttribute ABSTRACT_VARIABLE_RESULT__TYPE_NAME = RunPackage.eINSTANCE.getAbstractVariableResult_TypeName();
  
    EAttribute ABSTRACT_VARIABLE_RESULT__NAME = RunPackage.eINSTANCE.getAbstractVariableResult_Name();
  
    EAttribute ABSTRACT_VARIABLE_RESULT__TDF_INDEX = RunPackage.eINSTANCE.getAbstractVariableResult_TDFIndex();

    EClass TESTED_VARIABLE_RESULT = RunPackage.eINSTANCE.getTestedVariableResult();
    EAttribute TESTED_VARIABLE_RESULT__OBTAIN_VALUE = RunPackage.eINSTANCE.getTestedVariableResult_ObtainValue();
  
    EAttribute TESTED_VARIABLE_RESULT__INIT_VALUE = RunPackage.eINSTANCE.getTestedVariableResult_InitValue();
  
    EAttribute TESTED_VARIABLE_RESULT__EXPECTED_VALUE_OR_MIN = RunPackage.eINSTANCE.getTestedVariableResult_ExpectedValueOrMin();
  
    EAttribute TESTED_VARIABLE_RESULT__EXPECTED_MAX = RunPackage.eINSTANCE.getTestedVariableResult_ExpectedMax();
    
    /**
     * The comparator and RAW_ literals follow the four value literals, matching IDs 9 to 12.
     */
    EAttribute TESTED_VARIABLE_RESULT__COMPARATOR_TYPE = RunPackage.eINSTANCE.getTestedVariableResult_ComparatorType();
    EAttribute TESTED_VARIABLE_RESULT__RAW_INIT_VALUE = RunPackage.eINSTANCE.getTestedVariableResult_RawInitValue();
    EAttribute TESTED_VARIABLE_RESULT__RAW_EXPECTED_VALUE_OR_MIN = RunPackage.eINSTANCE.getTestedVariableResult_RawExpectedValueOrMin();
    EAttribute TESTED_VARIABLE_RESULT__RAW_EXPECTED_MAX = RunPackage.eINSTANCE.getTestedVariableResult_RawExpectedMax();

    EClass ARRAY_RESULT = RunPackage.eINSTANCE.getArrayResult();
    EAttribute ARRAY_RESULT__SIZE = RunPackage.eINSTANCE.getArrayResult_Size();
  
    EReference ARRAY_RESULT__ELEMENTS = RunPackage.eINSTANCE.getArrayResult_Elements();

  
    EClass ARRAY_ELEMENT_RESULT = RunPackage.eINSTANCE.getArrayElementResult();
    EAttribute ARRAY_ELEMENT_RESULT__INDEX = RunPackage.eINSTANCE.getArrayElementResult_Index();
  
    EAttribute ARRAY_ELEMENT_RESULT__TYPE_NAME = RunPackage.eINSTANCE.getArrayElementResult_TypeName();
  
    EReference ARRAY_ELEMENT_RESULT__ELEMENT = RunPackage.eINSTANCE.getArrayElementResult_Element();

  
    EClass STRUCT_RESULT = RunPackage.eINSTANCE.getStructResult();
    EReference STRUCT_RESULT__FIELDS = RunPackage.eINSTANCE.getStructResult_Fields();
    /**
     * A classifier literal with no feature literals, since the classifier has no features.
     */
    EClass IRESULT_WITH_STATUS = RunPackage.eINSTANCE.getIResultWithStatus();
    EClass SERIE_COUNT = RunPackage.eINSTANCE.getSerieCount();
    EAttribute SERIE_COUNT__COUNT = RunPackage.eINSTANCE.getSerieCount_Count();
    EClass STUBBED_FUNCTION_MAP = RunPackage.eINSTANCE.getStubbedFunctionMap();
    EAttribute STUBBED_FUNCTION_MAP__KEY = RunPackage.eINSTANCE.getStubbedFunctionMap_Key();
  
    EReference STUBBED_FUNCTION_MAP__VALUE = RunPackage.eINSTANCE.getStubbedFunctionMap_Value();

    EClass STUBBED_FUNCTION_RESULT = RunPackage.eINSTANCE.getStubbedFunctionResult();
    EAttribute STUBBED_FUNCTION_RESULT__STUBBED_FUNCTION_ID = RunPackage.eINSTANCE.getStubbedFunctionResult_StubbedFunctionId();
  
    EAttribute STUBBED_FUNCTION_RESULT__TOTAL_NUMBER_OF_CALLS = RunPackage.eINSTANCE.getStubbedFunctionResult_TotalNumberOfCalls();
  
    EAttribute STUBBED_FUNCTION_RESULT__STATUS = RunPackage.eINSTANCE.getStubbedFunctionResult_Status();


    /**
     * Classifier literals without feature literals, taken from the class-only getters. Their
     * features, where needed, come from each EClass by number.
     */
    EClass TEST_SUITE_CALL_RESULT = RunPackage.eINSTANCE.getTestSuiteCallResult();
    EClass TEST_SUITE_INFO = RunPackage.eINSTANCE.getTestSuiteInfo();
    EClass TEST_SUITE_RUN_INDEX_OLD = RunPackage.eINSTANCE.getTestSuiteRunIndex_Old();
    EClass RUN_INDEX_ENTRY = RunPackage.eINSTANCE.getRunIndexEntry();
    EClass TEST_CAMPAIGN_RUN_INDEX = RunPackage.eINSTANCE.getTestCampaignRunIndex();
    EClass TEST_CASE_INFO = RunPackage.eINSTANCE.getTestCaseInfo();
  }         
}
