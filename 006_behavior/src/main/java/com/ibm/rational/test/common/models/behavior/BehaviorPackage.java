/*
 * Declares the behavior model's EMF package: its name, namespace URI and prefix, the single
 * package instance built by BehaviorPackageImpl.init(), an int ID for each classifier from 0 to
 * 35, int IDs for the features of most classes, and getters for the metaobjects. The nested
 * Literals interface turns many of those getters' results into constants. A class's feature IDs
 * start with the same names and numbers as a shorter class's list, so CB_BLOCK's 0 to 3 match
 * CB_BLOCK_ELEMENT's. Each FEATURE_COUNT is one past the last ID, and the next class's own
 * features are numbered from that count.
 */
package com.ibm.rational.test.common.models.behavior;

import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the behavior model: class and feature IDs, and the metaobjects.
 */
@SuppressWarnings("unused")
public interface BehaviorPackage extends EPackage {
	String eNAME = "behavior";
	/**
	 * The namespace URI by which EMF registers the package and by which saved resources name it,
	 * so files saved under one value no longer name this package after it changes.
	 */
	String eNS_URI = "com.ibm.rational.test.common.models.behavior";
	/**
	 * The prefix written for this namespace in serialized XML.
	 */
	String eNS_PREFIX = "CommonModelBehavior";

	/**
	 * Built when the interface is first initialised; every Literals constant is read from this
	 * instance, so the package exists before any literal does.
	 */
	BehaviorPackage eINSTANCE = BehaviorPackageImpl.init();

	/**
	 * Classifier IDs run from 0 to 35 with no gaps; CB_NAMED_ELEMENT declares no features of its
	 * own, so its count is 0.
	 */
	int CB_NAMED_ELEMENT = 0;
	int CB_NAMED_ELEMENT_FEATURE_COUNT = 0;

	/**
	 * In EMF a feature ID is the feature's index among all the features of its class; every class
	 * here that lists these three keeps them at 0, 1 and 2.
	 */
	int CB_ACTION_ELEMENT = 1;
	int CB_ACTION_ELEMENT__DISABLED_COUNT = 0;
	int CB_ACTION_ELEMENT__TRANSFORM_ID = 1;
	int CB_ACTION_ELEMENT__ALWAYS_LOG = 2;
	/**
	 * One past the last ID: 2 + 1 = 3.
	 */
	int CB_ACTION_ELEMENT_FEATURE_COUNT = 3;

	/**
	 * CB_ACTION adds no feature, so its IDs and count equal CB_ACTION_ELEMENT's.
	 */
	int CB_ACTION = 2;
	int CB_ACTION__DISABLED_COUNT = 0;
	int CB_ACTION__TRANSFORM_ID = 1;
	int CB_ACTION__ALWAYS_LOG = 2;
	int CB_ACTION_FEATURE_COUNT = 3;

	int CB_BLOCK_ELEMENT = 3;
	int CB_BLOCK_ELEMENT__DISABLED_COUNT = 0;
	int CB_BLOCK_ELEMENT__TRANSFORM_ID = 1;
	int CB_BLOCK_ELEMENT__ALWAYS_LOG = 2;
	/**
	 * The requirement target takes the next free ID after the three action-element features, which
	 * makes the count 4.
	 */
	int CB_BLOCK_ELEMENT__CB_REQUIREMENT_TARGET = 3;
	int CB_BLOCK_ELEMENT_FEATURE_COUNT = 4;

	int CB_BLOCK = 4;
	int CB_BLOCK__DISABLED_COUNT = 0;
	int CB_BLOCK__TRANSFORM_ID = 1;
	int CB_BLOCK__ALWAYS_LOG = 2;
	int CB_BLOCK__CB_REQUIREMENT_TARGET = 3;
	/**
	 * The errors reference goes at 4; every later class that lists CB_ERRORS after
	 * CB_REQUIREMENT_TARGET also has it at 4.
	 */
	int CB_BLOCK__CB_ERRORS = 4;
	int CB_BLOCK_FEATURE_COUNT = 5;

	int CB_ELEMENT_HOST = 5;
	/**
	 * The element host numbers its elements reference from 0, while classes that also hold
	 * elements give them their own next ID (5 in CB_ELEMENT_CONTAINER, 7 in CB_TRANSACTION), so
	 * always use the constant of the object's own class.
	 */
	int CB_ELEMENT_HOST__ELEMENTS = 0;
	int CB_ELEMENT_HOST_FEATURE_COUNT = 1;

	/**
	 * Classes 6 to 9 declare no features (count 0).
	 */
	int CB_SYNC_POINT_HOST = 6;
	int CB_SYNC_POINT_HOST_FEATURE_COUNT = 0;

	int CB_ASSET_MIGRATION = 7;
	int CB_ASSET_MIGRATION_FEATURE_COUNT = 0;

	int I_EXPORT_ELEMENT = 8;
	int I_EXPORT_ELEMENT_FEATURE_COUNT = 0;

	int CB_LIST_ELEMENT = 9;
	int CB_LIST_ELEMENT_FEATURE_COUNT = 0;

	int CB_COMMENT = 10;
	int CB_COMMENT__DISABLED_COUNT = 0;
	int CB_COMMENT__TRANSFORM_ID = 1;
	int CB_COMMENT__ALWAYS_LOG = 2;
	int CB_COMMENT__CB_REQUIREMENT_TARGET = 3;
	int CB_COMMENT__CB_ERRORS = 4;
	/**
	 * The comment text follows CB_BLOCK's five features, so it is 5 and the count is 6.
	 */
	int CB_COMMENT__COMMENT_TEXT = 5;
	int CB_COMMENT_FEATURE_COUNT = 6;

	int CB_NAME_VALUE_PAIR = 11;
	int CB_NAME_VALUE_PAIR__DISABLED_COUNT = 0;
	int CB_NAME_VALUE_PAIR__TRANSFORM_ID = 1;
	int CB_NAME_VALUE_PAIR__ALWAYS_LOG = 2;
	/**
	 * The value comes straight after the three action-element features, at 3, because this class
	 * lists neither a requirement target nor errors.
	 */
	int CB_NAME_VALUE_PAIR__VALUE = 3;
	int CB_NAME_VALUE_PAIR_FEATURE_COUNT = 4;

	int CB_VERSION = 12;
	/**
	 * CB_VERSION lists none of the action-element features, so its four numbers start at 0.
	 */
	int CB_VERSION__MAJOR = 0;
	int CB_VERSION__MINOR = 1;
	int CB_VERSION__REVISION = 2;
	int CB_VERSION__DELTA = 3;
	int CB_VERSION_FEATURE_COUNT = 4;

	/**
	 * CB_OPTION and CB_TEST_OPTIONS list exactly CB_BLOCK's five features and nothing more.
	 */
	int CB_OPTION = 13;
	int CB_OPTION__DISABLED_COUNT = 0;
	int CB_OPTION__TRANSFORM_ID = 1;
	int CB_OPTION__ALWAYS_LOG = 2;
	int CB_OPTION__CB_REQUIREMENT_TARGET = 3;
	int CB_OPTION__CB_ERRORS = 4;
	int CB_OPTION_FEATURE_COUNT = 5;

	int CB_TEST_OPTIONS = 14;
	int CB_TEST_OPTIONS__DISABLED_COUNT = 0;
	int CB_TEST_OPTIONS__TRANSFORM_ID = 1;
	int CB_TEST_OPTIONS__ALWAYS_LOG = 2;
	int CB_TEST_OPTIONS__CB_REQUIREMENT_TARGET = 3;
	int CB_TEST_OPTIONS__CB_ERRORS = 4;
	int CB_TEST_OPTIONS_FEATURE_COUNT = 5;

	int CB_LOCATION = 15;
	int CB_LOCATION__DISABLED_COUNT = 0;
	int CB_LOCATION__TRANSFORM_ID = 1;
	int CB_LOCATION__ALWAYS_LOG = 2;
	int CB_LOCATION__CB_REQUIREMENT_TARGET = 3;
	int CB_LOCATION__CB_ERRORS = 4;
	int CB_LOCATION__LOCATION_URI = 5;
	int CB_LOCATION_FEATURE_COUNT = 6;

	int CB_SYNC_POINT = 16;
	int CB_SYNC_POINT__DISABLED_COUNT = 0;
	int CB_SYNC_POINT__TRANSFORM_ID = 1;
	int CB_SYNC_POINT__ALWAYS_LOG = 2;
	int CB_SYNC_POINT__CB_REQUIREMENT_TARGET = 3;
	int CB_SYNC_POINT__CB_ERRORS = 4;
	int CB_SYNC_POINT_FEATURE_COUNT = 5;

	int CB_ELEMENT_CONTAINER = 17;
	int CB_ELEMENT_CONTAINER__DISABLED_COUNT = 0;
	int CB_ELEMENT_CONTAINER__TRANSFORM_ID = 1;
	int CB_ELEMENT_CONTAINER__ALWAYS_LOG = 2;
	int CB_ELEMENT_CONTAINER__CB_REQUIREMENT_TARGET = 3;
	int CB_ELEMENT_CONTAINER__CB_ERRORS = 4;
	int CB_ELEMENT_CONTAINER__ELEMENTS = 5;
	int CB_ELEMENT_CONTAINER_FEATURE_COUNT = 6;

	int CB_TEST_SUPPORT = 18;
	int CB_TEST_SUPPORT__DISABLED_COUNT = 0;
	int CB_TEST_SUPPORT__TRANSFORM_ID = 1;
	int CB_TEST_SUPPORT__ALWAYS_LOG = 2;
	int CB_TEST_SUPPORT__CB_REQUIREMENT_TARGET = 3;
	int CB_TEST_SUPPORT__CB_ERRORS = 4;
	/**
	 * The variable container and the configured connections follow the five block features, at 5
	 * and 6.
	 */
	int CB_TEST_SUPPORT__VAR_CONTAINER = 5;
	int CB_TEST_SUPPORT__CONFIG_CONNECTIONS = 6;
	int CB_TEST_SUPPORT_FEATURE_COUNT = 7;

	int CB_TEST = 19;
	int CB_TEST__DISABLED_COUNT = 0;
	int CB_TEST__TRANSFORM_ID = 1;
	int CB_TEST__ALWAYS_LOG = 2;
	/**
	 * CB_TEST puts errors at 3 and the requirement target at 4, the reverse of CB_BLOCK's order,
	 * so an ID with the same name cannot be reused from another class.
	 */
	int CB_TEST__CB_ERRORS = 3;
	int CB_TEST__CB_REQUIREMENT_TARGET = 4;
	/**
	 * Its own attributes and references run from 5 to 12, which gives a count of 13.
	 */
	int CB_TEST__BEHAVIOR_NAME = 5;
	int CB_TEST__AUTO_DESCRIPTION = 6;
	int CB_TEST__NAME = 7;
	int CB_TEST__DESCRIPTION = 8;
	int CB_TEST__TYPE = 9;
	int CB_TEST__RTB_LOCATIONS = 10;
	int CB_TEST__CORE_OPTIONS = 11;
	int CB_TEST__DATAPOOLS = 12;
	int CB_TEST_FEATURE_COUNT = 13;

	int CB_TRANSACTION = 20;
	int CB_TRANSACTION__DISABLED_COUNT = 0;
	int CB_TRANSACTION__TRANSFORM_ID = 1;
	int CB_TRANSACTION__ALWAYS_LOG = 2;
	int CB_TRANSACTION__CB_REQUIREMENT_TARGET = 3;
	int CB_TRANSACTION__CB_ERRORS = 4;
	/**
	 * The transaction's two flags take 5 and 6, which pushes its elements to 7, its substituters
	 * to 8 and the charset to 9.
	 */
	int CB_TRANSACTION__ARM_ENABLED = 5;
	int CB_TRANSACTION__ANY_CHILD_ENABLED = 6;
	int CB_TRANSACTION__ELEMENTS = 7;
	int CB_TRANSACTION__SUBSTITUTERS = 8;
	int CB_TRANSACTION__CHARSET = 9;
	int CB_TRANSACTION_FEATURE_COUNT = 10;

	int CB_LOOP = 21;
	int CB_LOOP__DISABLED_COUNT = 0;
	int CB_LOOP__TRANSFORM_ID = 1;
	int CB_LOOP__ALWAYS_LOG = 2;
	int CB_LOOP__CB_REQUIREMENT_TARGET = 3;
	int CB_LOOP__CB_ERRORS = 4;
	int CB_LOOP__ELEMENTS = 5;
	int CB_LOOP__SUBSTITUTERS = 6;
	/**
	 * The pacing settings, initial delay, distribution, condition and stop flag fill 7 to 13 after
	 * the elements and substituters, so the count is 14.
	 */
	int CB_LOOP__ENABLE_PACING = 7;
	int CB_LOOP__PACING_RATE = 8;
	int CB_LOOP__PACING_RATE_PERIOD = 9;
	int CB_LOOP__INITIAL_DELAY = 10;
	int CB_LOOP__RANDOM_DISTRIBUTION = 11;
	int CB_LOOP__LOOP_CONDITION = 12;
	int CB_LOOP__FINISH_LOOP_ITERATION_BEFORE_STOP = 13;
	int CB_LOOP_FEATURE_COUNT = 14;

	int CB_VARIABLE_CONTAINER = 22;
	int CB_VARIABLE_CONTAINER__DISABLED_COUNT = 0;
	int CB_VARIABLE_CONTAINER__TRANSFORM_ID = 1;
	int CB_VARIABLE_CONTAINER__ALWAYS_LOG = 2;
	int CB_VARIABLE_CONTAINER__CB_REQUIREMENT_TARGET = 3;
	int CB_VARIABLE_CONTAINER__CB_ERRORS = 4;
	int CB_VARIABLE_CONTAINER__VARIABLES = 5;
	int CB_VARIABLE_CONTAINER_FEATURE_COUNT = 6;

	int CB_VARIABLE = 23;
	int CB_VARIABLE__DISABLED_COUNT = 0;
	int CB_VARIABLE__TRANSFORM_ID = 1;
	int CB_VARIABLE__ALWAYS_LOG = 2;
	int CB_VARIABLE__CB_REQUIREMENT_TARGET = 3;
	int CB_VARIABLE__CB_ERRORS = 4;
	/**
	 * The variable's definition and its field values follow the block features, at 5 and 6.
	 */
	int CB_VARIABLE__VARIABLE_DEF = 5;
	int CB_VARIABLE__FIELD_VALUES = 6;
	int CB_VARIABLE_FEATURE_COUNT = 7;

	int CB_VARIABLE_FIELD_VALUE = 24;
	int CB_VARIABLE_FIELD_VALUE__DISABLED_COUNT = 0;
	int CB_VARIABLE_FIELD_VALUE__TRANSFORM_ID = 1;
	int CB_VARIABLE_FIELD_VALUE__ALWAYS_LOG = 2;
	int CB_VARIABLE_FIELD_VALUE__CB_REQUIREMENT_TARGET = 3;
	int CB_VARIABLE_FIELD_VALUE__CB_ERRORS = 4;
	int CB_VARIABLE_FIELD_VALUE__FIELD_NAME = 5;
	int CB_VARIABLE_FIELD_VALUE__FIELD_VALUE = 6;
	int CB_VARIABLE_FIELD_VALUE_FEATURE_COUNT = 7;

	int CB_LIST_ELEMENT_PROXY = 25;
	int CB_LIST_ELEMENT_PROXY__DISABLED_COUNT = 0;
	int CB_LIST_ELEMENT_PROXY__TRANSFORM_ID = 1;
	int CB_LIST_ELEMENT_PROXY__ALWAYS_LOG = 2;
	/**
	 * The href comes straight after the three action-element features, as in CB_NAME_VALUE_PAIR.
	 */
	int CB_LIST_ELEMENT_PROXY__HREF = 3;
	int CB_LIST_ELEMENT_PROXY_FEATURE_COUNT = 4;

	int CB_TIME = 26;
	int CB_TIME__DISABLED_COUNT = 0;
	int CB_TIME__TRANSFORM_ID = 1;
	int CB_TIME__ALWAYS_LOG = 2;
	/**
	 * Duration and unit come after the three action-element features, at 3 and 4.
	 */
	int CB_TIME__DURATION = 3;
	int CB_TIME__UNIT = 4;
	int CB_TIME_FEATURE_COUNT = 5;

	int CB_DELAY = 27;
	int CB_DELAY__DISABLED_COUNT = 0;
	int CB_DELAY__TRANSFORM_ID = 1;
	int CB_DELAY__ALWAYS_LOG = 2;
	int CB_DELAY__CB_REQUIREMENT_TARGET = 3;
	int CB_DELAY__CB_ERRORS = 4;
	/**
	 * The substituters come first at 5, then the delay time at 6 and its units at 7, for a count
	 * of 8.
	 */
	int CB_DELAY__SUBSTITUTERS = 5;
	int CB_DELAY__DELAY_TIME = 6;
	int CB_DELAY__DELAY_TIME_UNITS = 7;
	int CB_DELAY_FEATURE_COUNT = 8;

	int CB_WEIGHTED_BLOCK = 28;
	int CB_WEIGHTED_BLOCK__DISABLED_COUNT = 0;
	int CB_WEIGHTED_BLOCK__TRANSFORM_ID = 1;
	int CB_WEIGHTED_BLOCK__ALWAYS_LOG = 2;
	int CB_WEIGHTED_BLOCK__CB_REQUIREMENT_TARGET = 3;
	int CB_WEIGHTED_BLOCK__CB_ERRORS = 4;
	int CB_WEIGHTED_BLOCK__ELEMENTS = 5;
	/**
	 * The weight follows the weighted block's elements, at 6.
	 */
	int CB_WEIGHTED_BLOCK__WEIGHT = 6;
	int CB_WEIGHTED_BLOCK_FEATURE_COUNT = 7;

	/**
	 * IDs 29 to 31 are enums, which have no structural features, so no feature constants follow
	 * them.
	 */
	int CB_STORAGE_LOCATION = 29;
	int CB_ERROR_TYPE = 30;
	int CB_TIME_UNIT = 31;

	/**
	 * Classes 32 to 35 have only a classifier ID here, and the features of 32 to 34 are reached
	 * only through their getters below.
	 */
	int CB_TEST_INVOCATION = 32;

	int CB_RATE_GENERATOR = 33;

	int CB_DATAPOOL_MAPPER = 34;

	int CB_COMPOUND_TEST_INVOCATION = 35;
	/**
	 * Each getter returns the package's metaobject for a classifier or feature; reflective code
	 * passes the EAttribute or EReference to eGet, as getInheritedCBActionElements does with the
	 * containments of an element's class.
	 */
	EClass getCBNamedElement();
	EClass getCBActionElement();
	/**
	 * A feature getter is named after the class that first lists the feature above, so the
	 * disabled count of any element, a block included, is this EAttribute.
	 */
	EAttribute getCBActionElement_DisabledCount();
	EAttribute getCBActionElement_TransformID();
	EAttribute getCBActionElement_AlwaysLog();
	EClass getCBAction();
	EClass getCBBlockElement();
	EReference getCBBlockElement_CBRequirementTarget();
	EClass getCBBlock();
	EClass getCBElementHost();
	EReference getCBElementHost_Elements();
	EClass getCBSyncPointHost();
	EClass getCBAssetMigration();
	EClass getIExportElement();
	EClass getCBListElement();
	EClass getCBComment();
	EAttribute getCBComment_CommentText();
	EClass getCBNameValuePair();
	EAttribute getCBNameValuePair_Value();
	EClass getCBVersion();
	EAttribute getCBVersion_Major();
	EAttribute getCBVersion_Minor();
	EAttribute getCBVersion_Revision();
	EAttribute getCBVersion_Delta();
	EClass getCBOption();
	EClass getCBTestOptions();
	EClass getCBLocation();
	EAttribute getCBLocation_LocationURI();
	EClass getCBSyncPoint();
	EClass getCBElementContainer();
	EClass getCBTestSupport();
	EReference getCBTestSupport_VarContainer();
	EReference getCBTestSupport_ConfigConnections();
	EClass getCBTest();
	/**
	 * CB_TEST has its own requirement-target getter, separate from
	 * getCBBlockElement_CBRequirementTarget, in line with its ID of 4 coming after its errors.
	 */
	EReference getCBTest_CBRequirementTarget();
	EAttribute getCBTest_BehaviorName();
	EAttribute getCBTest_AutoDescription();
	EAttribute getCBTest_Name();
	EAttribute getCBTest_Description();
	EAttribute getCBTest_Type();
	EReference getCBTest_RTBLocations();
	EReference getCBTest_CoreOptions();
	EReference getCBTest_Datapools();
	EClass getCBTransaction();
	EAttribute getCBTransaction_Charset();
	EClass getCBLoop();
	EAttribute getCBLoop_EnablePacing();
	EAttribute getCBLoop_PacingRate();
	EAttribute getCBLoop_PacingRatePeriod();
	EAttribute getCBLoop_InitialDelay();
	EAttribute getCBLoop_RandomDistribution();
	EReference getCBLoop_LoopCondition();
	EAttribute getCBLoop_FinishLoopIterationBeforeStop();
	EClass getCBVariableContainer();
	EReference getCBVariableContainer_Variables();
	EClass getCBVariable();
	EReference getCBVariable_VariableDef();
	EReference getCBVariable_FieldValues();
	EClass getCBVariableFieldValue();
	EAttribute getCBVariableFieldValue_FieldName();
	EAttribute getCBVariableFieldValue_FieldValue();
	EClass getCBListElementProxy();
	EAttribute getCBListElementProxy_Href();
	EClass getCBTime();
	EAttribute getCBTime_Duration();
	EAttribute getCBTime_Unit();
	EClass getCBDelay();
	EAttribute getCBDelay_DelayTime();
	EAttribute getCBDelay_DelayTimeUnits();
	EClass getCBWeightedBlock();

	/** The run of a test from a compound test (a block): the test's workspace path. */
	EClass getCBTestInvocation();

	/**
	 * No int feature ID is declared for the test path, so code must use this metaobject to read or
	 * set it reflectively.
	 */
	EAttribute getCBTestInvocation_TestPath();

	/** A loop run at a rate: its generation and distribution types (their names), its uniform variance. */
	EClass getCBRateGenerator();

	EAttribute getCBRateGenerator_RateGenerationType();

	EAttribute getCBRateGenerator_RateDistributionType();

	EAttribute getCBRateGenerator_Uniform_variance();

	/** A datapool (contained) mapped to variables (contained name-value pairs: column, variable). */
	EClass getCBDatapoolMapper();

	/** The run of a compound test from a schedule or a compound test: a test invocation of it. */
	EClass getCBCompoundTestInvocation();

	/**
	 * Declared after getCBCompoundTestInvocation although it belongs to CBDatapoolMapper; the
	 * order of the getters in the interface does not affect any ID.
	 */
	EReference getCBDatapoolMapper_Datapool();

	EReference getCBDatapoolMapper_ColumnVarMap();
	/**
	 * The weight attribute of CB_WEIGHTED_BLOCK, feature ID 6.
	 */
	EAttribute getCBWeightedBlock_Weight();
	/**
	 * The EEnum metaobjects of the classifiers with IDs 29 to 31.
	 */
	EEnum getCBStorageLocation();
	EEnum getCBErrorType();
	EEnum getCBTimeUnit();

	/**
	 * The factory whose create methods are declared in BehaviorFactory.
	 */
	BehaviorFactory getBehaviorFactory();

	/**
	 * The constants are read from eINSTANCE when Literals is first used; they cover every
	 * classifier from 0 to 31 but only some of the features, so, for example, CB_BLOCK's errors,
	 * CB_TRANSACTION's flags and classes 32 to 35 come only from the getters.
	 */
	interface Literals {
		EClass CB_NAMED_ELEMENT = eINSTANCE.getCBNamedElement();
		EClass CB_ACTION_ELEMENT = eINSTANCE.getCBActionElement();
		EAttribute CB_ACTION_ELEMENT__DISABLED_COUNT = eINSTANCE.getCBActionElement_DisabledCount();
		EAttribute CB_ACTION_ELEMENT__TRANSFORM_ID = eINSTANCE.getCBActionElement_TransformID();
		EAttribute CB_ACTION_ELEMENT__ALWAYS_LOG = eINSTANCE.getCBActionElement_AlwaysLog();
		EClass CB_ACTION = eINSTANCE.getCBAction();
		EClass CB_BLOCK_ELEMENT = eINSTANCE.getCBBlockElement();
		EReference CB_BLOCK_ELEMENT__CB_REQUIREMENT_TARGET = eINSTANCE.getCBBlockElement_CBRequirementTarget();
		EClass CB_BLOCK = eINSTANCE.getCBBlock();
		EClass CB_ELEMENT_HOST = eINSTANCE.getCBElementHost();
		EReference CB_ELEMENT_HOST__ELEMENTS = eINSTANCE.getCBElementHost_Elements();
		EClass CB_SYNC_POINT_HOST = eINSTANCE.getCBSyncPointHost();
		EClass CB_ASSET_MIGRATION = eINSTANCE.getCBAssetMigration();
		EClass I_EXPORT_ELEMENT = eINSTANCE.getIExportElement();
		EClass CB_LIST_ELEMENT = eINSTANCE.getCBListElement();
		EClass CB_COMMENT = eINSTANCE.getCBComment();
		EAttribute CB_COMMENT__COMMENT_TEXT = eINSTANCE.getCBComment_CommentText();
		EClass CB_NAME_VALUE_PAIR = eINSTANCE.getCBNameValuePair();
		EAttribute CB_NAME_VALUE_PAIR__VALUE = eINSTANCE.getCBNameValuePair_Value();
		EClass CB_VERSION = eINSTANCE.getCBVersion();
		EAttribute CB_VERSION__MAJOR = eINSTANCE.getCBVersion_Major();
		EAttribute CB_VERSION__MINOR = eINSTANCE.getCBVersion_Minor();
		EAttribute CB_VERSION__REVISION = eINSTANCE.getCBVersion_Revision();
		EAttribute CB_VERSION__DELTA = eINSTANCE.getCBVersion_Delta();
		EClass CB_OPTION = eINSTANCE.getCBOption();
		EClass CB_TEST_OPTIONS = eINSTANCE.getCBTestOptions();
		EClass CB_LOCATION = eINSTANCE.getCBLocation();
		EAttribute CB_LOCATION__LOCATION_URI = eINSTANCE.getCBLocation_LocationURI();
		EClass CB_SYNC_POINT = eINSTANCE.getCBSyncPoint();
		EClass CB_ELEMENT_CONTAINER = eINSTANCE.getCBElementContainer();
		EClass CB_TEST_SUPPORT = eINSTANCE.getCBTestSupport();
		EReference CB_TEST_SUPPORT__VAR_CONTAINER = eINSTANCE.getCBTestSupport_VarContainer();
		EReference CB_TEST_SUPPORT__CONFIG_CONNECTIONS = eINSTANCE.getCBTestSupport_ConfigConnections();
		EClass CB_TEST = eINSTANCE.getCBTest();
		EReference CB_TEST__CB_REQUIREMENT_TARGET = eINSTANCE.getCBTest_CBRequirementTarget();
		EAttribute CB_TEST__BEHAVIOR_NAME = eINSTANCE.getCBTest_BehaviorName();
		EAttribute CB_TEST__AUTO_DESCRIPTION = eINSTANCE.getCBTest_AutoDescription();
		EAttribute CB_TEST__NAME = eINSTANCE.getCBTest_Name();
		EAttribute CB_TEST__DESCRIPTION = eINSTANCE.getCBTest_Description();
		EAttribute CB_TEST__TYPE = eINSTANCE.getCBTest_Type();
		EReference CB_TEST__RTB_LOCATIONS = eINSTANCE.getCBTest_RTBLocations();
		EReference CB_TEST__CORE_OPTIONS = eINSTANCE.getCBTest_CoreOptions();
		EReference CB_TEST__DATAPOOLS = eINSTANCE.getCBTest_Datapools();
		EClass CB_TRANSACTION = eINSTANCE.getCBTransaction();
		EAttribute CB_TRANSACTION__CHARSET = eINSTANCE.getCBTransaction_Charset();
		EClass CB_LOOP = eINSTANCE.getCBLoop();
		EAttribute CB_LOOP__ENABLE_PACING = eINSTANCE.getCBLoop_EnablePacing();
		EAttribute CB_LOOP__PACING_RATE = eINSTANCE.getCBLoop_PacingRate();
		EAttribute CB_LOOP__PACING_RATE_PERIOD = eINSTANCE.getCBLoop_PacingRatePeriod();
		EAttribute CB_LOOP__INITIAL_DELAY = eINSTANCE.getCBLoop_InitialDelay();
		EAttribute CB_LOOP__RANDOM_DISTRIBUTION = eINSTANCE.getCBLoop_RandomDistribution();
		EReference CB_LOOP__LOOP_CONDITION = eINSTANCE.getCBLoop_LoopCondition();
		EAttribute CB_LOOP__FINISH_LOOP_ITERATION_BEFORE_STOP = eINSTANCE.getCBLoop_FinishLoopIterationBeforeStop();
		EClass CB_VARIABLE_CONTAINER = eINSTANCE.getCBVariableContainer();
		EReference CB_VARIABLE_CONTAINER__VARIABLES = eINSTANCE.getCBVariableContainer_Variables();
		EClass CB_VARIABLE = eINSTANCE.getCBVariable();
		EReference CB_VARIABLE__VARIABLE_DEF = eINSTANCE.getCBVariable_VariableDef();
		EReference CB_VARIABLE__FIELD_VALUES = eINSTANCE.getCBVariable_FieldValues();
		EClass CB_VARIABLE_FIELD_VALUE = eINSTANCE.getCBVariableFieldValue();
		EAttribute CB_VARIABLE_FIELD_VALUE__FIELD_NAME = eINSTANCE.getCBVariableFieldValue_FieldName();
		EAttribute CB_VARIABLE_FIELD_VALUE__FIELD_VALUE = eINSTANCE.getCBVariableFieldValue_FieldValue();
		EClass CB_LIST_ELEMENT_PROXY = eINSTANCE.getCBListElementProxy();
		EAttribute CB_LIST_ELEMENT_PROXY__HREF = eINSTANCE.getCBListElementProxy_Href();
		EClass CB_TIME = eINSTANCE.getCBTime();
		EAttribute CB_TIME__DURATION = eINSTANCE.getCBTime_Duration();
		EAttribute CB_TIME__UNIT = eINSTANCE.getCBTime_Unit();
		EClass CB_DELAY = eINSTANCE.getCBDelay();
		EAttribute CB_DELAY__DELAY_TIME = eINSTANCE.getCBDelay_DelayTime();
		EAttribute CB_DELAY__DELAY_TIME_UNITS = eINSTANCE.getCBDelay_DelayTimeUnits();
		EClass CB_WEIGHTED_BLOCK = eINSTANCE.getCBWeightedBlock();
		EAttribute CB_WEIGHTED_BLOCK__WEIGHT = eINSTANCE.getCBWeightedBlock_Weight();
		/**
		 * These hold the EEnum metaobjects, not the enum values themselves.
		 */
		EEnum CB_STORAGE_LOCATION = eINSTANCE.getCBStorageLocation();
		EEnum CB_ERROR_TYPE = eINSTANCE.getCBErrorType();
		EEnum CB_TIME_UNIT = eINSTANCE.getCBTimeUnit();
	}
}
