/*
 * Dispatches on an EObject's EClass for the datatypes package, following the first supertype of
 * each class until it reaches a class that the package owns. The classifier switch in this class
 * holds only a default branch, so every dispatch here ends in defaultCase, which returns null
 * unless a subclass overrides it.
 */
package com.ibm.rational.testrt.model.datatypes.util;

import com.ibm.rational.testrt.model.datatypes.DatatypesPackage;
import org.eclipse.core.runtime.IAdaptable;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class DatatypesSwitch<T> {

	/**
	 * Shared by all instances and filled by the first constructor call.
	 */
	protected static DatatypesPackage modelPackage;

	public DatatypesSwitch() {
		if (modelPackage == null)
			modelPackage = DatatypesPackage.eINSTANCE;
	}

	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	protected T doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			default: return defaultCase(theEObject);
		}
	}

	public T caseIAdaptable(IAdaptable object) {
		return null;
	}

	public T defaultCase(EObject object) {
		return null;
	}
}
