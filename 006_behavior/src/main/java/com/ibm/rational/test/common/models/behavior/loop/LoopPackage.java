package com.ibm.rational.test.common.models.behavior.loop;

import com.ibm.rational.test.common.models.behavior.loop.impl.LoopPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the loop model: class and feature IDs, and the metaobjects.
 */
@SuppressWarnings("unused")
public interface LoopPackage extends EPackage {
	String eNAME = "loop";
	String eNS_URI = "http:///CommonModelBehavior/behavior/loop.ecore";
	String eNS_PREFIX = "CommonModelBehavior.behavior.loop";

	LoopPackage eINSTANCE = LoopPackageImpl.init();

	int CB_LOOP_CONDITION = 0;
	int CB_LOOP_CONDITION__DISABLED_COUNT = 0;
	int CB_LOOP_CONDITION__TRANSFORM_ID = 1;
	int CB_LOOP_CONDITION__ALWAYS_LOG = 2;
	int CB_LOOP_CONDITION__CB_REQUIREMENT_TARGET = 3;
	int CB_LOOP_CONDITION__CB_ERRORS = 4;
	int CB_LOOP_CONDITION_FEATURE_COUNT = 5;

	int CB_LOOP_CONDITION_ITERATIVE = 1;
	int CB_LOOP_CONDITION_ITERATIVE__DISABLED_COUNT = 0;
	int CB_LOOP_CONDITION_ITERATIVE__TRANSFORM_ID = 1;
	int CB_LOOP_CONDITION_ITERATIVE__ALWAYS_LOG = 2;
	int CB_LOOP_CONDITION_ITERATIVE__CB_REQUIREMENT_TARGET = 3;
	int CB_LOOP_CONDITION_ITERATIVE__CB_ERRORS = 4;
	int CB_LOOP_CONDITION_ITERATIVE__ITERATIONS = 5;
	int CB_LOOP_CONDITION_ITERATIVE_FEATURE_COUNT = 6;

	EClass getCBLoopCondition();
	EClass getCBLoopConditionIterative();
	EAttribute getCBLoopConditionIterative_Iterations();

	LoopFactory getLoopFactory();

	interface Literals {
		EClass CB_LOOP_CONDITION = eINSTANCE.getCBLoopCondition();
		EClass CB_LOOP_CONDITION_ITERATIVE = eINSTANCE.getCBLoopConditionIterative();
		EAttribute CB_LOOP_CONDITION_ITERATIVE__ITERATIONS = eINSTANCE.getCBLoopConditionIterative_Iterations();
	}
}
