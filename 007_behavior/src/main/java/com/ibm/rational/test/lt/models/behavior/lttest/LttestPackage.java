/*
 * Holds the metadata of the load-test model: its name, namespace URI and prefix, a singleton, an
 * integer ID for each class and for each feature within a class, and accessors for the meta
 * objects describing them. Implementation classes switch on these feature IDs and send them in
 * change notifications, as DatapoolImpl does. The class IDs and the per-class feature IDs are
 * separate numberings, so the same number recurs across groups.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface LttestPackage extends EPackage {

	String eNAME = "lttest";

	String eNS_URI = "http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore";

	String eNS_PREFIX = "com.ibm.rational.test.lt.models.behavior.lttest";

	/**
	 * Built by LttestPackageImpl.init() when this interface is first used; the factory's eINSTANCE
	 * is a separate singleton.
	 */
	LttestPackage eINSTANCE = LttestPackageImpl.init();

	/**
	 * Class IDs cover 0 to 12 once each, not in declaration order: LT_TEST 0, DATAPOOL 1, OPTION
	 * 2, LT_PROPERTIES 3, LT_RESOURCES 4, LT_FEATURE 5, PROXY_ELEMENT 6, VERIFICATION_POINT 7,
	 * LT_ANNOTATION_FILE 8, LT_TRANSACTION 9, LT_OPTIONS 10, LT_LOOP 11, DATAPOOL_ACCESS_MODE 12.
	 */
	int LT_TEST = 0;

	/**
	 * ARM_ENABLED and ELEMENTS take 0 and 1, ahead of the test's own features 2 to 7.
	 */
	int LT_TEST__ARM_ENABLED = 0;

	int LT_TEST__ELEMENTS = 1;

	int LT_TEST__LT_TEST_TYPE = 2;

	int LT_TEST__DATAPOOLS = 3;

	int LT_TEST__OPTIONS = 4;

	int LT_TEST__VERSION = 5;

	int LT_TEST__PROPERTIES = 6;

	int LT_TEST__RESOURCES = 7;

	/**
	 * Each feature count equals the highest feature ID of its class plus one, e.g. 7 + 1 = 8 here;
	 * adding a feature means a new ID and a raised count.
	 */
	int LT_TEST_FEATURE_COUNT = 8;

	int LT_TRANSACTION = 9;

	int DATAPOOL = 1;

	/**
	 * Datapool feature IDs 0 to 5 are the values DatapoolImpl switches on in its reflective
	 * methods and passes in its notifications.
	 */
	int DATAPOOL__HREF = 0;

	int DATAPOOL__ACCESS = 1;

	int DATAPOOL__PATH = 2;

	int DATAPOOL__WRAP = 3;

	int DATAPOOL__DATAPOOL_ID = 4;

	int DATAPOOL__HARVESTERS = 5;

	int DATAPOOL_FEATURE_COUNT = 6;

	int PROXY_ELEMENT = 6;

	int VERIFICATION_POINT = 7;

	int OPTION = 2;

	/**
	 * OPTION and LT_OPTIONS define no features, so their counts are 0.
	 */
	int OPTION_FEATURE_COUNT = 0;

	int LT_OPTIONS = 10;

	int LT_PROPERTIES = 3;

	int LT_PROPERTIES__ARM_ENABLED = 0;

	int LT_PROPERTIES__CHARSET = 1;

	int LT_PROPERTIES_FEATURE_COUNT = 2;

	int LT_LOOP = 11;

	int LT_RESOURCES = 4;

	int LT_RESOURCES__BUILT_IN_DATA_SOURCES = 0;

	int LT_RESOURCES__FEATURES = 1;

	int LT_RESOURCES__CONTENT_STRINGS = 2;

	int LT_RESOURCES__ANNOTATION_FILE = 3;

	int LT_RESOURCES_FEATURE_COUNT = 4;

	int LT_FEATURE = 5;

	int LT_FEATURE__VALUE = 0;

	int LT_FEATURE_FEATURE_COUNT = 1;

	int PROXY_ELEMENT__HREF = 0;

	int PROXY_ELEMENT_FEATURE_COUNT = 1;

	int VERIFICATION_POINT__ENABLED = 0;

	int VERIFICATION_POINT_FEATURE_COUNT = 1;

	int LT_ANNOTATION_FILE = 8;

	int LT_ANNOTATION_FILE__FILENAME = 0;

	int LT_ANNOTATION_FILE__DIRTY = 1;

	int LT_ANNOTATION_FILE_FEATURE_COUNT = 2;

	int LT_TRANSACTION__ARM_ENABLED = 0;

	int LT_TRANSACTION__ELEMENTS = 1;

	int LT_TRANSACTION__CHARSET = 2;

	int LT_TRANSACTION_FEATURE_COUNT = 3;

	int LT_OPTIONS_FEATURE_COUNT = 0;

	/**
	 * Loop numbering starts with ELEMENTS at 0, unlike LTTest and LTTransaction, where ARM_ENABLED
	 * takes 0 and ELEMENTS 1.
	 */
	int LT_LOOP__ELEMENTS = 0;

	int LT_LOOP__ITERATIONS = 1;

	int LT_LOOP__ENABLE_PACING = 2;

	int LT_LOOP__PACING_RATE = 3;

	int LT_LOOP__PACING_RATE_PERIOD = 4;

	int LT_LOOP__INITIAL_DELAY = 5;

	int LT_LOOP__RANDOM_DISTRIBUTION = 6;

	int LT_LOOP_FEATURE_COUNT = 7;

	/**
	 * Class ID of the access-mode enum, whose EEnum getDatapoolAccessMode returns.
	 */
	int DATAPOOL_ACCESS_MODE = 12;

	/**
	 * Each accessor returns the meta object describing a class or feature;
	 * DatapoolImpl.eStaticClass, for one, answers with getDatapool().
	 */
	EClass getLTTest();

	EAttribute getLTTest_LT_TEST_TYPE();

	EReference getLTTest_Datapools();

	EReference getLTTest_Options();

	EReference getLTTest_Version();

	EReference getLTTest_Properties();

	EReference getLTTest_Resources();

	EClass getLTTransaction();

	EAttribute getLTTransaction_Charset();

	EClass getDatapool();

	EAttribute getDatapool_Href();

	EAttribute getDatapool_Access();

	EAttribute getDatapool_Path();

	EAttribute getDatapool_Wrap();

	EAttribute getDatapool_DatapoolId();

	EReference getDatapool_Harvesters();

	EClass getProxyElement();

	EAttribute getProxyElement_Href();

	EClass getVerificationPoint();

	EAttribute getVerificationPoint_Enabled();

	EClass getLTAnnotationFile();

	EAttribute getLTAnnotationFile_Filename();

	EAttribute getLTAnnotationFile_Dirty();

	EClass getOption();

	EClass getLTOptions();

	EClass getLTProperties();

	EAttribute getLTProperties_Charset();

	EClass getLTLoop();

	EAttribute getLTLoop_Iterations();

	EAttribute getLTLoop_EnablePacing();

	EAttribute getLTLoop_PacingRate();

	EAttribute getLTLoop_PacingRatePeriod();

	EAttribute getLTLoop_InitialDelay();

	EAttribute getLTLoop_RandomDistribution();

	EClass getLTResources();

	EReference getLTResources_BuiltInDataSources();

	EReference getLTResources_Features();

	EReference getLTResources_ContentStrings();

	EReference getLTResources_AnnotationFile();

	EClass getLTFeature();

	EEnum getDatapoolAccessMode();

	LttestFactory getLttestFactory();

}
