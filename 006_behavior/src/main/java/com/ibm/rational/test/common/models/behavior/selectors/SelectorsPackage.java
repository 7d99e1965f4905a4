/*
 * Declares the selectors model's namespace, its single class ID and the random selector's feature
 * IDs, and exposes the metaobjects through the shared package instance. The features with IDs 0 to
 * 4 come before the weighted blocks reference, so the class has 6 features in all.
 */
package com.ibm.rational.test.common.models.behavior.selectors;

import com.ibm.rational.test.common.models.behavior.selectors.impl.SelectorsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the selectors model: class and feature IDs, and the metaobjects.
 */
@SuppressWarnings("unused")
public interface SelectorsPackage extends EPackage {
	String eNAME = "selectors";
	String eNS_URI = "http:///CommonModelBehavior/behavior/selectors.ecore";
	String eNS_PREFIX = "CommonModelBehavior.behavior.selectors";

	SelectorsPackage eINSTANCE = SelectorsPackageImpl.init();

	int CB_RANDOM_SELECTOR = 0;
	int CB_RANDOM_SELECTOR__DISABLED_COUNT = 0;
	int CB_RANDOM_SELECTOR__TRANSFORM_ID = 1;
	int CB_RANDOM_SELECTOR__ALWAYS_LOG = 2;
	int CB_RANDOM_SELECTOR__CB_REQUIREMENT_TARGET = 3;
	int CB_RANDOM_SELECTOR__CB_ERRORS = 4;
	/**
	 * Must equal the ID passed to createEReference in SelectorsPackageImpl.createPackageContents.
	 */
	int CB_RANDOM_SELECTOR__WEIGHTED_BLOCKS = 5;
	int CB_RANDOM_SELECTOR_FEATURE_COUNT = 6;

	EClass getCBRandomSelector();
	EReference getCBRandomSelector_WeightedBlocks();

	SelectorsFactory getSelectorsFactory();

	/**
	 * These fields are read from eINSTANCE when the interface is first used, so the package is
	 * built and initialized by then.
	 */
	interface Literals {
		EClass CB_RANDOM_SELECTOR = eINSTANCE.getCBRandomSelector();
		EReference CB_RANDOM_SELECTOR__WEIGHTED_BLOCKS = eINSTANCE.getCBRandomSelector_WeightedBlocks();
	}
}
