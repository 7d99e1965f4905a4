/*
 * Publishes the loop model's metadata: integer classifier IDs, feature IDs, and the EClass,
 * EAttribute and EReference objects that the implementation classes pass to eGet and eSet.
 * eINSTANCE comes from LoopPackageImpl.init, which builds and registers the package, and the
 * Literals constants are read from it. Classifier IDs match the numbers LoopPackageImpl gives
 * createEClass, and feature IDs match those it gives createEAttribute and createEReference, so the
 * numbers here and there must change together.
 */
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

	/**
	 * Abstract base: LoopFactoryImpl.create has no case for ID 0, so asking it for this class
	 * throws.
	 */
	int CB_LOOP_CONDITION = 0;
	/**
	 * Features 0 to 5 come from the supertypes, with CBBlock's features first and
	 * SubstituterHost's substituters last, in the order LoopPackageImpl adds them; each subclass
	 * repeats them with the same numbers.
	 */
	int CB_LOOP_CONDITION__DISABLED_COUNT = 0;
	int CB_LOOP_CONDITION__TRANSFORM_ID = 1;
	int CB_LOOP_CONDITION__ALWAYS_LOG = 2;
	int CB_LOOP_CONDITION__CB_REQUIREMENT_TARGET = 3;
	int CB_LOOP_CONDITION__CB_ERRORS = 4;
	int CB_LOOP_CONDITION__SUBSTITUTERS = 5;
	int CB_LOOP_CONDITION_FEATURE_COUNT = 6;

	int CB_LOOP_CONDITION_ITERATIVE = 1;
	int CB_LOOP_CONDITION_ITERATIVE__DISABLED_COUNT = 0;
	int CB_LOOP_CONDITION_ITERATIVE__TRANSFORM_ID = 1;
	int CB_LOOP_CONDITION_ITERATIVE__ALWAYS_LOG = 2;
	int CB_LOOP_CONDITION_ITERATIVE__CB_REQUIREMENT_TARGET = 3;
	int CB_LOOP_CONDITION_ITERATIVE__CB_ERRORS = 4;
	int CB_LOOP_CONDITION_ITERATIVE__SUBSTITUTERS = 5;
	/**
	 * A subclass's own features start where the six inherited ones end, so iterations is 6 and the
	 * count becomes 7.
	 */
	int CB_LOOP_CONDITION_ITERATIVE__ITERATIONS = 6;
	int CB_LOOP_CONDITION_ITERATIVE_FEATURE_COUNT = 7;

	int CB_LOOP_CONDITION_INFINITE = 2;
	int CB_LOOP_CONDITION_INFINITE__DISABLED_COUNT = 0;
	int CB_LOOP_CONDITION_INFINITE__TRANSFORM_ID = 1;
	int CB_LOOP_CONDITION_INFINITE__ALWAYS_LOG = 2;
	int CB_LOOP_CONDITION_INFINITE__CB_REQUIREMENT_TARGET = 3;
	int CB_LOOP_CONDITION_INFINITE__CB_ERRORS = 4;
	int CB_LOOP_CONDITION_INFINITE__SUBSTITUTERS = 5;
	int CB_LOOP_CONDITION_INFINITE_FEATURE_COUNT = 6;

	int CB_LOOP_CONDITION_TIMED = 3;
	int CB_LOOP_CONDITION_TIMED__DISABLED_COUNT = 0;
	int CB_LOOP_CONDITION_TIMED__TRANSFORM_ID = 1;
	int CB_LOOP_CONDITION_TIMED__ALWAYS_LOG = 2;
	int CB_LOOP_CONDITION_TIMED__CB_REQUIREMENT_TARGET = 3;
	int CB_LOOP_CONDITION_TIMED__CB_ERRORS = 4;
	int CB_LOOP_CONDITION_TIMED__SUBSTITUTERS = 5;
	/**
	 * Duration and time units take 6 and 7, which gives a count of 8.
	 */
	int CB_LOOP_CONDITION_TIMED__DURATION = 6;
	int CB_LOOP_CONDITION_TIMED__TIME_UNITS = 7;
	int CB_LOOP_CONDITION_TIMED_FEATURE_COUNT = 8;

	int CB_LOOP_CONDITION_DATA_SOURCE = 4;
	int CB_LOOP_CONDITION_DATA_SOURCE__DISABLED_COUNT = 0;
	int CB_LOOP_CONDITION_DATA_SOURCE__TRANSFORM_ID = 1;
	int CB_LOOP_CONDITION_DATA_SOURCE__ALWAYS_LOG = 2;
	int CB_LOOP_CONDITION_DATA_SOURCE__CB_REQUIREMENT_TARGET = 3;
	int CB_LOOP_CONDITION_DATA_SOURCE__CB_ERRORS = 4;
	int CB_LOOP_CONDITION_DATA_SOURCE__SUBSTITUTERS = 5;
	/**
	 * DataSourceConsumer adds no feature numbers here, so the data source reference is 6, as in
	 * the other subclasses.
	 */
	int CB_LOOP_CONDITION_DATA_SOURCE__DATA_SOURCE = 6;
	int CB_LOOP_CONDITION_DATA_SOURCE_FEATURE_COUNT = 7;

	EClass getCBLoopCondition();
	EClass getCBLoopConditionIterative();
	EAttribute getCBLoopConditionIterative_Iterations();
	EClass getCBLoopConditionInfinite();
	EClass getCBLoopConditionTimed();
	EAttribute getCBLoopConditionTimed_Duration();
	EAttribute getCBLoopConditionTimed_TimeUnits();
	EClass getCBLoopConditionDataSource();
	EReference getCBLoopConditionDataSource_DataSource();

	LoopFactory getLoopFactory();

	/**
	 * Each constant is read from eINSTANCE when Literals is first used, so the package has been
	 * initialized by then; these are the objects the implementation classes pass to eGet and eSet.
	 */
	interface Literals {
		EClass CB_LOOP_CONDITION = eINSTANCE.getCBLoopCondition();
		EClass CB_LOOP_CONDITION_ITERATIVE = eINSTANCE.getCBLoopConditionIterative();
		EAttribute CB_LOOP_CONDITION_ITERATIVE__ITERATIONS = eINSTANCE.getCBLoopConditionIterative_Iterations();
		EClass CB_LOOP_CONDITION_INFINITE = eINSTANCE.getCBLoopConditionInfinite();
		EClass CB_LOOP_CONDITION_TIMED = eINSTANCE.getCBLoopConditionTimed();
		EAttribute CB_LOOP_CONDITION_TIMED__DURATION = eINSTANCE.getCBLoopConditionTimed_Duration();
		EAttribute CB_LOOP_CONDITION_TIMED__TIME_UNITS = eINSTANCE.getCBLoopConditionTimed_TimeUnits();
		EClass CB_LOOP_CONDITION_DATA_SOURCE = eINSTANCE.getCBLoopConditionDataSource();
		EReference CB_LOOP_CONDITION_DATA_SOURCE__DATA_SOURCE = eINSTANCE.getCBLoopConditionDataSource_DataSource();
	}
}
