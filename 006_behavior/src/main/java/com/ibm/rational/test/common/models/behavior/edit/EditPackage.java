/*
 * Declares the edit model's name, namespace URI, classifier IDs and metaobject getters; eINSTANCE
 * runs EditPackageImpl.init() on first use.
 */
package com.ibm.rational.test.common.models.behavior.edit;

import com.ibm.rational.test.common.models.behavior.edit.impl.EditPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the edit model: class and feature IDs, and the metaobjects.
 */
@SuppressWarnings("unused")
public interface EditPackage extends EPackage {
	String eNAME = "edit";
	String eNS_URI = "http:///CommonModelBehavior/behavior/edit.ecore";
	String eNS_PREFIX = "CommonModelBehavior.behavior.edit";

	EditPackage eINSTANCE = EditPackageImpl.init();

	/**
	 * IDs 0 and 1 match the createEClass calls in EditPackageImpl, and neither class has features.
	 */
	int CB_CLONEABLE = 0;
	int CB_CLONEABLE_FEATURE_COUNT = 0;

	int CB_EDIT = 1;
	int CB_EDIT_FEATURE_COUNT = 0;

	EClass getCBCloneable();
	EClass getCBEdit();

	EditFactory getEditFactory();

	/**
	 * These constants are read from eINSTANCE, so the first use of this interface initializes the
	 * package.
	 */
	interface Literals {
		EClass CB_CLONEABLE = eINSTANCE.getCBCloneable();
		EClass CB_EDIT = eINSTANCE.getCBEdit();
	}
}
