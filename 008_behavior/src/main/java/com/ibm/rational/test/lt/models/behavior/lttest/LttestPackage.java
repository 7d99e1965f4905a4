/*
 * Declares the metadata contract for the lttest model package on top of the Eclipse Modeling
 * Framework (EMF) EPackage type. It defines the package's name, namespace URI and prefix, and a
 * single shared instance created through LttestPackageImpl.init(). Integer constants give each
 * model class and enum a classifier ID, give each class's features their positions, and give each
 * class a feature count. Getter methods return the EClass, EAttribute, EReference and EEnum
 * objects for those IDs. The nested Literals interface caches those objects by calling the getters
 * on the shared instance, so it depends on that instance being built first.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Callers can reach model metadata in two ways: by integer ID through the constants below, or as
 * objects through the getters and Literals. The matching ID and getter describe the same class or
 * feature, so the two must be kept in step when the model changes.
 */
public interface LttestPackage
        extends EPackage {
    /**
     * The package's short name, as reported through EPackage.
     */
    String eNAME = "lttest"; //$NON-NLS-1$
    /**
     * The namespace URI is the key EMF uses to identify this package in serialized models and in
     * package registry lookups. Changing it would stop documents saved under the old value from
     * resolving to this package.
     */
    String eNS_URI = "http:///LTBehaviorModel/behavior/lttest.ecore"; //$NON-NLS-1$
    /**
     * The prefix used for this namespace when models are written as XML.
     */
    String eNS_PREFIX = "LTBehaviorModel.behavior.lttest"; //$NON-NLS-1$

    /**
     * Interface fields are initialized once, when the interface itself is first initialized, so
     * every reader shares the single instance that init() returns. Literals and any code that
     * reads eINSTANCE depend on this field being set before they use it.
     */
    LttestPackage eINSTANCE = LttestPackageImpl.init();

    /**
     * Classifier IDs run from LT_TEST = 0 to DATAPOOL_READ_TYPE = 22, and no two are the same.
     * Each ID names exactly one class or enum, so a new classifier needs an unused number.
     */
    int LT_TEST = 0;

    /**
     * In every class here that has DISABLED_COUNT, TRANSFORM_ID and ALWAYS_LOG, those three
     * features sit at positions 0, 1 and 2. This lets code treat the first three positions the
     * same way across classes.
     */
    int LT_TEST__DISABLED_COUNT = 0;

    int LT_TEST__TRANSFORM_ID = 1;

    int LT_TEST__ALWAYS_LOG = 2;

    /**
     * After ALWAYS_LOG, the LT_TEST feature IDs continue at 9 and climb by one through RESOURCES
     * at 20.
     */
    int LT_TEST__CB_ERRORS = 9;

    int LT_TEST__RTB_LOCATIONS = 10;

    int LT_TEST__CORE_OPTIONS = 11;

    int LT_TEST__DATAPOOLS = 12;

    int LT_TEST__ARM_ENABLED = 13;

    int LT_TEST__ANY_CHILD_ENABLED = 14;

    int LT_TEST__ELEMENTS = 15;

    int LT_TEST__LT_TEST_TYPE = 16;

    int LT_TEST__OPTIONS = 17;

    int LT_TEST__VERSION = 18;

    int LT_TEST__PROPERTIES = 19;

    int LT_TEST__RESOURCES = 20;

    /**
     * A feature count is one past the highest feature ID in the class; here the highest is
     * RESOURCES = 20, so the count is 21.
     */
    int LT_TEST_FEATURE_COUNT = 21;

    int DATAPOOL = 9;

    int LT_TRANSACTION = 10;

    int PROXY_ELEMENT = 20;

    int VERIFICATION_POINT = 5;

    /**
     * OPTION is the base whose feature layout several option classes reuse. Its five features take
     * IDs 0 to 4, which gives OPTION_FEATURE_COUNT = 5.
     */
    int OPTION = 1;

    int OPTION__DISABLED_COUNT = 0;

    int OPTION__TRANSFORM_ID = 1;

    int OPTION__ALWAYS_LOG = 2;

    int OPTION__CB_REQUIREMENT_TARGET = 3;

    int OPTION__CB_ERRORS = 4;

    int OPTION_FEATURE_COUNT = 5;

    int LT_OPTIONS = 11;

    int LT_PROPERTIES = 2;

    /**
     * The LT_PROPERTIES features it shares with OPTION are defined as aliases of OPTION's IDs
     * rather than as literals, so they keep the same positions even if OPTION's layout changes.
     */
    int LT_PROPERTIES__DISABLED_COUNT = OPTION__DISABLED_COUNT;

    int LT_PROPERTIES__TRANSFORM_ID = OPTION__TRANSFORM_ID;

    int LT_PROPERTIES__ALWAYS_LOG = OPTION__ALWAYS_LOG;

    int LT_PROPERTIES__CB_REQUIREMENT_TARGET = OPTION__CB_REQUIREMENT_TARGET;

    int LT_PROPERTIES__CB_ERRORS = OPTION__CB_ERRORS;

    /**
     * The features that LT_PROPERTIES adds start right after OPTION's features. ARM_ENABLED = 5 +
     * 0 = 5, ANY_CHILD_ENABLED = 6 and CHARSET = 7.
     */
    int LT_PROPERTIES__ARM_ENABLED = OPTION_FEATURE_COUNT + 0;

    int LT_PROPERTIES__ANY_CHILD_ENABLED = OPTION_FEATURE_COUNT + 1;

    int LT_PROPERTIES__CHARSET = OPTION_FEATURE_COUNT + 2;

    /**
     * This count is 5 + 3 = 8, one past CHARSET at 7.
     */
    int LT_PROPERTIES_FEATURE_COUNT = OPTION_FEATURE_COUNT + 3;

    int LT_LOOP = 12;

    int LT_RESOURCES = 3;

    int LT_RESOURCES__DISABLED_COUNT = 0;

    int LT_RESOURCES__TRANSFORM_ID = 1;

    int LT_RESOURCES__ALWAYS_LOG = 2;

    int LT_RESOURCES__CB_REQUIREMENT_TARGET = 3;

    int LT_RESOURCES__CB_ERRORS = 4;

    int LT_RESOURCES__FEATURES = 5;

    int LT_RESOURCES__CONTENT_STRINGS = 6;

    int LT_RESOURCES__ANNOTATION_FILE = 7;

    int LT_RESOURCES__ATTACHED_FILES = 8;

    int LT_RESOURCES__CERTIFICATES = 9;

    int LT_RESOURCES__SECURITY_CONTAINER = 10;

    int LT_RESOURCES__BUILT_IN_DATA_SOURCES = 11;

    /**
     * LT_RESOURCES features are numbered 0 through 11, so the count is 12.
     */
    int LT_RESOURCES_FEATURE_COUNT = 12;

    int LT_FEATURE = 4;

    int LT_FEATURE__DISABLED_COUNT = 0;

    int LT_FEATURE__TRANSFORM_ID = 1;

    int LT_FEATURE__ALWAYS_LOG = 2;

    int LT_FEATURE__VALUE = 3;

    /**
     * LT_FEATURE has only four features, with VALUE at 3, so its count is 4.
     */
    int LT_FEATURE_FEATURE_COUNT = 4;

    int VERIFICATION_POINT__DISABLED_COUNT = 0;

    int VERIFICATION_POINT__TRANSFORM_ID = 1;

    int VERIFICATION_POINT__ALWAYS_LOG = 2;

    int VERIFICATION_POINT__CB_REQUIREMENT_TARGET = 3;

    int VERIFICATION_POINT__CB_ERRORS = 4;

    int VERIFICATION_POINT__ENABLED = 5;

    /**
     * VERIFICATION_POINT adds ENABLED at position 5 after the five shared features, which gives a
     * count of 6.
     */
    int VERIFICATION_POINT_FEATURE_COUNT = 6;

    int LT_ANNOTATION_FILE = 6;

    int LT_ANNOTATION_FILE__DISABLED_COUNT = 0;

    int LT_ANNOTATION_FILE__TRANSFORM_ID = 1;

    int LT_ANNOTATION_FILE__ALWAYS_LOG = 2;

    int LT_ANNOTATION_FILE__CB_REQUIREMENT_TARGET = 3;

    int LT_ANNOTATION_FILE__CB_ERRORS = 4;

    int LT_ANNOTATION_FILE__FILENAME = 5;

    int LT_ANNOTATION_FILE__DIRTY = 6;

    int LT_ANNOTATION_FILE_FEATURE_COUNT = 7;

    int ATTACHED_FILE = 7;

    int ATTACHED_FILE__DISABLED_COUNT = 0;

    int ATTACHED_FILE__TRANSFORM_ID = 1;

    int ATTACHED_FILE__ALWAYS_LOG = 2;

    int ATTACHED_FILE__CB_REQUIREMENT_TARGET = 3;

    int ATTACHED_FILE__CB_ERRORS = 4;

    int ATTACHED_FILE__EDITABLE = 5;

    int ATTACHED_FILE__VISIBLE = 6;

    int ATTACHED_FILE__PATH = 7;

    int ATTACHED_FILE_FEATURE_COUNT = 8;

    int PROXY_ELEMENT__DISABLED_COUNT = 0;

    int PROXY_ELEMENT__TRANSFORM_ID = 1;

    int PROXY_ELEMENT__ALWAYS_LOG = 2;

    int PROXY_ELEMENT__HREF = 3;

    /**
     * PROXY_ELEMENT has four features, with HREF at 3, so its count is 4.
     */
    int PROXY_ELEMENT_FEATURE_COUNT = 4;

    int ATTACHED_FILE_PROXY = 8;

    /**
     * Every ATTACHED_FILE_PROXY feature is an alias of the matching PROXY_ELEMENT ID, so the two
     * classes keep the same layout.
     */
    int ATTACHED_FILE_PROXY__DISABLED_COUNT = PROXY_ELEMENT__DISABLED_COUNT;

    int ATTACHED_FILE_PROXY__TRANSFORM_ID = PROXY_ELEMENT__TRANSFORM_ID;

    int ATTACHED_FILE_PROXY__ALWAYS_LOG = PROXY_ELEMENT__ALWAYS_LOG;

    int ATTACHED_FILE_PROXY__HREF = PROXY_ELEMENT__HREF;

    /**
     * Adding 0 means ATTACHED_FILE_PROXY declares no features of its own; its count equals
     * PROXY_ELEMENT's count of 4.
     */
    int ATTACHED_FILE_PROXY_FEATURE_COUNT = PROXY_ELEMENT_FEATURE_COUNT + 0;

    int DATAPOOL__DISABLED_COUNT = 0;

    int DATAPOOL__TRANSFORM_ID = 1;

    int DATAPOOL__ALWAYS_LOG = 2;

    int DATAPOOL__CB_REQUIREMENT_TARGET = 3;

    int DATAPOOL__CB_ERRORS = 4;

    /**
     * The datapool-specific feature IDs start at 8 and run through HARVESTERS at 15.
     */
    int DATAPOOL__READ_TYPE = 8;

    int DATAPOOL__HREF = 9;

    int DATAPOOL__ACCESS = 10;

    int DATAPOOL__PATH = 11;

    int DATAPOOL__WRAP = 12;

    int DATAPOOL__DATAPOOL_ID = 13;

    int DATAPOOL__ONCE_PER_USER = 14;

    int DATAPOOL__HARVESTERS = 15;

    int DATAPOOL_FEATURE_COUNT = 21;

    int LT_TRANSACTION__DISABLED_COUNT = 0;

    int LT_TRANSACTION__TRANSFORM_ID = 1;

    int LT_TRANSACTION__ALWAYS_LOG = 2;

    int LT_TRANSACTION__CB_REQUIREMENT_TARGET = 3;

    int LT_TRANSACTION__CB_ERRORS = 4;

    int LT_TRANSACTION__ARM_ENABLED = 5;

    int LT_TRANSACTION__ANY_CHILD_ENABLED = 6;

    int LT_TRANSACTION__ELEMENTS = 7;

    int LT_TRANSACTION__SUBSTITUTERS = 8;

    int LT_TRANSACTION__CHARSET = 9;

    /**
     * LT_TRANSACTION features are numbered 0 through 9, so the count is 10.
     */
    int LT_TRANSACTION_FEATURE_COUNT = 10;

    /**
     * LT_OPTIONS takes every one of its feature IDs from OPTION.
     */
    int LT_OPTIONS__DISABLED_COUNT = OPTION__DISABLED_COUNT;

    int LT_OPTIONS__TRANSFORM_ID = OPTION__TRANSFORM_ID;

    int LT_OPTIONS__ALWAYS_LOG = OPTION__ALWAYS_LOG;

    int LT_OPTIONS__CB_REQUIREMENT_TARGET = OPTION__CB_REQUIREMENT_TARGET;

    int LT_OPTIONS__CB_ERRORS = OPTION__CB_ERRORS;

    /**
     * 5 + 0 = 5, because LT_OPTIONS adds no features of its own.
     */
    int LT_OPTIONS_FEATURE_COUNT = OPTION_FEATURE_COUNT + 0;

    int LT_LOOP__DISABLED_COUNT = 0;

    int LT_LOOP__TRANSFORM_ID = 1;

    int LT_LOOP__ALWAYS_LOG = 2;

    int LT_LOOP__CB_REQUIREMENT_TARGET = 3;

    int LT_LOOP__CB_ERRORS = 4;

    int LT_LOOP__ELEMENTS = 5;

    int LT_LOOP__SUBSTITUTERS = 6;

    int LT_LOOP__ENABLE_PACING = 7;

    int LT_LOOP__PACING_RATE = 8;

    int LT_LOOP__PACING_RATE_PERIOD = 9;

    int LT_LOOP__INITIAL_DELAY = 10;

    int LT_LOOP__RANDOM_DISTRIBUTION = 11;

    int LT_LOOP__LOOP_CONDITION = 12;

    int LT_LOOP__FINISH_LOOP_ITERATION_BEFORE_STOP = 13;

    int LT_LOOP__ITERATIONS = 14;

    /**
     * LT_LOOP's highest feature is ITERATIONS at 14, so its count is 15.
     */
    int LT_LOOP_FEATURE_COUNT = 15;

    int LT_VARIABLE = 13;

    /**
     * LT_VARIABLE declares no features, so no per-feature IDs follow it.
     */
    int LT_VARIABLE_FEATURE_COUNT = 0;

    int LT_VARIABLE_FIELD_VALUE = 14;

    int LT_VARIABLE_FIELD_VALUE__DISABLED_COUNT = 0;

    int LT_VARIABLE_FIELD_VALUE__TRANSFORM_ID = 1;

    int LT_VARIABLE_FIELD_VALUE__ALWAYS_LOG = 2;

    int LT_VARIABLE_FIELD_VALUE__CB_REQUIREMENT_TARGET = 3;

    int LT_VARIABLE_FIELD_VALUE__CB_ERRORS = 4;

    int LT_VARIABLE_FIELD_VALUE__CONSUMERS = 5;

    int LT_VARIABLE_FIELD_VALUE__CONSUMERS_PROXY = 6;

    int LT_VARIABLE_FIELD_VALUE__CREATED_BY = 7;

    int LT_VARIABLE_FIELD_VALUE__SUBSTITUTERS = 8;

    int LT_VARIABLE_FIELD_VALUE_FEATURE_COUNT = 9;

    int LT_VAR = 15;

    /**
     * Four of LT_VAR's features borrow their positions from LT_VARIABLE_FIELD_VALUE; the rest are
     * literal values.
     */
    int LT_VAR__DISABLED_COUNT = LT_VARIABLE_FIELD_VALUE__DISABLED_COUNT;

    int LT_VAR__TRANSFORM_ID = LT_VARIABLE_FIELD_VALUE__TRANSFORM_ID;

    int LT_VAR__ALWAYS_LOG = 2;

    int LT_VAR__CB_REQUIREMENT_TARGET = LT_VARIABLE_FIELD_VALUE__CB_REQUIREMENT_TARGET;

    int LT_VAR__CB_ERRORS = LT_VARIABLE_FIELD_VALUE__CB_ERRORS;

    int LT_VAR__CREATED_BY = 5;

    int LT_VAR__CONSUMERS = 6;

    int LT_VAR__CONSUMERS_PROXY = 7;

    int LT_VAR__UNINITIALIZE_ERROR_TYPE = 8;

    int LT_VAR__STORAGE_LOCATION = 9;

    int LT_VAR__HIDDEN = 10;

    int LT_VAR__CHECK_VALUE_AT_START = 11;

    int LT_VAR__INITIAL_VALUE = 12;

    int LT_VAR__CB_VAR_SETS_PROXY = 13;

    int LT_VAR__CB_VAR_SETS = 14;

    /**
     * LT_VAR's highest feature is CB_VAR_SETS at 14, so its count is 15.
     */
    int LT_VAR_FEATURE_COUNT = 15;

    int LT_PICTURE = 16;

    int LT_PICTURE__DISABLED_COUNT = 0;

    int LT_PICTURE__TRANSFORM_ID = 1;

    int LT_PICTURE__ALWAYS_LOG = 2;

    int LT_PICTURE__CB_REQUIREMENT_TARGET = 3;

    int LT_PICTURE__CB_ERRORS = 4;

    int LT_PICTURE__BINARY = 5;

    int LT_PICTURE__CHARSET = 6;

    /**
     * LT_PICTURE adds BINARY at 5 and CHARSET at 6, which gives a count of 7.
     */
    int LT_PICTURE_FEATURE_COUNT = 7;

    int RULE_FILE_OPTIONS = 17;

    int RULE_FILE_OPTIONS__DISABLED_COUNT = OPTION__DISABLED_COUNT;

    int RULE_FILE_OPTIONS__TRANSFORM_ID = OPTION__TRANSFORM_ID;

    int RULE_FILE_OPTIONS__ALWAYS_LOG = OPTION__ALWAYS_LOG;

    int RULE_FILE_OPTIONS__CB_REQUIREMENT_TARGET = OPTION__CB_REQUIREMENT_TARGET;

    int RULE_FILE_OPTIONS__CB_ERRORS = OPTION__CB_ERRORS;

    /**
     * The RULE_FILE_OPTIONS features start after OPTION's five, so RULE_FILE_NAMES = 5 and
     * LOG_LEVEL = 5 + 4 = 9.
     */
    int RULE_FILE_OPTIONS__RULE_FILE_NAMES = OPTION_FEATURE_COUNT + 0;

    int RULE_FILE_OPTIONS__CLEAN_DC = OPTION_FEATURE_COUNT + 1;

    int RULE_FILE_OPTIONS__AUTO_DC = OPTION_FEATURE_COUNT + 2;

    int RULE_FILE_OPTIONS__DO_RULE_DC = OPTION_FEATURE_COUNT + 3;

    int RULE_FILE_OPTIONS__LOG_LEVEL = OPTION_FEATURE_COUNT + 4;

    /**
     * This count is 5 + 5 = 10, one past LOG_LEVEL at 9.
     */
    int RULE_FILE_OPTIONS_FEATURE_COUNT = OPTION_FEATURE_COUNT + 5;

    int TEST_OPTIONS = 18;

    int TEST_OPTIONS__DISABLED_COUNT = OPTION__DISABLED_COUNT;

    int TEST_OPTIONS__TRANSFORM_ID = OPTION__TRANSFORM_ID;

    int TEST_OPTIONS__ALWAYS_LOG = OPTION__ALWAYS_LOG;

    int TEST_OPTIONS__CB_REQUIREMENT_TARGET = OPTION__CB_REQUIREMENT_TARGET;

    int TEST_OPTIONS__CB_ERRORS = OPTION__CB_ERRORS;

    int TEST_OPTIONS__TEST_GEN_CONFIG = OPTION_FEATURE_COUNT + 0;

    /**
     * TEST_OPTIONS adds only TEST_GEN_CONFIG at 5, so its count is 6.
     */
    int TEST_OPTIONS_FEATURE_COUNT = OPTION_FEATURE_COUNT + 1;

    int DATA_TRANSFORM_OPTIONS = 19;

    int DATA_TRANSFORM_OPTIONS__DISABLED_COUNT = OPTION__DISABLED_COUNT;

    int DATA_TRANSFORM_OPTIONS__TRANSFORM_ID = OPTION__TRANSFORM_ID;

    int DATA_TRANSFORM_OPTIONS__ALWAYS_LOG = OPTION__ALWAYS_LOG;

    int DATA_TRANSFORM_OPTIONS__CB_REQUIREMENT_TARGET = OPTION__CB_REQUIREMENT_TARGET;

    int DATA_TRANSFORM_OPTIONS__CB_ERRORS = OPTION__CB_ERRORS;

    /**
     * DATA_TRANSFORM_OPTIONS features continue from OPTION's count: APPLY_DATA_TRANSFORM = 5 and
     * so on up to DO_IMPLIED_RULES = 8.
     */
    int DATA_TRANSFORM_OPTIONS__APPLY_DATA_TRANSFORM = OPTION_FEATURE_COUNT + 0;

    int DATA_TRANSFORM_OPTIONS__REMOVE_DATA_TRANSFORM = OPTION_FEATURE_COUNT + 1;

    int DATA_TRANSFORM_OPTIONS__DATA_TRANSFORM_IDS = OPTION_FEATURE_COUNT + 2;

    int DATA_TRANSFORM_OPTIONS__DO_IMPLIED_RULES = OPTION_FEATURE_COUNT + 3;

    /**
     * This count is 5 + 4 = 9.
     */
    int DATA_TRANSFORM_OPTIONS_FEATURE_COUNT = OPTION_FEATURE_COUNT + 4;

    /**
     * The two enum classifiers take the last two IDs, 21 and 22, after PROXY_ELEMENT at 20.
     */
    int DATAPOOL_READ_TYPE = 22;

    int DATAPOOL_ACCESS_MODE = 21;

    /**
     * Each class getter returns the EClass metadata for the classifier ID of the same name.
     * Per-feature getters exist only for the features listed here.
     */
    EClass getLTTest();

    EAttribute getLTTest_LT_TEST_TYPE();

    EReference getLTTest_Options();

    EReference getLTTest_Version();

    EReference getLTTest_Properties();

    EReference getLTTest_Resources();

    EClass getLTTransaction();

    EClass getDatapool();

    EClass getProxyElement();

    EAttribute getProxyElement_Href();

    /**
     * The enums are returned as EEnum, not EClass, because they are enumerations rather than
     * classes.
     */
    EEnum getDatapoolReadType();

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

    EClass getLTVariable();

    EClass getLTVariableFieldValue();

    EClass getLTVar();

    EClass getLTPicture();

    EClass getRuleFileOptions();

    EReference getRuleFileOptions_RuleFileNames();

    EAttribute getRuleFileOptions_CleanDC();

    EAttribute getRuleFileOptions_AutoDC();

    EAttribute getRuleFileOptions_DoRuleDC();

    EAttribute getRuleFileOptions_LogLevel();

    EClass getTestOptions();

    EAttribute getTestOptions_TestGenConfig();

    EClass getDataTransformOptions();

    EAttribute getDataTransformOptions_ApplyDataTransform();

    EAttribute getDataTransformOptions_RemoveDataTransform();

    EReference getDataTransformOptions_DataTransformIds();

    EAttribute getDataTransformOptions_DoImpliedRules();

    EClass getAttachedFile();

    EAttribute getAttachedFile_Editable();

    EAttribute getAttachedFile_Visible();

    EAttribute getAttachedFile_Path();

    EClass getAttachedFileProxy();

    EClass getLTResources();

    EReference getLTResources_BuiltInDataSources();

    EReference getLTResources_Features();

    EReference getLTResources_ContentStrings();

    EReference getLTResources_AnnotationFile();

    EReference getLTResources_AttachedFiles();

    EReference getLTResources_Certificates();

    EReference getLTResources_SecurityContainer();

    EClass getLTFeature();

    EEnum getDatapoolAccessMode();

    /**
     * Returns the factory paired with this package, which creates instances of the model classes.
     */
    LttestFactory getLttestFactory();

    /**
     * Each constant is set once, when Literals is first initialized, from the matching getter on
     * eINSTANCE. Each therefore holds whatever that getter returned at that moment.
     */
    public interface Literals {
        /**
         * Reading eINSTANCE here causes LttestPackage to be initialized first, so init() has
         * already run before any getter is called.
         */
        EClass LT_TEST = LttestPackage.eINSTANCE.getLTTest();

        EAttribute LT_TEST__LT_TEST_TYPE = LttestPackage.eINSTANCE.getLTTest_LT_TEST_TYPE();

        EReference LT_TEST__OPTIONS = LttestPackage.eINSTANCE.getLTTest_Options();

        EReference LT_TEST__VERSION = LttestPackage.eINSTANCE.getLTTest_Version();

        EReference LT_TEST__PROPERTIES = LttestPackage.eINSTANCE.getLTTest_Properties();

        EReference LT_TEST__RESOURCES = LttestPackage.eINSTANCE.getLTTest_Resources();

        EClass DATAPOOL = LttestPackage.eINSTANCE.getDatapool();

        EClass OPTION = LttestPackage.eINSTANCE.getOption();

        EClass LT_PROPERTIES = LttestPackage.eINSTANCE.getLTProperties();

        EAttribute LT_PROPERTIES__CHARSET = LttestPackage.eINSTANCE.getLTProperties_Charset();

        EClass LT_RESOURCES = LttestPackage.eINSTANCE.getLTResources();

        EReference LT_RESOURCES__BUILT_IN_DATA_SOURCES = LttestPackage.eINSTANCE.getLTResources_BuiltInDataSources();

        EReference LT_RESOURCES__FEATURES = LttestPackage.eINSTANCE.getLTResources_Features();

        EReference LT_RESOURCES__CONTENT_STRINGS = LttestPackage.eINSTANCE.getLTResources_ContentStrings();

        EReference LT_RESOURCES__ANNOTATION_FILE = LttestPackage.eINSTANCE.getLTResources_AnnotationFile();

        EReference LT_RESOURCES__ATTACHED_FILES = LttestPackage.eINSTANCE.getLTResources_AttachedFiles();

        EReference LT_RESOURCES__CERTIFICATES = LttestPackage.eINSTANCE.getLTResources_Certificates();

        EReference LT_RESOURCES__SECURITY_CONTAINER = LttestPackage.eINSTANCE.getLTResources_SecurityContainer();

        EClass LT_FEATURE = LttestPackage.eINSTANCE.getLTFeature();

        EClass PROXY_ELEMENT = LttestPackage.eINSTANCE.getProxyElement();

        EAttribute PROXY_ELEMENT__HREF = LttestPackage.eINSTANCE.getProxyElement_Href();

        /**
         * Enum literals are typed EEnum, in line with the getters they come from.
         */
        EEnum DATAPOOL_READ_TYPE = LttestPackage.eINSTANCE.getDatapoolReadType();

        EClass VERIFICATION_POINT = LttestPackage.eINSTANCE.getVerificationPoint();

        EAttribute VERIFICATION_POINT__ENABLED = LttestPackage.eINSTANCE.getVerificationPoint_Enabled();

        EClass LT_ANNOTATION_FILE = LttestPackage.eINSTANCE.getLTAnnotationFile();

        EAttribute LT_ANNOTATION_FILE__FILENAME = LttestPackage.eINSTANCE.getLTAnnotationFile_Filename();

        EAttribute LT_ANNOTATION_FILE__DIRTY = LttestPackage.eINSTANCE.getLTAnnotationFile_Dirty();

        EClass LT_TRANSACTION = LttestPackage.eINSTANCE.getLTTransaction();

        EClass LT_OPTIONS = LttestPackage.eINSTANCE.getLTOptions();

        EClass LT_LOOP = LttestPackage.eINSTANCE.getLTLoop();

        EAttribute LT_LOOP__ITERATIONS = LttestPackage.eINSTANCE.getLTLoop_Iterations();

        EClass LT_VARIABLE = LttestPackage.eINSTANCE.getLTVariable();

        EClass LT_VARIABLE_FIELD_VALUE = LttestPackage.eINSTANCE.getLTVariableFieldValue();

        EClass LT_VAR = LttestPackage.eINSTANCE.getLTVar();

        EClass LT_PICTURE = LttestPackage.eINSTANCE.getLTPicture();

        EClass RULE_FILE_OPTIONS = LttestPackage.eINSTANCE.getRuleFileOptions();

        EReference RULE_FILE_OPTIONS__RULE_FILE_NAMES = LttestPackage.eINSTANCE.getRuleFileOptions_RuleFileNames();

        EAttribute RULE_FILE_OPTIONS__CLEAN_DC = LttestPackage.eINSTANCE.getRuleFileOptions_CleanDC();

        EAttribute RULE_FILE_OPTIONS__AUTO_DC = LttestPackage.eINSTANCE.getRuleFileOptions_AutoDC();

        EAttribute RULE_FILE_OPTIONS__DO_RULE_DC = LttestPackage.eINSTANCE.getRuleFileOptions_DoRuleDC();

        EAttribute RULE_FILE_OPTIONS__LOG_LEVEL = LttestPackage.eINSTANCE.getRuleFileOptions_LogLevel();

        EClass TEST_OPTIONS = LttestPackage.eINSTANCE.getTestOptions();

        EAttribute TEST_OPTIONS__TEST_GEN_CONFIG = LttestPackage.eINSTANCE.getTestOptions_TestGenConfig();

        EClass DATA_TRANSFORM_OPTIONS = LttestPackage.eINSTANCE.getDataTransformOptions();

        EAttribute DATA_TRANSFORM_OPTIONS__APPLY_DATA_TRANSFORM = LttestPackage.eINSTANCE.getDataTransformOptions_ApplyDataTransform();

        EAttribute DATA_TRANSFORM_OPTIONS__REMOVE_DATA_TRANSFORM = LttestPackage.eINSTANCE.getDataTransformOptions_RemoveDataTransform();

        EReference DATA_TRANSFORM_OPTIONS__DATA_TRANSFORM_IDS = LttestPackage.eINSTANCE.getDataTransformOptions_DataTransformIds();

        EAttribute DATA_TRANSFORM_OPTIONS__DO_IMPLIED_RULES = LttestPackage.eINSTANCE.getDataTransformOptions_DoImpliedRules();

        EClass ATTACHED_FILE = LttestPackage.eINSTANCE.getAttachedFile();

        EAttribute ATTACHED_FILE__EDITABLE = LttestPackage.eINSTANCE.getAttachedFile_Editable();

        EAttribute ATTACHED_FILE__VISIBLE = LttestPackage.eINSTANCE.getAttachedFile_Visible();

        EAttribute ATTACHED_FILE__PATH = LttestPackage.eINSTANCE.getAttachedFile_Path();

        EClass ATTACHED_FILE_PROXY = LttestPackage.eINSTANCE.getAttachedFileProxy();

        /**
         * This is the last constant in Literals, and it has no matching feature constants because
         * an enum has no structural features.
         */
        EEnum DATAPOOL_ACCESS_MODE = LttestPackage.eINSTANCE.getDatapoolAccessMode();

    }

}
