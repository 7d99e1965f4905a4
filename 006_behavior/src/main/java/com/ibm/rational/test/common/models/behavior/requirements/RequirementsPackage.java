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
	String eNAME = "requirements";
	String eNS_URI = "http:///CommonModelBehavior/behavior/requirements.ecore";
	String eNS_PREFIX = "CommonModelBehavior.behavior.requirements";

	RequirementsPackage eINSTANCE = RequirementsPackageImpl.init();

	int CB_ARM_ENABLED = 0;
	int CB_ARM_ENABLED__ARM_ENABLED = 0;
	int CB_ARM_ENABLED__ANY_CHILD_ENABLED = 1;
	int CB_ARM_ENABLED_FEATURE_COUNT = 2;

	int CB_REQUIREMENT_TARGET = 1;
	int CB_REQUIREMENT_TARGET__DISABLED_COUNT = 0;
	int CB_REQUIREMENT_TARGET__TRANSFORM_ID = 1;
	int CB_REQUIREMENT_TARGET__ALWAYS_LOG = 2;
	int CB_REQUIREMENT_TARGET__CB_REQUIREMENT_TARGET = 3;
	int CB_REQUIREMENT_TARGET__CB_ERRORS = 4;
	int CB_REQUIREMENT_TARGET_FEATURE_COUNT = 5;

	EClass getCBArmEnabled();
	EAttribute getCBArmEnabled_ArmEnabled();
	EAttribute getCBArmEnabled_AnyChildEnabled();
	EClass getCBRequirementTarget();

	RequirementsFactory getRequirementsFactory();

	interface Literals {
		EClass CB_ARM_ENABLED = eINSTANCE.getCBArmEnabled();
		EAttribute CB_ARM_ENABLED__ARM_ENABLED = eINSTANCE.getCBArmEnabled_ArmEnabled();
		EAttribute CB_ARM_ENABLED__ANY_CHILD_ENABLED = eINSTANCE.getCBArmEnabled_AnyChildEnabled();
		EClass CB_REQUIREMENT_TARGET = eINSTANCE.getCBRequirementTarget();
	}
}
