/*
 * Fixes the numbering and the metaobject accessors of the variables model: a classifier ID for
 * each class, a feature ID for each feature (inherited features first, then the class's own), and
 * getters for each EClass and each own feature. The IDs must agree with the order in which
 * VariablesPackageImpl creates features, because its getters find features by position and the
 * factory switches on classifier IDs.
 */
package com.ibm.rational.test.common.models.behavior.variables;

import com.ibm.rational.test.common.models.behavior.variables.impl.VariablesPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the variables model: class and feature IDs, and the metaobjects.
 */
@SuppressWarnings("unused")
public interface VariablesPackage extends EPackage {
	String eNAME = "variables";
	/**
	 * This is the registry key under which both init methods look up and register the package and
	 * its factory.
	 */
	String eNS_URI = "http:///CommonModelBehavior/behavior/variables.ecore";
	String eNS_PREFIX = "CommonModelBehavior.behavior.variables";

	/**
	 * Reading this constant first runs VariablesPackageImpl.init, which also reaches and links the
	 * other packages of the common model.
	 */
	VariablesPackage eINSTANCE = VariablesPackageImpl.init();

	/**
	 * Classifier IDs 0 to 5 are the numbers passed to createEClass and switched on by the
	 * factory's create; CB_VAR_COMMON is abstract, so the factory has no case for it.
	 */
	int CB_VAR_COMMON = 0;
	/**
	 * Features 0 to 7 come from the DataSource supertype; only 8 to 11 are declared by CBVarCommon
	 * itself.
	 */
	int CB_VAR_COMMON__DISABLED_COUNT = 0;
	int CB_VAR_COMMON__TRANSFORM_ID = 1;
	int CB_VAR_COMMON__ALWAYS_LOG = 2;
	int CB_VAR_COMMON__CB_REQUIREMENT_TARGET = 3;
	int CB_VAR_COMMON__CB_ERRORS = 4;
	int CB_VAR_COMMON__CREATED_BY = 5;
	int CB_VAR_COMMON__CONSUMERS = 6;
	int CB_VAR_COMMON__CONSUMERS_PROXY = 7;
	int CB_VAR_COMMON__UNINITIALIZE_ERROR_TYPE = 8;
	int CB_VAR_COMMON__STORAGE_LOCATION = 9;
	int CB_VAR_COMMON__HIDDEN = 10;
	int CB_VAR_COMMON__CHECK_VALUE_AT_START = 11;
	/**
	 * A feature count gives a subclass its first free ID, so CBVar's own features start at 12.
	 */
	int CB_VAR_COMMON_FEATURE_COUNT = 12;

	int CB_VAR = 1;
	int CB_VAR__DISABLED_COUNT = 0;
	int CB_VAR__TRANSFORM_ID = 1;
	int CB_VAR__ALWAYS_LOG = 2;
	int CB_VAR__CB_REQUIREMENT_TARGET = 3;
	int CB_VAR__CB_ERRORS = 4;
	int CB_VAR__CREATED_BY = 5;
	int CB_VAR__CONSUMERS = 6;
	int CB_VAR__CONSUMERS_PROXY = 7;
	int CB_VAR__UNINITIALIZE_ERROR_TYPE = 8;
	int CB_VAR__STORAGE_LOCATION = 9;
	int CB_VAR__HIDDEN = 10;
	int CB_VAR__CHECK_VALUE_AT_START = 11;
	/**
	 * 12 = CB_VAR_COMMON_FEATURE_COUNT plus local index 0; the next two features follow, which
	 * gives a count of 15.
	 */
	int CB_VAR__INITIAL_VALUE = 12;
	int CB_VAR__CB_VAR_SETS = 13;
	int CB_VAR__CB_VAR_SETS_PROXY = 14;
	int CB_VAR_FEATURE_COUNT = 15;

	int CB_VAR_ARRAY = 2;
	int CB_VAR_ARRAY__DISABLED_COUNT = 0;
	int CB_VAR_ARRAY__TRANSFORM_ID = 1;
	int CB_VAR_ARRAY__ALWAYS_LOG = 2;
	int CB_VAR_ARRAY__CB_REQUIREMENT_TARGET = 3;
	int CB_VAR_ARRAY__CB_ERRORS = 4;
	int CB_VAR_ARRAY__CREATED_BY = 5;
	int CB_VAR_ARRAY__CONSUMERS = 6;
	int CB_VAR_ARRAY__CONSUMERS_PROXY = 7;
	int CB_VAR_ARRAY__UNINITIALIZE_ERROR_TYPE = 8;
	int CB_VAR_ARRAY__STORAGE_LOCATION = 9;
	int CB_VAR_ARRAY__HIDDEN = 10;
	int CB_VAR_ARRAY__CHECK_VALUE_AT_START = 11;
	/**
	 * CBVarArray adds one feature after the twelve inherited ones, so its count is 13.
	 */
	int CB_VAR_ARRAY__VALUES = 12;
	int CB_VAR_ARRAY_FEATURE_COUNT = 13;

	int CB_VAR_SET = 3;
	/**
	 * Features 0 to 4 come through CBBlock, the first supertype; the class's own features follow
	 * in creation order, which puts CB_VALUE (5) before CB_VAR (6).
	 */
	int CB_VAR_SET__DISABLED_COUNT = 0;
	int CB_VAR_SET__TRANSFORM_ID = 1;
	int CB_VAR_SET__ALWAYS_LOG = 2;
	int CB_VAR_SET__CB_REQUIREMENT_TARGET = 3;
	int CB_VAR_SET__CB_ERRORS = 4;
	int CB_VAR_SET__CB_VALUE = 5;
	int CB_VAR_SET__CB_VAR = 6;
	int CB_VAR_SET__CB_VAR_PROXY = 7;
	int CB_VAR_SET_FEATURE_COUNT = 8;

	int CB_VAR_CONTAINER = 4;
	int CB_VAR_CONTAINER__DISABLED_COUNT = 0;
	int CB_VAR_CONTAINER__TRANSFORM_ID = 1;
	int CB_VAR_CONTAINER__ALWAYS_LOG = 2;
	int CB_VAR_CONTAINER__CB_REQUIREMENT_TARGET = 3;
	int CB_VAR_CONTAINER__CB_ERRORS = 4;
	/**
	 * ELEMENTS (5) is inherited through the CBElementHost supertype; CBVarContainer declares no
	 * features of its own.
	 */
	int CB_VAR_CONTAINER__ELEMENTS = 5;
	int CB_VAR_CONTAINER_FEATURE_COUNT = 6;

	int CB_VAR_INIT = 5;
	int CB_VAR_INIT__DISABLED_COUNT = 0;
	int CB_VAR_INIT__TRANSFORM_ID = 1;
	int CB_VAR_INIT__ALWAYS_LOG = 2;
	int CB_VAR_INIT__CB_REQUIREMENT_TARGET = 3;
	int CB_VAR_INIT__CB_ERRORS = 4;
	/**
	 * This is CBVarInit's only own feature.
	 */
	int CB_VAR_INIT__VALUE = 5;
	int CB_VAR_INIT_FEATURE_COUNT = 6;

	/**
	 * These accessors return null until createPackageContents has run, and the feature getters
	 * index the class's own feature list by position.
	 */
	EClass getCBVarCommon();
	EAttribute getCBVarCommon_UninitializeErrorType();
	EAttribute getCBVarCommon_StorageLocation();
	EAttribute getCBVarCommon_Hidden();
	EAttribute getCBVarCommon_CheckValueAtStart();
	EClass getCBVar();
	EReference getCBVar_InitialValue();
	EReference getCBVar_CBVarSets();
	EReference getCBVar_CBVarSetsProxy();
	EClass getCBVarArray();
	EReference getCBVarArray_Values();
	EClass getCBVarSet();
	EReference getCBVarSet_CBVar();
	EReference getCBVarSet_CBValue();
	EReference getCBVarSet_CBVarProxy();
	EClass getCBVarContainer();
	EClass getCBVarInit();
	EReference getCBVarInit_Value();

	VariablesFactory getVariablesFactory();

	/**
	 * These constants are resolved once through eINSTANCE when Literals is first used; the Impl
	 * classes pass them to eGet and eSet.
	 */
	interface Literals {
		EClass CB_VAR_COMMON = eINSTANCE.getCBVarCommon();
		EAttribute CB_VAR_COMMON__UNINITIALIZE_ERROR_TYPE = eINSTANCE.getCBVarCommon_UninitializeErrorType();
		EAttribute CB_VAR_COMMON__STORAGE_LOCATION = eINSTANCE.getCBVarCommon_StorageLocation();
		EAttribute CB_VAR_COMMON__HIDDEN = eINSTANCE.getCBVarCommon_Hidden();
		EAttribute CB_VAR_COMMON__CHECK_VALUE_AT_START = eINSTANCE.getCBVarCommon_CheckValueAtStart();
		EClass CB_VAR = eINSTANCE.getCBVar();
		EReference CB_VAR__INITIAL_VALUE = eINSTANCE.getCBVar_InitialValue();
		EReference CB_VAR__CB_VAR_SETS = eINSTANCE.getCBVar_CBVarSets();
		EReference CB_VAR__CB_VAR_SETS_PROXY = eINSTANCE.getCBVar_CBVarSetsProxy();
		EClass CB_VAR_ARRAY = eINSTANCE.getCBVarArray();
		EReference CB_VAR_ARRAY__VALUES = eINSTANCE.getCBVarArray_Values();
		EClass CB_VAR_SET = eINSTANCE.getCBVarSet();
		EReference CB_VAR_SET__CB_VAR = eINSTANCE.getCBVarSet_CBVar();
		EReference CB_VAR_SET__CB_VALUE = eINSTANCE.getCBVarSet_CBValue();
		EClass CB_VAR_CONTAINER = eINSTANCE.getCBVarContainer();
		EClass CB_VAR_INIT = eINSTANCE.getCBVarInit();
		EReference CB_VAR_INIT__VALUE = eINSTANCE.getCBVarInit_Value();
	}
}
