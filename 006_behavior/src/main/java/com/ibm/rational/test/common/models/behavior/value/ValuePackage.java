/*
 * Declares the fixed numbering and the metaobjects of the value model. Class IDs run from 0 to 3.
 * Within each class, the five features inherited through CBValue keep IDs 0 to 4, a class's own
 * feature comes next, and the feature count is the total. ValuePackageImpl creates the classes
 * with these same numbers and ValueFactoryImpl switches on them, so all three must change
 * together. eINSTANCE and the Literals are built by ValuePackageImpl.init() on first use.
 */
package com.ibm.rational.test.common.models.behavior.value;

import com.ibm.rational.test.common.models.behavior.value.impl.ValuePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the value model: class and feature IDs, and the metaobjects.
 */
@SuppressWarnings("unused")
public interface ValuePackage extends EPackage {
	String eNAME = "value";
	String eNS_URI = "http:///CommonModelBehavior/behavior/value.ecore";
	String eNS_PREFIX = "CommonModelBehavior.behavior.value";

	ValuePackage eINSTANCE = ValuePackageImpl.init();

	/**
	 * CB_VALUE is abstract; its five features, inherited from CBBlock, are the ones every value
	 * class shares.
	 */
	int CB_VALUE = 0;
	int CB_VALUE__DISABLED_COUNT = 0;
	int CB_VALUE__TRANSFORM_ID = 1;
	int CB_VALUE__ALWAYS_LOG = 2;
	int CB_VALUE__CB_REQUIREMENT_TARGET = 3;
	int CB_VALUE__CB_ERRORS = 4;
	int CB_VALUE_FEATURE_COUNT = 5;

	/**
	 * Example: CB_VALUE_STRING has the five shared features plus value at ID 5, so its count is 6;
	 * CB_VALUE_NULL adds none and keeps 5.
	 */
	int CB_VALUE_STRING = 1;
	int CB_VALUE_STRING__DISABLED_COUNT = 0;
	int CB_VALUE_STRING__TRANSFORM_ID = 1;
	int CB_VALUE_STRING__ALWAYS_LOG = 2;
	int CB_VALUE_STRING__CB_REQUIREMENT_TARGET = 3;
	int CB_VALUE_STRING__CB_ERRORS = 4;
	int CB_VALUE_STRING__VALUE = 5;
	int CB_VALUE_STRING_FEATURE_COUNT = 6;

	int CB_VALUE_NULL = 2;
	int CB_VALUE_NULL__DISABLED_COUNT = 0;
	int CB_VALUE_NULL__TRANSFORM_ID = 1;
	int CB_VALUE_NULL__ALWAYS_LOG = 2;
	int CB_VALUE_NULL__CB_REQUIREMENT_TARGET = 3;
	int CB_VALUE_NULL__CB_ERRORS = 4;
	int CB_VALUE_NULL_FEATURE_COUNT = 5;

	int CB_VALUE_DATA_SOURCE = 3;
	int CB_VALUE_DATA_SOURCE__DISABLED_COUNT = 0;
	int CB_VALUE_DATA_SOURCE__TRANSFORM_ID = 1;
	int CB_VALUE_DATA_SOURCE__ALWAYS_LOG = 2;
	int CB_VALUE_DATA_SOURCE__CB_REQUIREMENT_TARGET = 3;
	int CB_VALUE_DATA_SOURCE__CB_ERRORS = 4;
	int CB_VALUE_DATA_SOURCE__DATA_SOURCE = 5;
	int CB_VALUE_DATA_SOURCE_FEATURE_COUNT = 6;

	EClass getCBValue();
	EClass getCBValueString();
	EAttribute getCBValueString_Value();
	EClass getCBValueNull();
	EClass getCBValueDataSource();
	EReference getCBValueDataSource_DataSource();

	ValueFactory getValueFactory();

	/**
	 * Reading any of these constants first loads eINSTANCE, so they hold the metaobjects made by
	 * ValuePackageImpl.init().
	 */
	interface Literals {
		EClass CB_VALUE = eINSTANCE.getCBValue();
		EClass CB_VALUE_STRING = eINSTANCE.getCBValueString();
		EAttribute CB_VALUE_STRING__VALUE = eINSTANCE.getCBValueString_Value();
		EClass CB_VALUE_NULL = eINSTANCE.getCBValueNull();
		EClass CB_VALUE_DATA_SOURCE = eINSTANCE.getCBValueDataSource();
		EReference CB_VALUE_DATA_SOURCE__DATA_SOURCE = eINSTANCE.getCBValueDataSource_DataSource();
	}
}
