/*
 * Holds the constants and accessors of the requirements metamodel: the classifier IDs that the
 * factory switches on, the feature IDs of each class, and Literals, which maps them to the EClass,
 * EAttribute and EEnum objects that RequirementsPackageImpl builds. The numbers must agree with
 * the numbers RequirementsPackageImpl passes to createEClass, createEEnum, createEAttribute and
 * createEReference. Otherwise the accessors and the factory's dispatch reach the wrong metaobject.
 */
package com.ibm.rational.test.common.models.behavior.requirements;

import com.ibm.rational.test.common.models.behavior.requirements.impl.RequirementsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the requirements model: class and feature IDs, and the metaobjects.
 */
@SuppressWarnings("unused")
public interface RequirementsPackage extends EPackage {
	/**
	 * RequirementsFactoryImpl.init and RequirementsPackageImpl.init use the URI as the key when
	 * they look up the EMF package registry.
	 */
	String eNAME = "requirements";
	String eNS_URI = "http:///CommonModelBehavior/behavior/requirements.ecore";
	String eNS_PREFIX = "CommonModelBehavior.behavior.requirements";

	/**
	 * Reading this field runs RequirementsPackageImpl.init, which also creates and initializes the
	 * other packages of the common model.
	 */
	RequirementsPackage eINSTANCE = RequirementsPackageImpl.init();

	/**
	 * CBArmEnabled has only its own two attributes, so its IDs start at 0 and its feature count is
	 * 2.
	 */
	int CB_ARM_ENABLED = 0;
	int CB_ARM_ENABLED__ARM_ENABLED = 0;
	int CB_ARM_ENABLED__ANY_CHILD_ENABLED = 1;
	int CB_ARM_ENABLED_FEATURE_COUNT = 2;

	/**
	 * IDs 0 to 4 name features that this package never creates for the target, so they come from
	 * its CBBlock supertype. Its one own feature, the requirements list, takes 5, which makes the
	 * count 6.
	 */
	int CB_REQUIREMENT_TARGET = 1;
	int CB_REQUIREMENT_TARGET__DISABLED_COUNT = 0;
	int CB_REQUIREMENT_TARGET__TRANSFORM_ID = 1;
	int CB_REQUIREMENT_TARGET__ALWAYS_LOG = 2;
	int CB_REQUIREMENT_TARGET__CB_REQUIREMENT_TARGET = 3;
	int CB_REQUIREMENT_TARGET__CB_ERRORS = 4;
	int CB_REQUIREMENT_TARGET__CB_REQUIREMENTS = 5;
	int CB_REQUIREMENT_TARGET_FEATURE_COUNT = 6;

	/**
	 * The first three IDs come from the CBActionElement supertype. The six own attributes follow
	 * at 3 to 8, in the order RequirementsPackageImpl creates them, for a count of 9.
	 */
	int CB_REQUIREMENT = 2;
	int CB_REQUIREMENT__DISABLED_COUNT = 0;
	int CB_REQUIREMENT__TRANSFORM_ID = 1;
	int CB_REQUIREMENT__ALWAYS_LOG = 2;
	int CB_REQUIREMENT__STAT_COUNTER_PATH = 3;
	int CB_REQUIREMENT__OPERAND = 4;
	int CB_REQUIREMENT__STR_VAL = 5;
	int CB_REQUIREMENT__IS_ERROR = 6;
	int CB_REQUIREMENT__STAT_COUNTER_PATH_LTSTATS2 = 7;
	int CB_REQUIREMENT__MANDATORY = 8;
	int CB_REQUIREMENT_FEATURE_COUNT = 9;

	/**
	 * The custom requirement adds no features, so its count equals the nine of CBRequirement.
	 */
	int CB_REQUIREMENT_CUSTOM = 3;
	int CB_REQUIREMENT_CUSTOM_FEATURE_COUNT = 9;

	/**
	 * The enum takes a classifier ID between the classes, so the class IDs skip 4.
	 */
	int CB_OPERANDS = 4;

	/**
	 * Each subclass of CBRequirement numbers its own attribute right after the nine inherited
	 * ones: elementID is 9, and the count becomes 10.
	 */
	int CB_REQUIREMENT_ELEMENT = 5;
	int CB_REQUIREMENT_ELEMENT__ELEMENT_ID = 9;
	int CB_REQUIREMENT_ELEMENT_FEATURE_COUNT = 10;

	/**
	 * featureName is also 9, so CBRequirementElement and CBRequirementFeature use the same number
	 * for different attributes.
	 */
	int CB_REQUIREMENT_FEATURE = 6;
	int CB_REQUIREMENT_FEATURE__FEATURE_NAME = 9;
	int CB_REQUIREMENT_FEATURE_FEATURE_COUNT = 10;

	/**
	 * The attribute and reference accessors index each class's own feature list, which starts at 0
	 * and so differs from the feature IDs above.
	 */
	EClass getCBArmEnabled();
	EAttribute getCBArmEnabled_ArmEnabled();
	EAttribute getCBArmEnabled_AnyChildEnabled();
	EClass getCBRequirementTarget();
	EReference getCBRequirementTarget_CBRequirements();
	EClass getCBRequirement();
	EAttribute getCBRequirement_StatCounterPath();
	EAttribute getCBRequirement_Operand();
	EAttribute getCBRequirement_StrVal();
	EAttribute getCBRequirement_IsError();
	EAttribute getCBRequirement_StatCounterPath_ltstats2();
	EAttribute getCBRequirement_Mandatory();
	EClass getCBRequirementCustom();
	EClass getCBRequirementElement();
	EAttribute getCBRequirementElement_ElementID();
	EClass getCBRequirementFeature();
	EAttribute getCBRequirementFeature_FeatureName();
	EEnum getCBOperands();

	RequirementsFactory getRequirementsFactory();

	/**
	 * Each constant is read from eINSTANCE when Literals is first used, so touching any of them
	 * initializes the package. The Impl classes pass these constants to eGet and eSet instead of
	 * integer IDs.
	 */
	interface Literals {
		EClass CB_ARM_ENABLED = eINSTANCE.getCBArmEnabled();
		EAttribute CB_ARM_ENABLED__ARM_ENABLED = eINSTANCE.getCBArmEnabled_ArmEnabled();
		EAttribute CB_ARM_ENABLED__ANY_CHILD_ENABLED = eINSTANCE.getCBArmEnabled_AnyChildEnabled();
		EClass CB_REQUIREMENT_TARGET = eINSTANCE.getCBRequirementTarget();
		EReference CB_REQUIREMENT_TARGET__CB_REQUIREMENTS = eINSTANCE.getCBRequirementTarget_CBRequirements();
		EClass CB_REQUIREMENT = eINSTANCE.getCBRequirement();
		EAttribute CB_REQUIREMENT__STAT_COUNTER_PATH = eINSTANCE.getCBRequirement_StatCounterPath();
		EAttribute CB_REQUIREMENT__OPERAND = eINSTANCE.getCBRequirement_Operand();
		EAttribute CB_REQUIREMENT__STR_VAL = eINSTANCE.getCBRequirement_StrVal();
		EAttribute CB_REQUIREMENT__IS_ERROR = eINSTANCE.getCBRequirement_IsError();
		EAttribute CB_REQUIREMENT__STAT_COUNTER_PATH_LTSTATS2 = eINSTANCE.getCBRequirement_StatCounterPath_ltstats2();
		EAttribute CB_REQUIREMENT__MANDATORY = eINSTANCE.getCBRequirement_Mandatory();
		EClass CB_REQUIREMENT_CUSTOM = eINSTANCE.getCBRequirementCustom();
		EClass CB_REQUIREMENT_ELEMENT = eINSTANCE.getCBRequirementElement();
		EAttribute CB_REQUIREMENT_ELEMENT__ELEMENT_ID = eINSTANCE.getCBRequirementElement_ElementID();
		EClass CB_REQUIREMENT_FEATURE = eINSTANCE.getCBRequirementFeature();
		EAttribute CB_REQUIREMENT_FEATURE__FEATURE_NAME = eINSTANCE.getCBRequirementFeature_FeatureName();
		EEnum CB_OPERANDS = eINSTANCE.getCBOperands();
	}
}
