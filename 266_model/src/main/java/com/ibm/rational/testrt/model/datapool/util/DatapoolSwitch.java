/*
 * Calls the case method matching an object's datapool class. It falls back from the most specific
 * case to more general ones for as long as each returns null. Subclasses override the case methods
 * they need; the default ones all return null.
 */
package com.ibm.rational.testrt.model.datapool.util;

import com.ibm.rational.testrt.model.datapool.DatapoolPackage;
import com.ibm.rational.testrt.model.datapool.DatapoolSource;
import com.ibm.rational.testrt.model.datapool.SpreadSheet;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class DatapoolSwitch<T> {

	/**
	 * Shared by all instances and set by the first constructor call.
	 */
	protected static DatapoolPackage modelPackage;

	public DatapoolSwitch() {
		if (modelPackage == null)
			modelPackage = DatapoolPackage.eINSTANCE;
	}

	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	protected T doSwitch(EClass theEClass, EObject theEObject) {
		// A class from another package is replaced by its first supertype, again and again, until
		// a class of this package is found or none is left.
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
			case DatapoolPackage.SPREAD_SHEET: {
				SpreadSheet spreadSheet = (SpreadSheet)theEObject;
				T result = caseSpreadSheet(spreadSheet);
				// A spreadsheet first tries caseSpreadSheet, then caseDatapoolSource, then
				// defaultCase.
				if (result == null) result = caseDatapoolSource(spreadSheet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DatapoolPackage.DATAPOOL_SOURCE: {
				DatapoolSource datapoolSource = (DatapoolSource)theEObject;
				T result = caseDatapoolSource(datapoolSource);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	public T caseSpreadSheet(SpreadSheet object) {
		return null;
	}

	public T caseDatapoolSource(DatapoolSource object) {
		return null;
	}

	public T defaultCase(EObject object) {
		return null;
	}
}
