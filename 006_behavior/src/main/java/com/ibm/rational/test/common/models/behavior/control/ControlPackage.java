/*
 * Metadata of the control model: the namespace constants, integer IDs for each classifier and
 * feature, accessors for the Ecore metaobjects, and a Literals holder that caches those
 * metaobjects. Classifier IDs run from 0 for CB_OPERAND to 8 for CB_FINALLY, with 9 for the
 * CB_OPERATOR enum. ControlFactoryImpl switches on these IDs, so they must match the classifier
 * IDs the package reports.
 */
package com.ibm.rational.test.common.models.behavior.control;

import com.ibm.rational.test.common.models.behavior.control.impl.ControlPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the control model: class and feature IDs, and the metaobjects.
 */
@SuppressWarnings("unused")
public interface ControlPackage extends EPackage {
	String eNAME = "control";
	String eNS_URI = "http:///CommonModelBehavior/behavior/control.ecore";
	String eNS_PREFIX = "CommonModelBehavior.behavior.control";

	/**
	 * Singleton obtained from ControlPackageImpl.init. The Literals fields below read their values
	 * from it.
	 */
	ControlPackage eINSTANCE = ControlPackageImpl.init();

	int CB_OPERAND = 0;
	/**
	 * Feature IDs 0 to 4 are the same five features in every class of this package. Each class's
	 * own features follow from ID 5 up.
	 */
	int CB_OPERAND__DISABLED_COUNT = 0;
	int CB_OPERAND__TRANSFORM_ID = 1;
	int CB_OPERAND__ALWAYS_LOG = 2;
	int CB_OPERAND__CB_REQUIREMENT_TARGET = 3;
	int CB_OPERAND__CB_ERRORS = 4;
	int CB_OPERAND__VALUE = 5;
	int CB_OPERAND__DATA_SOURCE = 6;
	int CB_OPERAND__IS_VAR = 7;
	/**
	 * Eight features in all: the five shared ones plus value, data source and is-var.
	 */
	int CB_OPERAND_FEATURE_COUNT = 8;

	/**
	 * Left and right operands repeat the operand's IDs feature for feature.
	 */
	int CB_LEFT_OPERAND = 1;
	int CB_LEFT_OPERAND__DISABLED_COUNT = 0;
	int CB_LEFT_OPERAND__TRANSFORM_ID = 1;
	int CB_LEFT_OPERAND__ALWAYS_LOG = 2;
	int CB_LEFT_OPERAND__CB_REQUIREMENT_TARGET = 3;
	int CB_LEFT_OPERAND__CB_ERRORS = 4;
	int CB_LEFT_OPERAND__VALUE = 5;
	int CB_LEFT_OPERAND__DATA_SOURCE = 6;
	int CB_LEFT_OPERAND__IS_VAR = 7;
	int CB_LEFT_OPERAND_FEATURE_COUNT = 8;

	int CB_RIGHT_OPERAND = 2;
	int CB_RIGHT_OPERAND__DISABLED_COUNT = 0;
	int CB_RIGHT_OPERAND__TRANSFORM_ID = 1;
	int CB_RIGHT_OPERAND__ALWAYS_LOG = 2;
	int CB_RIGHT_OPERAND__CB_REQUIREMENT_TARGET = 3;
	int CB_RIGHT_OPERAND__CB_ERRORS = 4;
	int CB_RIGHT_OPERAND__VALUE = 5;
	int CB_RIGHT_OPERAND__DATA_SOURCE = 6;
	int CB_RIGHT_OPERAND__IS_VAR = 7;
	int CB_RIGHT_OPERAND_FEATURE_COUNT = 8;

	/**
	 * A condition adds six features at IDs 5 to 10, giving a count of 11.
	 */
	int CB_CONDITION = 3;
	int CB_CONDITION__DISABLED_COUNT = 0;
	int CB_CONDITION__TRANSFORM_ID = 1;
	int CB_CONDITION__ALWAYS_LOG = 2;
	int CB_CONDITION__CB_REQUIREMENT_TARGET = 3;
	int CB_CONDITION__CB_ERRORS = 4;
	int CB_CONDITION__OPERATOR = 5;
	int CB_CONDITION__NEGATION = 6;
	int CB_CONDITION__CASE_SENSITIVE = 7;
	int CB_CONDITION__IS_INT = 8;
	int CB_CONDITION__LEFT_OPERAND = 9;
	int CB_CONDITION__RIGHT_OPERAND = 10;
	int CB_CONDITION_FEATURE_COUNT = 11;

	/**
	 * Each container class adds only ELEMENTS at ID 5, so its count is 6.
	 */
	int CB_CONTAINER = 4;
	int CB_CONTAINER__DISABLED_COUNT = 0;
	int CB_CONTAINER__TRANSFORM_ID = 1;
	int CB_CONTAINER__ALWAYS_LOG = 2;
	int CB_CONTAINER__CB_REQUIREMENT_TARGET = 3;
	int CB_CONTAINER__CB_ERRORS = 4;
	int CB_CONTAINER__ELEMENTS = 5;
	int CB_CONTAINER_FEATURE_COUNT = 6;

	int CB_TRUE_CONTAINER = 5;
	int CB_TRUE_CONTAINER__DISABLED_COUNT = 0;
	int CB_TRUE_CONTAINER__TRANSFORM_ID = 1;
	int CB_TRUE_CONTAINER__ALWAYS_LOG = 2;
	int CB_TRUE_CONTAINER__CB_REQUIREMENT_TARGET = 3;
	int CB_TRUE_CONTAINER__CB_ERRORS = 4;
	int CB_TRUE_CONTAINER__ELEMENTS = 5;
	int CB_TRUE_CONTAINER_FEATURE_COUNT = 6;

	int CB_FALSE_CONTAINER = 6;
	int CB_FALSE_CONTAINER__DISABLED_COUNT = 0;
	int CB_FALSE_CONTAINER__TRANSFORM_ID = 1;
	int CB_FALSE_CONTAINER__ALWAYS_LOG = 2;
	int CB_FALSE_CONTAINER__CB_REQUIREMENT_TARGET = 3;
	int CB_FALSE_CONTAINER__CB_ERRORS = 4;
	int CB_FALSE_CONTAINER__ELEMENTS = 5;
	int CB_FALSE_CONTAINER_FEATURE_COUNT = 6;

	/**
	 * An if adds condition, true container and false container at IDs 5 to 7, giving a count of 8.
	 */
	int CB_IF = 7;
	int CB_IF__DISABLED_COUNT = 0;
	int CB_IF__TRANSFORM_ID = 1;
	int CB_IF__ALWAYS_LOG = 2;
	int CB_IF__CB_REQUIREMENT_TARGET = 3;
	int CB_IF__CB_ERRORS = 4;
	int CB_IF__CONDITION = 5;
	int CB_IF__TRUE_CONTAINER = 6;
	int CB_IF__FALSE_CONTAINER = 7;
	int CB_IF_FEATURE_COUNT = 8;

	/**
	 * A finally block has the same layout as the containers: ELEMENTS at ID 5 and a count of 6.
	 */
	int CB_FINALLY = 8;
	int CB_FINALLY__DISABLED_COUNT = 0;
	int CB_FINALLY__TRANSFORM_ID = 1;
	int CB_FINALLY__ALWAYS_LOG = 2;
	int CB_FINALLY__CB_REQUIREMENT_TARGET = 3;
	int CB_FINALLY__CB_ERRORS = 4;
	int CB_FINALLY__ELEMENTS = 5;
	int CB_FINALLY_FEATURE_COUNT = 6;

	/**
	 * ID of the operator enum, the only data type here. The factory's string conversions switch on
	 * it.
	 */
	int CB_OPERATOR = 9;
	/**
	 * Each getter returns the metaobject for one class, attribute, reference or enum. The Literals
	 * interface caches the same objects.
	 */
	EClass getCBOperand();
	EAttribute getCBOperand_Value();
	EReference getCBOperand_DataSource();
	EAttribute getCBOperand_IsVar();
	EClass getCBLeftOperand();
	EClass getCBRightOperand();
	EClass getCBCondition();
	EAttribute getCBCondition_Operator();
	EAttribute getCBCondition_Negation();
	EAttribute getCBCondition_CaseSensitive();
	EAttribute getCBCondition_IsInt();
	EReference getCBCondition_LeftOperand();
	EReference getCBCondition_RightOperand();
	EClass getCBContainer();
	EClass getCBTrueContainer();
	EClass getCBFalseContainer();
	EClass getCBIf();
	EReference getCBIf_Condition();
	EReference getCBIf_TrueContainer();
	EReference getCBIf_FalseContainer();
	EClass getCBFinally();
	EEnum getCBOperator();

	/**
	 * Returns the factory that creates instances of this package's classes.
	 */
	ControlFactory getControlFactory();

	/**
	 * Each constant is set by calling a getter on eINSTANCE when Literals is first loaded, so
	 * eINSTANCE must be usable by then.
	 */
	interface Literals {
		EClass CB_OPERAND = eINSTANCE.getCBOperand();
		EAttribute CB_OPERAND__VALUE = eINSTANCE.getCBOperand_Value();
		EReference CB_OPERAND__DATA_SOURCE = eINSTANCE.getCBOperand_DataSource();
		EAttribute CB_OPERAND__IS_VAR = eINSTANCE.getCBOperand_IsVar();
		EClass CB_LEFT_OPERAND = eINSTANCE.getCBLeftOperand();
		EClass CB_RIGHT_OPERAND = eINSTANCE.getCBRightOperand();
		EClass CB_CONDITION = eINSTANCE.getCBCondition();
		EAttribute CB_CONDITION__OPERATOR = eINSTANCE.getCBCondition_Operator();
		EAttribute CB_CONDITION__NEGATION = eINSTANCE.getCBCondition_Negation();
		EAttribute CB_CONDITION__CASE_SENSITIVE = eINSTANCE.getCBCondition_CaseSensitive();
		EAttribute CB_CONDITION__IS_INT = eINSTANCE.getCBCondition_IsInt();
		EReference CB_CONDITION__LEFT_OPERAND = eINSTANCE.getCBCondition_LeftOperand();
		EReference CB_CONDITION__RIGHT_OPERAND = eINSTANCE.getCBCondition_RightOperand();
		EClass CB_CONTAINER = eINSTANCE.getCBContainer();
		EClass CB_TRUE_CONTAINER = eINSTANCE.getCBTrueContainer();
		EClass CB_FALSE_CONTAINER = eINSTANCE.getCBFalseContainer();
		EClass CB_IF = eINSTANCE.getCBIf();
		EReference CB_IF__CONDITION = eINSTANCE.getCBIf_Condition();
		EReference CB_IF__TRUE_CONTAINER = eINSTANCE.getCBIf_TrueContainer();
		EReference CB_IF__FALSE_CONTAINER = eINSTANCE.getCBIf_FalseContainer();
		EClass CB_FINALLY = eINSTANCE.getCBFinally();
		EEnum CB_OPERATOR = eINSTANCE.getCBOperator();
	}
}
