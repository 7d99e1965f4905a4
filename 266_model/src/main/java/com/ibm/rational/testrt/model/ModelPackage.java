package com.ibm.rational.testrt.model;

import com.ibm.rational.testrt.model.impl.ModelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The root package of the test data model: the class of the objects with an id, and the model's
 * packages as its subpackages.
 */
public interface ModelPackage extends EPackage {

	String eNAME = "model";
	String eNS_URI = "http:///com/ibm/rational/testrt/model.ecore";
	String eNS_PREFIX = "com.ibm.rational.testrt.model";

	ModelPackage eINSTANCE = ModelPackageImpl.init();

	int EOBJECT_WITH_ID = 0;
	int EOBJECT_WITH_ID__ID = 0;
	int EOBJECT_WITH_ID_FEATURE_COUNT = 1;

	EClass getEObjectWithID();

	EAttribute getEObjectWithID_Id();

	ModelFactory getModelFactory();

	interface Literals {
		EClass EOBJECT_WITH_ID = eINSTANCE.getEObjectWithID();
		EAttribute EOBJECT_WITH_ID__ID = eINSTANCE.getEObjectWithID_Id();
	}
}
