/*
 * Describes a model package in the Eclipse Modeling Framework. It gives each of 32 classifiers a
 * numeric ID from 0 to 31. For each class it gives an index to every structural feature. It also
 * exposes the matching EClass, EAttribute, EReference and EEnum meta-objects through getters and
 * the nested Literals interface. The int constants are compile-time values used for index-based
 * feature access; the getters and Literals return live meta-objects from the package instance held
 * in eINSTANCE. Every class that lists indices starts with the same five at 0 to 4, and each
 * FEATURE_COUNT equals how many indices its class has.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.TestPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Because TestPackage extends EPackage, eINSTANCE also answers the generic EPackage queries; the
 * methods declared here add typed access to particular classifiers and features, and Literals
 * stores what they return when it is initialized.
 */
public interface TestPackage extends EPackage {
	
	/**
	 * eNAME, eNS_URI and eNS_PREFIX are the package's name, namespace URI and prefix. In EMF the
	 * namespace URI is the key a package is registered under and is written into serialized
	 * models, so treat this string as part of the saved format.
	 */
	String eNAME = "test"; 
	String eNS_URI = "http://test/1.0"; 
	String eNS_PREFIX = "test"; 
	
	/**
	 * Java assigns this field, and so calls TestPackageImpl.init(), the first time a non-constant
	 * static of this interface (eINSTANCE or anything in Literals) is read. The int constants
	 * below are compile-time constants that javac copies into callers, so using only them never
	 * triggers that initialization.
	 */
	TestPackage eINSTANCE = TestPackageImpl.init();
	
	/**
	 * Class IDs are classifier numbers, not declaration order: WIDGET_IDENTIFIER is 4 though
	 * listed first, and TEST_STEP is 0. Feature indices restart at 0 in each class, so
	 * WIDGET_IDENTIFIER__DISABLED_COUNT and TEST_STEP__DISABLED_COUNT are both 0; an index has
	 * meaning only together with its class.
	 */
	int WIDGET_IDENTIFIER = 4;
	/**
	 * The five indices DISABLED_COUNT through CB_ERRORS, at 0 to 4, recur with the same numbers in
	 * every class that lists features in this interface, so those five sit at the same position
	 * whatever the concrete class.
	 */
	int WIDGET_IDENTIFIER__DISABLED_COUNT = 0;
	
	int WIDGET_IDENTIFIER__TRANSFORM_ID = 1;
	
	int WIDGET_IDENTIFIER__ALWAYS_LOG = 2;
	
	int WIDGET_IDENTIFIER__CB_REQUIREMENT_TARGET = 3;
	
	int WIDGET_IDENTIFIER__CB_ERRORS = 4;
	
	/**
	 * WIDGET_IDENTIFIER's own features, LOCATION through IDENTIFIED_BY_OPERATOR at 5 to 11,
	 * reappear at exactly these positions in TEST_STEP and in every class laid out like TEST_STEP.
	 */
	int WIDGET_IDENTIFIER__LOCATION = 5;

	int WIDGET_IDENTIFIER__SECONDARY_LOCATION = 6;

	int WIDGET_IDENTIFIER__IDENTIFIED_BY = 7;

	int WIDGET_IDENTIFIER__GRAMMAR_ID = 8;

	int WIDGET_IDENTIFIER__OBJECT_ID = 9;

	int WIDGET_IDENTIFIER__EDITOR_CONFIGURATION_ID = 10;

	int WIDGET_IDENTIFIER__IDENTIFIED_BY_OPERATOR = 11;

	/**
	 * The count is 12, one more than the last index 11. The TEST_PARAMETER constants show how a
	 * class's count serves as the base for the indices a following class adds.
	 */
	int WIDGET_IDENTIFIER_FEATURE_COUNT = 12;

	
	/**
	 * TEST_STEP's indices are plain literals: 0 to 11 match WIDGET_IDENTIFIER and 12 to 18 are its
	 * own. Any change to the shared part must be repeated by hand here and in each class written
	 * out with the same numbers.
	 */
	int TEST_STEP = 0;
	
	int TEST_STEP__DISABLED_COUNT = 0;
	
	int TEST_STEP__TRANSFORM_ID = 1;
	
	int TEST_STEP__ALWAYS_LOG = 2;
	
	int TEST_STEP__CB_REQUIREMENT_TARGET = 3;
	
	int TEST_STEP__CB_ERRORS = 4;
	
	int TEST_STEP__LOCATION = 5;

	int TEST_STEP__SECONDARY_LOCATION = 6;

	int TEST_STEP__IDENTIFIED_BY = 7;

	int TEST_STEP__GRAMMAR_ID = 8;

	int TEST_STEP__OBJECT_ID = 9;

	int TEST_STEP__EDITOR_CONFIGURATION_ID = 10;

	int TEST_STEP__IDENTIFIED_BY_OPERATOR = 11;

	/**
	 * Indices 12 to 18 (THINK_TIME to IS_ALERT) have the getters getTestStep_ThinkTime through
	 * getTestStep_IsAlert below. The same seven numbers reappear in CHECK_ACTION, VAR_ASSIGNMENT,
	 * TEST_ACTION, APPLICATION_STUB, IN_WINDOW_CONTAINER, CONDITIONAL_STEP_CONTAINER,
	 * WEB_UI_RECORDED_EVENTS, WEB_UIJS_CUSTOM_CODE and LOG_STEP_MESSAGE.
	 */
	int TEST_STEP__THINK_TIME = 12;

	int TEST_STEP__TIME_OUT = 13;

	int TEST_STEP__TIME_OUT_IS_OVERRIDDEN = 14;

	int TEST_STEP__ANNOTATIONS = 15;

	int TEST_STEP__MOEB_ELEMENT_PROPERTIES = 16;

	int TEST_STEP__KIND_OF_FINDER = 17;

	int TEST_STEP__IS_ALERT = 18;

	/**
	 * TEST_STEP_FEATURE_COUNT is 19, and each class laid out on top of TEST_STEP numbers its first
	 * own feature 19, as CHECK_ACTION__EXPRESSION, VAR_ASSIGNMENT__CB_VALUE and
	 * TEST_ACTION__ACTION_ID show.
	 */
	int TEST_STEP_FEATURE_COUNT = 19;

	
	int CHECK_ACTION = 1;
	
	int CHECK_ACTION__DISABLED_COUNT = 0;
	
	int CHECK_ACTION__TRANSFORM_ID = 1;
	
	int CHECK_ACTION__ALWAYS_LOG = 2;
	
	int CHECK_ACTION__CB_REQUIREMENT_TARGET = 3;
	
	int CHECK_ACTION__CB_ERRORS = 4;
	
	int CHECK_ACTION__LOCATION = 5;

	int CHECK_ACTION__SECONDARY_LOCATION = 6;

	int CHECK_ACTION__IDENTIFIED_BY = 7;

	int CHECK_ACTION__GRAMMAR_ID = 8;

	int CHECK_ACTION__OBJECT_ID = 9;

	int CHECK_ACTION__EDITOR_CONFIGURATION_ID = 10;

	int CHECK_ACTION__IDENTIFIED_BY_OPERATOR = 11;

	int CHECK_ACTION__THINK_TIME = 12;

	int CHECK_ACTION__TIME_OUT = 13;

	int CHECK_ACTION__TIME_OUT_IS_OVERRIDDEN = 14;

	int CHECK_ACTION__ANNOTATIONS = 15;

	int CHECK_ACTION__MOEB_ELEMENT_PROPERTIES = 16;

	int CHECK_ACTION__KIND_OF_FINDER = 17;

	int CHECK_ACTION__IS_ALERT = 18;

	/**
	 * CHECK_ACTION adds two features, EXPRESSION at 19 and RETRY_ENABLED at 20, for a count of 21.
	 * Per the getters below, the expression is an EReference and the retry flag an EAttribute.
	 */
	int CHECK_ACTION__EXPRESSION = 19;

	int CHECK_ACTION__RETRY_ENABLED = 20;

	int CHECK_ACTION_FEATURE_COUNT = 21;

	
	int VAR_ASSIGNMENT = 2;
	
	int VAR_ASSIGNMENT__DISABLED_COUNT = 0;
	
	int VAR_ASSIGNMENT__TRANSFORM_ID = 1;
	
	int VAR_ASSIGNMENT__ALWAYS_LOG = 2;
	
	int VAR_ASSIGNMENT__CB_REQUIREMENT_TARGET = 3;
	
	int VAR_ASSIGNMENT__CB_ERRORS = 4;
	
	int VAR_ASSIGNMENT__LOCATION = 5;

	int VAR_ASSIGNMENT__SECONDARY_LOCATION = 6;

	int VAR_ASSIGNMENT__IDENTIFIED_BY = 7;

	int VAR_ASSIGNMENT__GRAMMAR_ID = 8;

	int VAR_ASSIGNMENT__OBJECT_ID = 9;

	int VAR_ASSIGNMENT__EDITOR_CONFIGURATION_ID = 10;

	int VAR_ASSIGNMENT__IDENTIFIED_BY_OPERATOR = 11;

	int VAR_ASSIGNMENT__THINK_TIME = 12;

	int VAR_ASSIGNMENT__TIME_OUT = 13;

	int VAR_ASSIGNMENT__TIME_OUT_IS_OVERRIDDEN = 14;

	int VAR_ASSIGNMENT__ANNOTATIONS = 15;

	int VAR_ASSIGNMENT__MOEB_ELEMENT_PROPERTIES = 16;

	int VAR_ASSIGNMENT__KIND_OF_FINDER = 17;

	int VAR_ASSIGNMENT__IS_ALERT = 18;

	/**
	 * VAR_ASSIGNMENT adds five indices, 19 to 23. Only TRIM_VALUE (22) and TRIM_VALUE_REGEX (23)
	 * have getters in this interface; CB_VALUE, CB_VAR and CB_VAR_PROXY appear here only as
	 * indices.
	 */
	int VAR_ASSIGNMENT__CB_VALUE = 19;

	int VAR_ASSIGNMENT__CB_VAR = 20;

	int VAR_ASSIGNMENT__CB_VAR_PROXY = 21;

	int VAR_ASSIGNMENT__TRIM_VALUE = 22;

	int VAR_ASSIGNMENT__TRIM_VALUE_REGEX = 23;

	int VAR_ASSIGNMENT_FEATURE_COUNT = 24;

	
	/**
	 * MOEB_OPTIONS does not use the widget layout. After the common 0 to 4 it has only TIME_OUT at
	 * 5, so its time-out index differs from TEST_STEP__TIME_OUT (13) and
	 * APPLICATION_CONTEXT__TIME_OUT (18). Always pick the constant of the object's own class.
	 */
	int MOEB_OPTIONS = 3;

	int MOEB_OPTIONS__DISABLED_COUNT = 0;

	int MOEB_OPTIONS__TRANSFORM_ID = 1;

	int MOEB_OPTIONS__ALWAYS_LOG = 2;

	int MOEB_OPTIONS__CB_REQUIREMENT_TARGET = 3;

	int MOEB_OPTIONS__CB_ERRORS = 4;

	int MOEB_OPTIONS__TIME_OUT = 5;

	int MOEB_OPTIONS_FEATURE_COUNT = 6;

	
	/**
	 * TEST_LOCATION and SECONDARY_TEST_LOCATION share one layout: OPERATOR at 5, PARAMETER at 6,
	 * count 7. Getters exist only for TEST_LOCATION's two features.
	 */
	int TEST_LOCATION = 5;

	int TEST_LOCATION__DISABLED_COUNT = 0;

	int TEST_LOCATION__TRANSFORM_ID = 1;

	int TEST_LOCATION__ALWAYS_LOG = 2;

	int TEST_LOCATION__CB_REQUIREMENT_TARGET = 3;

	int TEST_LOCATION__CB_ERRORS = 4;

	int TEST_LOCATION__OPERATOR = 5;

	int TEST_LOCATION__PARAMETER = 6;

	int TEST_LOCATION_FEATURE_COUNT = 7;

	
	/**
	 * ABSTRACT_TEST_EXPRESSION has only the five common indices, count 5. That count is the base
	 * from which the TEST_PARAMETER and TEST_EXPRESSION indices are computed.
	 */
	int ABSTRACT_TEST_EXPRESSION = 10;
	
	int ABSTRACT_TEST_EXPRESSION__DISABLED_COUNT = 0;
	
	int ABSTRACT_TEST_EXPRESSION__TRANSFORM_ID = 1;
	
	int ABSTRACT_TEST_EXPRESSION__ALWAYS_LOG = 2;
	
	int ABSTRACT_TEST_EXPRESSION__CB_REQUIREMENT_TARGET = 3;
	
	int ABSTRACT_TEST_EXPRESSION__CB_ERRORS = 4;
	
	int ABSTRACT_TEST_EXPRESSION_FEATURE_COUNT = 5;
	
	
	int TEST_PARAMETER = 6;
	
	/**
	 * Unlike most classes here, TEST_PARAMETER takes its indices from ABSTRACT_TEST_EXPRESSION's
	 * constants, so a change there moves them automatically. The added offsets must stay
	 * consecutive, with the count one above the last offset.
	 */
	int TEST_PARAMETER__DISABLED_COUNT = ABSTRACT_TEST_EXPRESSION__DISABLED_COUNT;
	
	int TEST_PARAMETER__TRANSFORM_ID = ABSTRACT_TEST_EXPRESSION__TRANSFORM_ID;
	
	int TEST_PARAMETER__ALWAYS_LOG = ABSTRACT_TEST_EXPRESSION__ALWAYS_LOG;
	
	int TEST_PARAMETER__CB_REQUIREMENT_TARGET = ABSTRACT_TEST_EXPRESSION__CB_REQUIREMENT_TARGET;
	
	int TEST_PARAMETER__CB_ERRORS = ABSTRACT_TEST_EXPRESSION__CB_ERRORS;
	
	/**
	 * Worked through with ABSTRACT_TEST_EXPRESSION_FEATURE_COUNT = 5: DATA_SOURCES is 5,
	 * SUBSTITUTERS 6, IDENTIFIER 7, PARAM_TYPE 8, JAVA_CLASS_NAME 9, VAL 10, STR_VAL 11, and
	 * TEST_PARAMETER_FEATURE_COUNT is 5 + 7 = 12.
	 */
	int TEST_PARAMETER__DATA_SOURCES = ABSTRACT_TEST_EXPRESSION_FEATURE_COUNT + 0;
	
	int TEST_PARAMETER__SUBSTITUTERS = ABSTRACT_TEST_EXPRESSION_FEATURE_COUNT + 1;
	
	int TEST_PARAMETER__IDENTIFIER = ABSTRACT_TEST_EXPRESSION_FEATURE_COUNT + 2;
	
	int TEST_PARAMETER__PARAM_TYPE = ABSTRACT_TEST_EXPRESSION_FEATURE_COUNT + 3;
	
	int TEST_PARAMETER__JAVA_CLASS_NAME = ABSTRACT_TEST_EXPRESSION_FEATURE_COUNT + 4;
	
	int TEST_PARAMETER__VAL = ABSTRACT_TEST_EXPRESSION_FEATURE_COUNT + 5;
	
	int TEST_PARAMETER__STR_VAL = ABSTRACT_TEST_EXPRESSION_FEATURE_COUNT + 6;

	int TEST_PARAMETER_FEATURE_COUNT = ABSTRACT_TEST_EXPRESSION_FEATURE_COUNT + 7;

	
	int TEST_EXPRESSION = 7;
	
	int TEST_EXPRESSION__DISABLED_COUNT = ABSTRACT_TEST_EXPRESSION__DISABLED_COUNT;
	
	int TEST_EXPRESSION__TRANSFORM_ID = ABSTRACT_TEST_EXPRESSION__TRANSFORM_ID;
	
	int TEST_EXPRESSION__ALWAYS_LOG = ABSTRACT_TEST_EXPRESSION__ALWAYS_LOG;
	
	int TEST_EXPRESSION__CB_REQUIREMENT_TARGET = ABSTRACT_TEST_EXPRESSION__CB_REQUIREMENT_TARGET;
	
	int TEST_EXPRESSION__CB_ERRORS = ABSTRACT_TEST_EXPRESSION__CB_ERRORS;
	
	/**
	 * TEST_EXPRESSION adds OPERATOR at 5 + 0 = 5 and OPERANDS at 5 + 1 = 6, count 7. Per
	 * getTestExpression_Operator and getTestExpression_Operands, the operator is an attribute and
	 * the operands a reference.
	 */
	int TEST_EXPRESSION__OPERATOR = ABSTRACT_TEST_EXPRESSION_FEATURE_COUNT + 0;
	
	int TEST_EXPRESSION__OPERANDS = ABSTRACT_TEST_EXPRESSION_FEATURE_COUNT + 1;

	int TEST_EXPRESSION_FEATURE_COUNT = ABSTRACT_TEST_EXPRESSION_FEATURE_COUNT + 2;

	
	/**
	 * After TEST_STEP's 0 to 18, TEST_ACTION adds ACTION_ID 19, PARAMETERS 20, PARAMETER_GROUP_ID
	 * 21 and SYNCH_POLICY 22, count 23. All four have getters, and PARAMETERS is the only
	 * reference among them.
	 */
	int TEST_ACTION = 8;
	
	int TEST_ACTION__DISABLED_COUNT = 0;
	
	int TEST_ACTION__TRANSFORM_ID = 1;
	
	int TEST_ACTION__ALWAYS_LOG = 2;
	
	int TEST_ACTION__CB_REQUIREMENT_TARGET = 3;
	
	int TEST_ACTION__CB_ERRORS = 4;
	
	int TEST_ACTION__LOCATION = 5;

	int TEST_ACTION__SECONDARY_LOCATION = 6;

	int TEST_ACTION__IDENTIFIED_BY = 7;

	int TEST_ACTION__GRAMMAR_ID = 8;

	int TEST_ACTION__OBJECT_ID = 9;

	int TEST_ACTION__EDITOR_CONFIGURATION_ID = 10;

	int TEST_ACTION__IDENTIFIED_BY_OPERATOR = 11;

	int TEST_ACTION__THINK_TIME = 12;

	int TEST_ACTION__TIME_OUT = 13;

	int TEST_ACTION__TIME_OUT_IS_OVERRIDDEN = 14;

	int TEST_ACTION__ANNOTATIONS = 15;

	int TEST_ACTION__MOEB_ELEMENT_PROPERTIES = 16;

	int TEST_ACTION__KIND_OF_FINDER = 17;

	int TEST_ACTION__IS_ALERT = 18;

	int TEST_ACTION__ACTION_ID = 19;

	int TEST_ACTION__PARAMETERS = 20;

	int TEST_ACTION__PARAMETER_GROUP_ID = 21;

	int TEST_ACTION__SYNCH_POLICY = 22;

	int TEST_ACTION_FEATURE_COUNT = 23;

	
	/**
	 * APPLICATION_CONTEXT has its own layout: ELEMENTS, DATA_SOURCES and SUBSTITUTERS at 5 to 7,
	 * then APP_UID to EXE_DATA at 8 to 30, count 31. SYNCH_POLICY (17), TIME_OUT (18) and
	 * TIME_OUT_IS_OVERRIDDEN (19) share names with TEST_STEP or TEST_ACTION features but have
	 * different indices, so never reuse one class's index for another.
	 */
	int APPLICATION_CONTEXT = 9;

	int APPLICATION_CONTEXT__DISABLED_COUNT = 0;

	int APPLICATION_CONTEXT__TRANSFORM_ID = 1;

	int APPLICATION_CONTEXT__ALWAYS_LOG = 2;

	int APPLICATION_CONTEXT__CB_REQUIREMENT_TARGET = 3;

	int APPLICATION_CONTEXT__CB_ERRORS = 4;

	int APPLICATION_CONTEXT__ELEMENTS = 5;

	int APPLICATION_CONTEXT__DATA_SOURCES = 6;

	int APPLICATION_CONTEXT__SUBSTITUTERS = 7;
	
	int APPLICATION_CONTEXT__APP_UID = 8;

	int APPLICATION_CONTEXT__APP_PACKAGE = 9;

	int APPLICATION_CONTEXT__MARKER = 10;
	
	int APPLICATION_CONTEXT__STEPS = 11;
	
	int APPLICATION_CONTEXT__PARAMETERS = 12;
	
	int APPLICATION_CONTEXT__IS_LAUNCHER = 13;
	
	int APPLICATION_CONTEXT__DEVICE_LOCALE = 14;
	
	int APPLICATION_CONTEXT__GRAMMAR_PARAMETERS = 15;
	
	int APPLICATION_CONTEXT__RECORDING_CONTEXT = 16;
	
	int APPLICATION_CONTEXT__SYNCH_POLICY = 17;

	int APPLICATION_CONTEXT__TIME_OUT = 18;

	int APPLICATION_CONTEXT__TIME_OUT_IS_OVERRIDDEN = 19;

	int APPLICATION_CONTEXT__WEBUI_ADDRESS = 20;

	int APPLICATION_CONTEXT__TEST_WEB_ADDRESS = 21;

	int APPLICATION_CONTEXT__WEB_ADDRESS_IS_LOCAL = 22;

	int APPLICATION_CONTEXT__URL_VERSION = 23;

	int APPLICATION_CONTEXT__APP_NAME = 24;

	int APPLICATION_CONTEXT__APPLICATION_OS = 25;

	int APPLICATION_CONTEXT__IS_LOCAL = 26;

	/**
	 * EXE_PATH, EXE_PARAM1, EXE_PARAM2 and EXE_DATA (27 to 30) are references, per their getters.
	 * The getters below come in the order ExePath, ExeData, ExeParam1, ExeParam2, which differs
	 * from the index order, so match them by name, not position.
	 */
	int APPLICATION_CONTEXT__EXE_PATH = 27;

	int APPLICATION_CONTEXT__EXE_PARAM1 = 28;

	int APPLICATION_CONTEXT__EXE_PARAM2 = 29;

	int APPLICATION_CONTEXT__EXE_DATA = 30;

	int APPLICATION_CONTEXT_FEATURE_COUNT = 31;

	
	/**
	 * After the TEST_STEP block, APPLICATION_STUB adds RETURN_VALUES 19 and INPUT_VALUES 22 as
	 * references, and APPLICATION_NAME 20 and RESULT_CODE 21 as attributes, per the getter return
	 * types; count 23.
	 */
	int APPLICATION_STUB = 11;
	
	int APPLICATION_STUB__DISABLED_COUNT = 0;
	
	int APPLICATION_STUB__TRANSFORM_ID = 1;
	
	int APPLICATION_STUB__ALWAYS_LOG = 2;
	
	int APPLICATION_STUB__CB_REQUIREMENT_TARGET = 3;
	
	int APPLICATION_STUB__CB_ERRORS = 4;
	
	int APPLICATION_STUB__LOCATION = 5;

	int APPLICATION_STUB__SECONDARY_LOCATION = 6;

	int APPLICATION_STUB__IDENTIFIED_BY = 7;

	int APPLICATION_STUB__GRAMMAR_ID = 8;

	int APPLICATION_STUB__OBJECT_ID = 9;

	int APPLICATION_STUB__EDITOR_CONFIGURATION_ID = 10;

	int APPLICATION_STUB__IDENTIFIED_BY_OPERATOR = 11;

	int APPLICATION_STUB__THINK_TIME = 12;

	int APPLICATION_STUB__TIME_OUT = 13;

	int APPLICATION_STUB__TIME_OUT_IS_OVERRIDDEN = 14;

	int APPLICATION_STUB__ANNOTATIONS = 15;

	int APPLICATION_STUB__MOEB_ELEMENT_PROPERTIES = 16;

	int APPLICATION_STUB__KIND_OF_FINDER = 17;

	int APPLICATION_STUB__IS_ALERT = 18;

	int APPLICATION_STUB__RETURN_VALUES = 19;

	int APPLICATION_STUB__APPLICATION_NAME = 20;

	int APPLICATION_STUB__RESULT_CODE = 21;

	int APPLICATION_STUB__INPUT_VALUES = 22;

	int APPLICATION_STUB_FEATURE_COUNT = 23;

	
	/**
	 * TEST_PROPERTY copies every TEST_PARAMETER index and adds none, so its count is
	 * TEST_PARAMETER_FEATURE_COUNT + 0 = 12. TEST_PARAMETER_ENUM and INPUT_VALUES are built the
	 * same way.
	 */
	int TEST_PROPERTY = 12;

	int TEST_PROPERTY__DISABLED_COUNT = TEST_PARAMETER__DISABLED_COUNT;

	int TEST_PROPERTY__TRANSFORM_ID = TEST_PARAMETER__TRANSFORM_ID;

	int TEST_PROPERTY__ALWAYS_LOG = TEST_PARAMETER__ALWAYS_LOG;

	int TEST_PROPERTY__CB_REQUIREMENT_TARGET = TEST_PARAMETER__CB_REQUIREMENT_TARGET;

	int TEST_PROPERTY__CB_ERRORS = TEST_PARAMETER__CB_ERRORS;

	int TEST_PROPERTY__DATA_SOURCES = TEST_PARAMETER__DATA_SOURCES;

	int TEST_PROPERTY__SUBSTITUTERS = TEST_PARAMETER__SUBSTITUTERS;

	int TEST_PROPERTY__IDENTIFIER = TEST_PARAMETER__IDENTIFIER;

	int TEST_PROPERTY__PARAM_TYPE = TEST_PARAMETER__PARAM_TYPE;

	int TEST_PROPERTY__JAVA_CLASS_NAME = TEST_PARAMETER__JAVA_CLASS_NAME;

	int TEST_PROPERTY__VAL = TEST_PARAMETER__VAL;

	int TEST_PROPERTY__STR_VAL = TEST_PARAMETER__STR_VAL;

	int TEST_PROPERTY_FEATURE_COUNT = TEST_PARAMETER_FEATURE_COUNT + 0;

	
	/**
	 * TEST_PARAMETER_WIDGET_ID adds one feature: WIDGET = 12 + 0 = 12, with a count of 12 + 1 =
	 * 13. A feature added to TEST_PARAMETER shifts both values along with it.
	 */
	int TEST_PARAMETER_WIDGET_ID = 13;

	int TEST_PARAMETER_WIDGET_ID__DISABLED_COUNT = TEST_PARAMETER__DISABLED_COUNT;

	int TEST_PARAMETER_WIDGET_ID__TRANSFORM_ID = TEST_PARAMETER__TRANSFORM_ID;

	int TEST_PARAMETER_WIDGET_ID__ALWAYS_LOG = TEST_PARAMETER__ALWAYS_LOG;

	int TEST_PARAMETER_WIDGET_ID__CB_REQUIREMENT_TARGET = TEST_PARAMETER__CB_REQUIREMENT_TARGET;

	int TEST_PARAMETER_WIDGET_ID__CB_ERRORS = TEST_PARAMETER__CB_ERRORS;

	int TEST_PARAMETER_WIDGET_ID__DATA_SOURCES = TEST_PARAMETER__DATA_SOURCES;

	int TEST_PARAMETER_WIDGET_ID__SUBSTITUTERS = TEST_PARAMETER__SUBSTITUTERS;

	int TEST_PARAMETER_WIDGET_ID__IDENTIFIER = TEST_PARAMETER__IDENTIFIER;

	int TEST_PARAMETER_WIDGET_ID__PARAM_TYPE = TEST_PARAMETER__PARAM_TYPE;

	int TEST_PARAMETER_WIDGET_ID__JAVA_CLASS_NAME = TEST_PARAMETER__JAVA_CLASS_NAME;

	int TEST_PARAMETER_WIDGET_ID__VAL = TEST_PARAMETER__VAL;

	int TEST_PARAMETER_WIDGET_ID__STR_VAL = TEST_PARAMETER__STR_VAL;

	int TEST_PARAMETER_WIDGET_ID__WIDGET = TEST_PARAMETER_FEATURE_COUNT + 0;

	int TEST_PARAMETER_WIDGET_ID_FEATURE_COUNT = TEST_PARAMETER_FEATURE_COUNT + 1;

	
	int TEST_PARAMETER_ENUM = 14;

	int TEST_PARAMETER_ENUM__DISABLED_COUNT = TEST_PARAMETER__DISABLED_COUNT;

	int TEST_PARAMETER_ENUM__TRANSFORM_ID = TEST_PARAMETER__TRANSFORM_ID;

	int TEST_PARAMETER_ENUM__ALWAYS_LOG = TEST_PARAMETER__ALWAYS_LOG;

	int TEST_PARAMETER_ENUM__CB_REQUIREMENT_TARGET = TEST_PARAMETER__CB_REQUIREMENT_TARGET;

	int TEST_PARAMETER_ENUM__CB_ERRORS = TEST_PARAMETER__CB_ERRORS;

	int TEST_PARAMETER_ENUM__DATA_SOURCES = TEST_PARAMETER__DATA_SOURCES;

	int TEST_PARAMETER_ENUM__SUBSTITUTERS = TEST_PARAMETER__SUBSTITUTERS;

	int TEST_PARAMETER_ENUM__IDENTIFIER = TEST_PARAMETER__IDENTIFIER;

	int TEST_PARAMETER_ENUM__PARAM_TYPE = TEST_PARAMETER__PARAM_TYPE;

	int TEST_PARAMETER_ENUM__JAVA_CLASS_NAME = TEST_PARAMETER__JAVA_CLASS_NAME;

	int TEST_PARAMETER_ENUM__VAL = TEST_PARAMETER__VAL;

	int TEST_PARAMETER_ENUM__STR_VAL = TEST_PARAMETER__STR_VAL;

	int TEST_PARAMETER_ENUM_FEATURE_COUNT = TEST_PARAMETER_FEATURE_COUNT + 0;

	
	/**
	 * MOEB_VALUE_OBJECT_PROPERTY has the common 0 to 4 plus PROPERTY_ID at 5, count 6. PROPERTY_ID
	 * is an attribute per getMoebValueObjectProperty_PropertyID.
	 */
	int MOEB_VALUE_OBJECT_PROPERTY = 15;

	int MOEB_VALUE_OBJECT_PROPERTY__DISABLED_COUNT = 0;

	int MOEB_VALUE_OBJECT_PROPERTY__TRANSFORM_ID = 1;

	int MOEB_VALUE_OBJECT_PROPERTY__ALWAYS_LOG = 2;

	int MOEB_VALUE_OBJECT_PROPERTY__CB_REQUIREMENT_TARGET = 3;

	int MOEB_VALUE_OBJECT_PROPERTY__CB_ERRORS = 4;

	int MOEB_VALUE_OBJECT_PROPERTY__PROPERTY_ID = 5;

	int MOEB_VALUE_OBJECT_PROPERTY_FEATURE_COUNT = 6;

	
	/**
	 * INPUT_VALUES is class ID 16. Do not confuse it with APPLICATION_STUB__INPUT_VALUES, which is
	 * feature index 22 of another class.
	 */
	int INPUT_VALUES = 16;

	int INPUT_VALUES__DISABLED_COUNT = TEST_PARAMETER__DISABLED_COUNT;

	int INPUT_VALUES__TRANSFORM_ID = TEST_PARAMETER__TRANSFORM_ID;

	int INPUT_VALUES__ALWAYS_LOG = TEST_PARAMETER__ALWAYS_LOG;

	int INPUT_VALUES__CB_REQUIREMENT_TARGET = TEST_PARAMETER__CB_REQUIREMENT_TARGET;

	int INPUT_VALUES__CB_ERRORS = TEST_PARAMETER__CB_ERRORS;

	int INPUT_VALUES__DATA_SOURCES = TEST_PARAMETER__DATA_SOURCES;

	int INPUT_VALUES__SUBSTITUTERS = TEST_PARAMETER__SUBSTITUTERS;

	int INPUT_VALUES__IDENTIFIER = TEST_PARAMETER__IDENTIFIER;

	int INPUT_VALUES__PARAM_TYPE = TEST_PARAMETER__PARAM_TYPE;

	int INPUT_VALUES__JAVA_CLASS_NAME = TEST_PARAMETER__JAVA_CLASS_NAME;

	int INPUT_VALUES__VAL = TEST_PARAMETER__VAL;

	int INPUT_VALUES__STR_VAL = TEST_PARAMETER__STR_VAL;

	int INPUT_VALUES_FEATURE_COUNT = TEST_PARAMETER_FEATURE_COUNT + 0;

	
	/**
	 * ISYNCH_POLICY_HOST and ISTEPS_CONTAINER each have a class ID but a feature count of 0 and no
	 * index constants, so neither changes any other class's numbering here.
	 */
	int ISYNCH_POLICY_HOST = 17;

	int ISYNCH_POLICY_HOST_FEATURE_COUNT = 0;

	
	/**
	 * After TEST_STEP's 0 to 18, IN_WINDOW_CONTAINER adds ELEMENTS 19, SUBSTITUTERS 20, STEPS 21,
	 * WINDOW_TITLE 22, MUST_BE_CLOSED_AT_THE_END_OF_ITS_STEPS 23 and PARAMETERS 24, count 25.
	 * Getters exist only for the last four.
	 */
	int IN_WINDOW_CONTAINER = 18;

	int IN_WINDOW_CONTAINER__DISABLED_COUNT = 0;

	int IN_WINDOW_CONTAINER__TRANSFORM_ID = 1;

	int IN_WINDOW_CONTAINER__ALWAYS_LOG = 2;

	int IN_WINDOW_CONTAINER__CB_REQUIREMENT_TARGET = 3;

	int IN_WINDOW_CONTAINER__CB_ERRORS = 4;

	int IN_WINDOW_CONTAINER__LOCATION = 5;

	int IN_WINDOW_CONTAINER__SECONDARY_LOCATION = 6;

	int IN_WINDOW_CONTAINER__IDENTIFIED_BY = 7;

	int IN_WINDOW_CONTAINER__GRAMMAR_ID = 8;

	int IN_WINDOW_CONTAINER__OBJECT_ID = 9;

	int IN_WINDOW_CONTAINER__EDITOR_CONFIGURATION_ID = 10;

	int IN_WINDOW_CONTAINER__IDENTIFIED_BY_OPERATOR = 11;

	int IN_WINDOW_CONTAINER__THINK_TIME = 12;

	int IN_WINDOW_CONTAINER__TIME_OUT = 13;

	int IN_WINDOW_CONTAINER__TIME_OUT_IS_OVERRIDDEN = 14;

	int IN_WINDOW_CONTAINER__ANNOTATIONS = 15;

	int IN_WINDOW_CONTAINER__MOEB_ELEMENT_PROPERTIES = 16;

	int IN_WINDOW_CONTAINER__KIND_OF_FINDER = 17;

	int IN_WINDOW_CONTAINER__IS_ALERT = 18;

	int IN_WINDOW_CONTAINER__ELEMENTS = 19;

	int IN_WINDOW_CONTAINER__SUBSTITUTERS = 20;

	int IN_WINDOW_CONTAINER__STEPS = 21;

	int IN_WINDOW_CONTAINER__WINDOW_TITLE = 22;

	int IN_WINDOW_CONTAINER__MUST_BE_CLOSED_AT_THE_END_OF_ITS_STEPS = 23;

	int IN_WINDOW_CONTAINER__PARAMETERS = 24;

	int IN_WINDOW_CONTAINER_FEATURE_COUNT = 25;

	
	int ISTEPS_CONTAINER = 19;

	int ISTEPS_CONTAINER_FEATURE_COUNT = 0;

	
	int SECONDARY_TEST_LOCATION = 20;

	int SECONDARY_TEST_LOCATION__DISABLED_COUNT = 0;

	int SECONDARY_TEST_LOCATION__TRANSFORM_ID = 1;

	int SECONDARY_TEST_LOCATION__ALWAYS_LOG = 2;

	int SECONDARY_TEST_LOCATION__CB_REQUIREMENT_TARGET = 3;

	int SECONDARY_TEST_LOCATION__CB_ERRORS = 4;

	int SECONDARY_TEST_LOCATION__OPERATOR = 5;

	int SECONDARY_TEST_LOCATION__PARAMETER = 6;

	int SECONDARY_TEST_LOCATION_FEATURE_COUNT = 7;

	
	/**
	 * CONDITIONAL_STEP_CONTAINER matches IN_WINDOW_CONTAINER up to STEPS at 21, then diverges:
	 * CONDITION_NAME is 22 and EXPRESSION 23, count 24. So index 22 is a window title in one class
	 * and a condition name in the other.
	 */
	int CONDITIONAL_STEP_CONTAINER = 21;

	int CONDITIONAL_STEP_CONTAINER__DISABLED_COUNT = 0;

	int CONDITIONAL_STEP_CONTAINER__TRANSFORM_ID = 1;

	int CONDITIONAL_STEP_CONTAINER__ALWAYS_LOG = 2;

	int CONDITIONAL_STEP_CONTAINER__CB_REQUIREMENT_TARGET = 3;

	int CONDITIONAL_STEP_CONTAINER__CB_ERRORS = 4;

	int CONDITIONAL_STEP_CONTAINER__LOCATION = 5;

	int CONDITIONAL_STEP_CONTAINER__SECONDARY_LOCATION = 6;

	int CONDITIONAL_STEP_CONTAINER__IDENTIFIED_BY = 7;

	int CONDITIONAL_STEP_CONTAINER__GRAMMAR_ID = 8;

	int CONDITIONAL_STEP_CONTAINER__OBJECT_ID = 9;

	int CONDITIONAL_STEP_CONTAINER__EDITOR_CONFIGURATION_ID = 10;

	int CONDITIONAL_STEP_CONTAINER__IDENTIFIED_BY_OPERATOR = 11;

	int CONDITIONAL_STEP_CONTAINER__THINK_TIME = 12;

	int CONDITIONAL_STEP_CONTAINER__TIME_OUT = 13;

	int CONDITIONAL_STEP_CONTAINER__TIME_OUT_IS_OVERRIDDEN = 14;

	int CONDITIONAL_STEP_CONTAINER__ANNOTATIONS = 15;

	int CONDITIONAL_STEP_CONTAINER__MOEB_ELEMENT_PROPERTIES = 16;

	int CONDITIONAL_STEP_CONTAINER__KIND_OF_FINDER = 17;

	int CONDITIONAL_STEP_CONTAINER__IS_ALERT = 18;

	int CONDITIONAL_STEP_CONTAINER__ELEMENTS = 19;

	int CONDITIONAL_STEP_CONTAINER__SUBSTITUTERS = 20;

	int CONDITIONAL_STEP_CONTAINER__STEPS = 21;

	int CONDITIONAL_STEP_CONTAINER__CONDITION_NAME = 22;

	int CONDITIONAL_STEP_CONTAINER__EXPRESSION = 23;

	int CONDITIONAL_STEP_CONTAINER_FEATURE_COUNT = 24;

	
	/**
	 * WEB_UI_RECORDED_EVENTS adds nothing to TEST_STEP's nineteen indices, and its count equals
	 * TEST_STEP_FEATURE_COUNT.
	 */
	int WEB_UI_RECORDED_EVENTS = 22;

	int WEB_UI_RECORDED_EVENTS__DISABLED_COUNT = 0;

	int WEB_UI_RECORDED_EVENTS__TRANSFORM_ID = 1;

	int WEB_UI_RECORDED_EVENTS__ALWAYS_LOG = 2;

	int WEB_UI_RECORDED_EVENTS__CB_REQUIREMENT_TARGET = 3;

	int WEB_UI_RECORDED_EVENTS__CB_ERRORS = 4;

	int WEB_UI_RECORDED_EVENTS__LOCATION = 5;

	int WEB_UI_RECORDED_EVENTS__SECONDARY_LOCATION = 6;

	int WEB_UI_RECORDED_EVENTS__IDENTIFIED_BY = 7;

	int WEB_UI_RECORDED_EVENTS__GRAMMAR_ID = 8;

	int WEB_UI_RECORDED_EVENTS__OBJECT_ID = 9;

	int WEB_UI_RECORDED_EVENTS__EDITOR_CONFIGURATION_ID = 10;

	int WEB_UI_RECORDED_EVENTS__IDENTIFIED_BY_OPERATOR = 11;

	int WEB_UI_RECORDED_EVENTS__THINK_TIME = 12;

	int WEB_UI_RECORDED_EVENTS__TIME_OUT = 13;

	int WEB_UI_RECORDED_EVENTS__TIME_OUT_IS_OVERRIDDEN = 14;

	int WEB_UI_RECORDED_EVENTS__ANNOTATIONS = 15;

	int WEB_UI_RECORDED_EVENTS__MOEB_ELEMENT_PROPERTIES = 16;

	int WEB_UI_RECORDED_EVENTS__KIND_OF_FINDER = 17;

	int WEB_UI_RECORDED_EVENTS__IS_ALERT = 18;

	int WEB_UI_RECORDED_EVENTS_FEATURE_COUNT = 19;

	
	/**
	 * WEB_UIJS_CUSTOM_CODE adds twelve indices, CREATED_BY at 19 through TEST_VARIABLE at 30,
	 * count 31. CONSUMERS and CONSUMERS_PROXY, like INPUTS_PROXY and INPUTS, occupy separate
	 * slots. Only METHOD_NAME (28), REFERRED_JSFILES (29) and TEST_VARIABLE (30) have getters
	 * here.
	 */
	int WEB_UIJS_CUSTOM_CODE = 23;

	int WEB_UIJS_CUSTOM_CODE__DISABLED_COUNT = 0;

	int WEB_UIJS_CUSTOM_CODE__TRANSFORM_ID = 1;

	int WEB_UIJS_CUSTOM_CODE__ALWAYS_LOG = 2;

	int WEB_UIJS_CUSTOM_CODE__CB_REQUIREMENT_TARGET = 3;

	int WEB_UIJS_CUSTOM_CODE__CB_ERRORS = 4;

	int WEB_UIJS_CUSTOM_CODE__LOCATION = 5;

	int WEB_UIJS_CUSTOM_CODE__SECONDARY_LOCATION = 6;

	int WEB_UIJS_CUSTOM_CODE__IDENTIFIED_BY = 7;

	int WEB_UIJS_CUSTOM_CODE__GRAMMAR_ID = 8;

	int WEB_UIJS_CUSTOM_CODE__OBJECT_ID = 9;

	int WEB_UIJS_CUSTOM_CODE__EDITOR_CONFIGURATION_ID = 10;

	int WEB_UIJS_CUSTOM_CODE__IDENTIFIED_BY_OPERATOR = 11;

	int WEB_UIJS_CUSTOM_CODE__THINK_TIME = 12;

	int WEB_UIJS_CUSTOM_CODE__TIME_OUT = 13;

	int WEB_UIJS_CUSTOM_CODE__TIME_OUT_IS_OVERRIDDEN = 14;

	int WEB_UIJS_CUSTOM_CODE__ANNOTATIONS = 15;

	int WEB_UIJS_CUSTOM_CODE__MOEB_ELEMENT_PROPERTIES = 16;

	int WEB_UIJS_CUSTOM_CODE__KIND_OF_FINDER = 17;

	int WEB_UIJS_CUSTOM_CODE__IS_ALERT = 18;

	int WEB_UIJS_CUSTOM_CODE__CREATED_BY = 19;

	int WEB_UIJS_CUSTOM_CODE__CONSUMERS = 20;

	int WEB_UIJS_CUSTOM_CODE__CONSUMERS_PROXY = 21;

	int WEB_UIJS_CUSTOM_CODE__CLASS_NAME = 22;

	int WEB_UIJS_CUSTOM_CODE__RETURN_VALUE = 23;

	int WEB_UIJS_CUSTOM_CODE__PROJECT_NAME = 24;

	int WEB_UIJS_CUSTOM_CODE__PROJECT_ID = 25;

	int WEB_UIJS_CUSTOM_CODE__INPUTS_PROXY = 26;

	int WEB_UIJS_CUSTOM_CODE__INPUTS = 27;

	int WEB_UIJS_CUSTOM_CODE__METHOD_NAME = 28;

	int WEB_UIJS_CUSTOM_CODE__REFERRED_JSFILES = 29;

	int WEB_UIJS_CUSTOM_CODE__TEST_VARIABLE = 30;

	int WEB_UIJS_CUSTOM_CODE_FEATURE_COUNT = 31;

	
	/**
	 * REFERRED_JAVASCRIPTS has the common 0 to 4 plus TEST_PATH at 5, count 6. TEST_PATH is an
	 * attribute per getReferredJavascripts_TestPath.
	 */
	int REFERRED_JAVASCRIPTS = 24;

	int REFERRED_JAVASCRIPTS__DISABLED_COUNT = 0;

	int REFERRED_JAVASCRIPTS__TRANSFORM_ID = 1;

	int REFERRED_JAVASCRIPTS__ALWAYS_LOG = 2;

	int REFERRED_JAVASCRIPTS__CB_REQUIREMENT_TARGET = 3;

	int REFERRED_JAVASCRIPTS__CB_ERRORS = 4;

	int REFERRED_JAVASCRIPTS__TEST_PATH = 5;

	int REFERRED_JAVASCRIPTS_FEATURE_COUNT = 6;

	
	/**
	 * EXECUTABLE_DATA2, EXECUTABLE_PATH, EXECUTABLE_PARAM1 and EXECUTABLE_PARAM2 share one layout:
	 * SUBSTITUTERS at 5, TXT_VALUE at 6, count 7. Only EXECUTABLE_DATA2 has a TXT_VALUE getter.
	 */
	int EXECUTABLE_DATA2 = 25;

	int EXECUTABLE_DATA2__DISABLED_COUNT = 0;

	int EXECUTABLE_DATA2__TRANSFORM_ID = 1;

	int EXECUTABLE_DATA2__ALWAYS_LOG = 2;

	int EXECUTABLE_DATA2__CB_REQUIREMENT_TARGET = 3;

	int EXECUTABLE_DATA2__CB_ERRORS = 4;

	int EXECUTABLE_DATA2__SUBSTITUTERS = 5;

	int EXECUTABLE_DATA2__TXT_VALUE = 6;

	int EXECUTABLE_DATA2_FEATURE_COUNT = 7;

	
	/**
	 * EXECUTABLE_DATA is class ID 29 even though it is declared before IDs 26 to 28, and its
	 * feature indices appear further down, after EXECUTABLE_PARAM2. IDs 0 to 31 are each used
	 * exactly once, so a new classifier needs an unused number.
	 */
	int EXECUTABLE_DATA = 29;

	
	int EXECUTABLE_PATH = 26;
	
	int EXECUTABLE_PATH__DISABLED_COUNT = 0;
	
	int EXECUTABLE_PATH__TRANSFORM_ID = 1;
	
	int EXECUTABLE_PATH__ALWAYS_LOG = 2;
	
	int EXECUTABLE_PATH__CB_REQUIREMENT_TARGET = 3;
	
	int EXECUTABLE_PATH__CB_ERRORS = 4;
	
	int EXECUTABLE_PATH__SUBSTITUTERS = 5;
	
	int EXECUTABLE_PATH__TXT_VALUE = 6;
	
	int EXECUTABLE_PATH_FEATURE_COUNT = 7;
	
	
	int EXECUTABLE_PARAM1 = 27;
	
	int EXECUTABLE_PARAM1__DISABLED_COUNT = 0;
	
	int EXECUTABLE_PARAM1__TRANSFORM_ID = 1;
	
	int EXECUTABLE_PARAM1__ALWAYS_LOG = 2;
	
	int EXECUTABLE_PARAM1__CB_REQUIREMENT_TARGET = 3;
	
	int EXECUTABLE_PARAM1__CB_ERRORS = 4;
	
	int EXECUTABLE_PARAM1__SUBSTITUTERS = 5;
	
	int EXECUTABLE_PARAM1__TXT_VALUE = 6;
	
	int EXECUTABLE_PARAM1_FEATURE_COUNT = 7;
	
	
	int EXECUTABLE_PARAM2 = 28;
	
	int EXECUTABLE_PARAM2__DISABLED_COUNT = 0;
	
	int EXECUTABLE_PARAM2__TRANSFORM_ID = 1;
	
	int EXECUTABLE_PARAM2__ALWAYS_LOG = 2;
	
	int EXECUTABLE_PARAM2__CB_REQUIREMENT_TARGET = 3;
	
	int EXECUTABLE_PARAM2__CB_ERRORS = 4;
	
	int EXECUTABLE_PARAM2__SUBSTITUTERS = 5;
	
	int EXECUTABLE_PARAM2__TXT_VALUE = 6;
	
	int EXECUTABLE_PARAM2_FEATURE_COUNT = 7;
	
	
	/**
	 * EXECUTABLE_DATA has IS_LOCAL 5, APP_NAME 6, VERSION 7, APPLICATION_OS 8 and EXE_PATH 9,
	 * count 10, and all five have getters. Its EXE_PATH is an EAttribute, whereas
	 * APPLICATION_CONTEXT__EXE_PATH is an EReference.
	 */
	int EXECUTABLE_DATA__DISABLED_COUNT = 0;
	
	int EXECUTABLE_DATA__TRANSFORM_ID = 1;
	
	int EXECUTABLE_DATA__ALWAYS_LOG = 2;
	
	int EXECUTABLE_DATA__CB_REQUIREMENT_TARGET = 3;
	
	int EXECUTABLE_DATA__CB_ERRORS = 4;

	int EXECUTABLE_DATA__IS_LOCAL = 5;

	int EXECUTABLE_DATA__APP_NAME = 6;

	int EXECUTABLE_DATA__VERSION = 7;

	int EXECUTABLE_DATA__APPLICATION_OS = 8;

	int EXECUTABLE_DATA__EXE_PATH = 9;

	int EXECUTABLE_DATA_FEATURE_COUNT = 10;

	
	/**
	 * After the TEST_STEP block, LOG_STEP_MESSAGE has SUBSTITUTERS 19, DATA_SOURCES 20 and
	 * LOG_STEP_MESSAGE 21, count 22. SUBSTITUTERS comes before DATA_SOURCES here, the reverse of
	 * APPLICATION_CONTEXT and TEST_PARAMETER.
	 */
	int LOG_STEP_MESSAGE = 30;

	int LOG_STEP_MESSAGE__DISABLED_COUNT = 0;

	int LOG_STEP_MESSAGE__TRANSFORM_ID = 1;

	int LOG_STEP_MESSAGE__ALWAYS_LOG = 2;

	int LOG_STEP_MESSAGE__CB_REQUIREMENT_TARGET = 3;

	int LOG_STEP_MESSAGE__CB_ERRORS = 4;

	int LOG_STEP_MESSAGE__LOCATION = 5;

	int LOG_STEP_MESSAGE__SECONDARY_LOCATION = 6;

	int LOG_STEP_MESSAGE__IDENTIFIED_BY = 7;

	int LOG_STEP_MESSAGE__GRAMMAR_ID = 8;

	int LOG_STEP_MESSAGE__OBJECT_ID = 9;

	int LOG_STEP_MESSAGE__EDITOR_CONFIGURATION_ID = 10;

	int LOG_STEP_MESSAGE__IDENTIFIED_BY_OPERATOR = 11;

	int LOG_STEP_MESSAGE__THINK_TIME = 12;

	int LOG_STEP_MESSAGE__TIME_OUT = 13;

	int LOG_STEP_MESSAGE__TIME_OUT_IS_OVERRIDDEN = 14;

	int LOG_STEP_MESSAGE__ANNOTATIONS = 15;

	int LOG_STEP_MESSAGE__MOEB_ELEMENT_PROPERTIES = 16;

	int LOG_STEP_MESSAGE__KIND_OF_FINDER = 17;

	int LOG_STEP_MESSAGE__IS_ALERT = 18;

	int LOG_STEP_MESSAGE__SUBSTITUTERS = 19;

	int LOG_STEP_MESSAGE__DATA_SOURCES = 20;

	int LOG_STEP_MESSAGE__LOG_STEP_MESSAGE = 21;

	int LOG_STEP_MESSAGE_FEATURE_COUNT = 22;

	
	/**
	 * TEST_OPERATOR (31) is the one enum classifier, as getTestOperator returns an EEnum, so it
	 * has no feature constants.
	 */
	int TEST_OPERATOR = 31;

	
	/**
	 * Each getter returns the meta-object of one classifier or feature: EClass for classes,
	 * EAttribute or EReference for features, and EEnum for TEST_OPERATOR. Getters cover only some
	 * of the indices listed above.
	 */
	EClass getTestStep();

	EAttribute getTestStep_ThinkTime();

	EAttribute getTestStep_TimeOut();

	EAttribute getTestStep_TimeOutIsOverridden();

	/**
	 * Annotations is the only reference among TEST_STEP's seven own features; the other six
	 * getters return attributes.
	 */
	EReference getTestStep_Annotations();

	EAttribute getTestStep_MoebElementProperties();

	EAttribute getTestStep_KindOfFinder();

	EAttribute getTestStep_IsAlert();

	EClass getCheckAction();

	EReference getCheckAction_Expression();

	EAttribute getCheckAction_RetryEnabled();

	EClass getVarAssignment();

	EAttribute getVarAssignment_TrimValue();

	EAttribute getVarAssignment_TrimValueRegex();

	EClass getMoebOptions();

	EAttribute getMoebOptions_TimeOut();

	/**
	 * Of WIDGET_IDENTIFIER's features, LOCATION, SECONDARY_LOCATION and IDENTIFIED_BY are
	 * references, and GRAMMAR_ID, OBJECT_ID, EDITOR_CONFIGURATION_ID and IDENTIFIED_BY_OPERATOR
	 * are attributes.
	 */
	EClass getWidgetIdentifier();

	EReference getWidgetIdentifier_Location();

	EReference getWidgetIdentifier_SecondaryLocation();

	EReference getWidgetIdentifier_IdentifiedBy();

	EAttribute getWidgetIdentifier_GrammarID();

	EAttribute getWidgetIdentifier_ObjectID();

	EAttribute getWidgetIdentifier_EditorConfigurationId();

	EAttribute getWidgetIdentifier_IdentifiedByOperator();

	EClass getTestLocation();

	EAttribute getTestLocation_Operator();

	EReference getTestLocation_Parameter();

	EClass getTestParameter();

	EAttribute getTestParameter_Identifier();

	EAttribute getTestParameter_ParamType();

	EAttribute getTestParameter_JavaClassName();

	EAttribute getTestParameter_Val();

	EAttribute getTestParameter_StrVal();

	EClass getTestExpression();

	EAttribute getTestExpression_Operator();

	EReference getTestExpression_Operands();

	EClass getTestAction();

	EAttribute getTestAction_ActionId();

	EReference getTestAction_Parameters();

	EAttribute getTestAction_ParameterGroupId();

	EAttribute getTestAction_SynchPolicy();

	EClass getApplicationContext();

	EAttribute getApplicationContext_AppUID();

	EAttribute getApplicationContext_AppPackage();

	EAttribute getApplicationContext_Marker();

	EReference getApplicationContext_Steps();

	EReference getApplicationContext_Parameters();

	EAttribute getApplicationContext_IsLauncher();

	EAttribute getApplicationContext_DeviceLocale();

	EReference getApplicationContext_GrammarParameters();

	EAttribute getApplicationContext_RecordingContext();

	EAttribute getApplicationContext_SynchPolicy();

	EAttribute getApplicationContext_TimeOut();

	EAttribute getApplicationContext_TimeOutIsOverridden();

	EAttribute getApplicationContext_WebuiAddress();

	EAttribute getApplicationContext_TestWebAddress();

	EAttribute getApplicationContext_WebAddressIsLocal();

	EAttribute getApplicationContext_UrlVersion();

	EAttribute getApplicationContext_AppName();

	EAttribute getApplicationContext_ApplicationOS();

	EAttribute getApplicationContext_IsLocal();

	EReference getApplicationContext_ExePath();

	EReference getApplicationContext_ExeData();

	EReference getApplicationContext_ExeParam1();

	EReference getApplicationContext_ExeParam2();

	EClass getAbstractTestExpression();

	EClass getApplicationStub();

	EReference getApplicationStub_ReturnValues();

	EAttribute getApplicationStub_ApplicationName();

	EAttribute getApplicationStub_ResultCode();

	EReference getApplicationStub_InputValues();

	/**
	 * getTestProperty, getTestParameterEnum and getInputValues come without feature getters, in
	 * line with their "+ 0" feature counts.
	 */
	EClass getTestProperty();

	EClass getTestParameterWidgetId();

	EReference getTestParameterWidgetId_Widget();

	EClass getTestParameterEnum();

	EClass getMoebValueObjectProperty();

	EAttribute getMoebValueObjectProperty_PropertyID();

	EClass getInputValues();

	EClass getISynchPolicyHost();

	EClass getInWindowContainer();

	EReference getInWindowContainer_Steps();

	EAttribute getInWindowContainer_WindowTitle();

	EAttribute getInWindowContainer_MustBeClosedAtTheEndOfItsSteps();
	
	EReference getInWindowContainer_Parameters();

	EClass getIStepsContainer();

	EClass getSecondaryTestLocation();

	/**
	 * The three ConditionalStepContainer feature getters cover indices 21 to 23; ELEMENTS and
	 * SUBSTITUTERS (19, 20) have no getter here.
	 */
	EClass getConditionalStepContainer();

	EReference getConditionalStepContainer_Steps();

	EAttribute getConditionalStepContainer_ConditionName();

	EReference getConditionalStepContainer_Expression();

	/**
	 * Only the class getter exists for WEB_UI_RECORDED_EVENTS, since it adds no indices of its
	 * own.
	 */
	EClass getWebUIRecordedEvents();

	EClass getWebUIJSCustomCode();

	EAttribute getWebUIJSCustomCode_MethodName();

	EReference getWebUIJSCustomCode_ReferredJSfiles();

	EReference getWebUIJSCustomCode_TestVariable();

	EClass getReferredJavascripts();

	EAttribute getReferredJavascripts_TestPath();

	EClass getExecutableData2();

	EAttribute getExecutableData2_TxtValue();

	EClass getExecutableData();

	EAttribute getExecutableData_IsLocal();

	EAttribute getExecutableData_AppName();

	EAttribute getExecutableData_Version();

	EAttribute getExecutableData_ApplicationOS();

	EAttribute getExecutableData_ExePath();

	EClass getLogStepMessage();

	EAttribute getLogStepMessage_LogStepMessage();

	/**
	 * getExecutablePath, getExecutableParam1 and getExecutableParam2 return only the EClass; their
	 * SUBSTITUTERS and TXT_VALUE have indices but no getters.
	 */
	EClass getExecutablePath();

	EClass getExecutableParam1();

	EClass getExecutableParam2();

	EEnum getTestOperator();

	/**
	 * Returns the factory typed as TestFactory for this package.
	 */
	TestFactory getTestFactory();

	
	/**
	 * Literals keeps each meta-object in a constant, assigned once by calling the getters on
	 * eINSTANCE when Literals is first used. Reading any field here therefore first initializes
	 * TestPackage and runs TestPackageImpl.init(). Names repeat the outer int constants, but these
	 * are objects, not numbers: inside Literals, TEST_STEP is an EClass, while
	 * TestPackage.TEST_STEP is 0.
	 */
	interface Literals {
		
		EClass TEST_STEP = eINSTANCE.getTestStep();

		EAttribute TEST_STEP__THINK_TIME = eINSTANCE.getTestStep_ThinkTime();

		EAttribute TEST_STEP__TIME_OUT = eINSTANCE.getTestStep_TimeOut();

		EAttribute TEST_STEP__TIME_OUT_IS_OVERRIDDEN = eINSTANCE.getTestStep_TimeOutIsOverridden();

		EReference TEST_STEP__ANNOTATIONS = eINSTANCE.getTestStep_Annotations();

		EAttribute TEST_STEP__MOEB_ELEMENT_PROPERTIES = eINSTANCE.getTestStep_MoebElementProperties();

		EAttribute TEST_STEP__KIND_OF_FINDER = eINSTANCE.getTestStep_KindOfFinder();

		EAttribute TEST_STEP__IS_ALERT = eINSTANCE.getTestStep_IsAlert();

		EClass CHECK_ACTION = eINSTANCE.getCheckAction();

		EReference CHECK_ACTION__EXPRESSION = eINSTANCE.getCheckAction_Expression();

		EAttribute CHECK_ACTION__RETRY_ENABLED = eINSTANCE.getCheckAction_RetryEnabled();

		EClass VAR_ASSIGNMENT = eINSTANCE.getVarAssignment();

		EAttribute VAR_ASSIGNMENT__TRIM_VALUE = eINSTANCE.getVarAssignment_TrimValue();

		EAttribute VAR_ASSIGNMENT__TRIM_VALUE_REGEX = eINSTANCE.getVarAssignment_TrimValueRegex();

		EClass MOEB_OPTIONS = eINSTANCE.getMoebOptions();

		EAttribute MOEB_OPTIONS__TIME_OUT = eINSTANCE.getMoebOptions_TimeOut();

		EClass WIDGET_IDENTIFIER = eINSTANCE.getWidgetIdentifier();

		EReference WIDGET_IDENTIFIER__LOCATION = eINSTANCE.getWidgetIdentifier_Location();

		EReference WIDGET_IDENTIFIER__SECONDARY_LOCATION = eINSTANCE.getWidgetIdentifier_SecondaryLocation();

		EReference WIDGET_IDENTIFIER__IDENTIFIED_BY = eINSTANCE.getWidgetIdentifier_IdentifiedBy();

		EAttribute WIDGET_IDENTIFIER__GRAMMAR_ID = eINSTANCE.getWidgetIdentifier_GrammarID();

		EAttribute WIDGET_IDENTIFIER__OBJECT_ID = eINSTANCE.getWidgetIdentifier_ObjectID();

		EAttribute WIDGET_IDENTIFIER__EDITOR_CONFIGURATION_ID = eINSTANCE.getWidgetIdentifier_EditorConfigurationId();

		EAttribute WIDGET_IDENTIFIER__IDENTIFIED_BY_OPERATOR = eINSTANCE.getWidgetIdentifier_IdentifiedByOperator();

		EClass TEST_LOCATION = eINSTANCE.getTestLocation();

		EAttribute TEST_LOCATION__OPERATOR = eINSTANCE.getTestLocation_Operator();

		EReference TEST_LOCATION__PARAMETER = eINSTANCE.getTestLocation_Parameter();

		EClass TEST_PARAMETER = eINSTANCE.getTestParameter();

		EAttribute TEST_PARAMETER__IDENTIFIER = eINSTANCE.getTestParameter_Identifier();

		EAttribute TEST_PARAMETER__PARAM_TYPE = eINSTANCE.getTestParameter_ParamType();

		EAttribute TEST_PARAMETER__JAVA_CLASS_NAME = eINSTANCE.getTestParameter_JavaClassName();

		EAttribute TEST_PARAMETER__VAL = eINSTANCE.getTestParameter_Val();

		EAttribute TEST_PARAMETER__STR_VAL = eINSTANCE.getTestParameter_StrVal();

		EClass TEST_EXPRESSION = eINSTANCE.getTestExpression();

		EAttribute TEST_EXPRESSION__OPERATOR = eINSTANCE.getTestExpression_Operator();

		EReference TEST_EXPRESSION__OPERANDS = eINSTANCE.getTestExpression_Operands();

		EClass TEST_ACTION = eINSTANCE.getTestAction();

		EAttribute TEST_ACTION__ACTION_ID = eINSTANCE.getTestAction_ActionId();

		EReference TEST_ACTION__PARAMETERS = eINSTANCE.getTestAction_Parameters();

		EAttribute TEST_ACTION__PARAMETER_GROUP_ID = eINSTANCE.getTestAction_ParameterGroupId();

		EAttribute TEST_ACTION__SYNCH_POLICY = eINSTANCE.getTestAction_SynchPolicy();

		EClass APPLICATION_CONTEXT = eINSTANCE.getApplicationContext();

		EAttribute APPLICATION_CONTEXT__APP_UID = eINSTANCE.getApplicationContext_AppUID();

		EAttribute APPLICATION_CONTEXT__APP_PACKAGE = eINSTANCE.getApplicationContext_AppPackage();

		EAttribute APPLICATION_CONTEXT__MARKER = eINSTANCE.getApplicationContext_Marker();

		EReference APPLICATION_CONTEXT__STEPS = eINSTANCE.getApplicationContext_Steps();

		EReference APPLICATION_CONTEXT__PARAMETERS = eINSTANCE.getApplicationContext_Parameters();

		EAttribute APPLICATION_CONTEXT__IS_LAUNCHER = eINSTANCE.getApplicationContext_IsLauncher();

		EAttribute APPLICATION_CONTEXT__DEVICE_LOCALE = eINSTANCE.getApplicationContext_DeviceLocale();

		EReference APPLICATION_CONTEXT__GRAMMAR_PARAMETERS = eINSTANCE.getApplicationContext_GrammarParameters();

		EAttribute APPLICATION_CONTEXT__RECORDING_CONTEXT = eINSTANCE.getApplicationContext_RecordingContext();

		EAttribute APPLICATION_CONTEXT__SYNCH_POLICY = eINSTANCE.getApplicationContext_SynchPolicy();

		EAttribute APPLICATION_CONTEXT__TIME_OUT = eINSTANCE.getApplicationContext_TimeOut();

		EAttribute APPLICATION_CONTEXT__TIME_OUT_IS_OVERRIDDEN = eINSTANCE.getApplicationContext_TimeOutIsOverridden();

		EAttribute APPLICATION_CONTEXT__WEBUI_ADDRESS = eINSTANCE.getApplicationContext_WebuiAddress();

		EAttribute APPLICATION_CONTEXT__TEST_WEB_ADDRESS = eINSTANCE.getApplicationContext_TestWebAddress();

		EAttribute APPLICATION_CONTEXT__WEB_ADDRESS_IS_LOCAL = eINSTANCE.getApplicationContext_WebAddressIsLocal();

		EAttribute APPLICATION_CONTEXT__URL_VERSION = eINSTANCE.getApplicationContext_UrlVersion();

		EAttribute APPLICATION_CONTEXT__APP_NAME = eINSTANCE.getApplicationContext_AppName();

		EAttribute APPLICATION_CONTEXT__APPLICATION_OS = eINSTANCE.getApplicationContext_ApplicationOS();

		EAttribute APPLICATION_CONTEXT__IS_LOCAL = eINSTANCE.getApplicationContext_IsLocal();

		EReference APPLICATION_CONTEXT__EXE_PATH = eINSTANCE.getApplicationContext_ExePath();

		EReference APPLICATION_CONTEXT__EXE_DATA = eINSTANCE.getApplicationContext_ExeData();

		EReference APPLICATION_CONTEXT__EXE_PARAM1 = eINSTANCE.getApplicationContext_ExeParam1();

		EReference APPLICATION_CONTEXT__EXE_PARAM2 = eINSTANCE.getApplicationContext_ExeParam2();

		EClass ABSTRACT_TEST_EXPRESSION = eINSTANCE.getAbstractTestExpression();

		EClass APPLICATION_STUB = eINSTANCE.getApplicationStub();

		EReference APPLICATION_STUB__RETURN_VALUES = eINSTANCE.getApplicationStub_ReturnValues();

		EAttribute APPLICATION_STUB__APPLICATION_NAME = eINSTANCE.getApplicationStub_ApplicationName();

		EAttribute APPLICATION_STUB__RESULT_CODE = eINSTANCE.getApplicationStub_ResultCode();

		EReference APPLICATION_STUB__INPUT_VALUES = eINSTANCE.getApplicationStub_InputValues();

		EClass TEST_PROPERTY = eINSTANCE.getTestProperty();

		EClass TEST_PARAMETER_WIDGET_ID = eINSTANCE.getTestParameterWidgetId();

		/**
		 * This TEST_PARAMETER_WIDGET_ID__WIDGET is the EReference object; the outer constant of
		 * the same name is the index 12.
		 */
		EReference TEST_PARAMETER_WIDGET_ID__WIDGET = eINSTANCE.getTestParameterWidgetId_Widget();

		EClass TEST_PARAMETER_ENUM = eINSTANCE.getTestParameterEnum();

		EClass MOEB_VALUE_OBJECT_PROPERTY = eINSTANCE.getMoebValueObjectProperty();

		EAttribute MOEB_VALUE_OBJECT_PROPERTY__PROPERTY_ID = eINSTANCE.getMoebValueObjectProperty_PropertyID();

		EClass INPUT_VALUES = eINSTANCE.getInputValues();

		EClass ISYNCH_POLICY_HOST = eINSTANCE.getISynchPolicyHost();

		EClass IN_WINDOW_CONTAINER = eINSTANCE.getInWindowContainer();

		EReference IN_WINDOW_CONTAINER__STEPS = eINSTANCE.getInWindowContainer_Steps();

		EAttribute IN_WINDOW_CONTAINER__WINDOW_TITLE = eINSTANCE.getInWindowContainer_WindowTitle();

		EAttribute IN_WINDOW_CONTAINER__MUST_BE_CLOSED_AT_THE_END_OF_ITS_STEPS = eINSTANCE.getInWindowContainer_MustBeClosedAtTheEndOfItsSteps();
		
		EReference IN_WINDOW_CONTAINER__PARAMETERS = eINSTANCE.getInWindowContainer_Parameters();

		EClass ISTEPS_CONTAINER = eINSTANCE.getIStepsContainer();

		EClass SECONDARY_TEST_LOCATION = eINSTANCE.getSecondaryTestLocation();

		EClass CONDITIONAL_STEP_CONTAINER = eINSTANCE.getConditionalStepContainer();

		EReference CONDITIONAL_STEP_CONTAINER__STEPS = eINSTANCE.getConditionalStepContainer_Steps();

		EAttribute CONDITIONAL_STEP_CONTAINER__CONDITION_NAME = eINSTANCE.getConditionalStepContainer_ConditionName();

		EReference CONDITIONAL_STEP_CONTAINER__EXPRESSION = eINSTANCE.getConditionalStepContainer_Expression();

		EClass WEB_UI_RECORDED_EVENTS = eINSTANCE.getWebUIRecordedEvents();

		EClass WEB_UIJS_CUSTOM_CODE = eINSTANCE.getWebUIJSCustomCode();

		EAttribute WEB_UIJS_CUSTOM_CODE__METHOD_NAME = eINSTANCE.getWebUIJSCustomCode_MethodName();

		EReference WEB_UIJS_CUSTOM_CODE__REFERRED_JSFILES = eINSTANCE.getWebUIJSCustomCode_ReferredJSfiles();

		EReference WEB_UIJS_CUSTOM_CODE__TEST_VARIABLE = eINSTANCE.getWebUIJSCustomCode_TestVariable();

		EClass REFERRED_JAVASCRIPTS = eINSTANCE.getReferredJavascripts();

		EAttribute REFERRED_JAVASCRIPTS__TEST_PATH = eINSTANCE.getReferredJavascripts_TestPath();

		EClass EXECUTABLE_DATA2 = eINSTANCE.getExecutableData2();

		EAttribute EXECUTABLE_DATA2__TXT_VALUE = eINSTANCE.getExecutableData2_TxtValue();

		EClass EXECUTABLE_DATA = eINSTANCE.getExecutableData();

		EAttribute EXECUTABLE_DATA__IS_LOCAL = eINSTANCE.getExecutableData_IsLocal();

		EAttribute EXECUTABLE_DATA__APP_NAME = eINSTANCE.getExecutableData_AppName();

		EAttribute EXECUTABLE_DATA__VERSION = eINSTANCE.getExecutableData_Version();

		EAttribute EXECUTABLE_DATA__APPLICATION_OS = eINSTANCE.getExecutableData_ApplicationOS();

		EAttribute EXECUTABLE_DATA__EXE_PATH = eINSTANCE.getExecutableData_ExePath();

		EClass LOG_STEP_MESSAGE = eINSTANCE.getLogStepMessage();

		EAttribute LOG_STEP_MESSAGE__LOG_STEP_MESSAGE = eINSTANCE.getLogStepMessage_LogStepMessage();

	/**
	 * EXECUTABLE_PATH, EXECUTABLE_PARAM1, EXECUTABLE_PARAM2 and TEST_OPERATOR are still members of
	 * Literals despite their shallower indentation, because its closing brace comes after them.
	 * Like the rest of Literals, they hold meta-objects, not IDs.
	 */
	EClass EXECUTABLE_PATH = eINSTANCE.getExecutablePath();
	
	EClass EXECUTABLE_PARAM1 = eINSTANCE.getExecutableParam1();
	
	EClass EXECUTABLE_PARAM2 = eINSTANCE.getExecutableParam2();
	
	/**
	 * Here TEST_OPERATOR is the EEnum object, while the outer TestPackage.TEST_OPERATOR is the int
	 * 31.
	 */
	EEnum TEST_OPERATOR = eINSTANCE.getTestOperator();

	}
}
