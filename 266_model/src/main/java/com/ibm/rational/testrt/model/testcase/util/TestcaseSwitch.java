/*
 * Dispatches on an EObject's metaclass to overridable case methods that return null by default, so
 * a subclass overrides only the cases it needs. A class from another package is walked up through
 * its first supertype until one belongs to this package or none remain. On a match, the specific
 * case runs first, then caseEObjectWithID, then defaultCase, stopping at the first non-null
 * result.
 */
package com.ibm.rational.testrt.model.testcase.util;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestcasePackage;
import com.ibm.rational.testrt.model.testcase.TestedStub;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class TestcaseSwitch<T> {

	/**
	 * Static and set lazily by the first constructor; reading TestcasePackage.eINSTANCE may run
	 * package initialization.
	 */
	protected static TestcasePackage modelPackage;

	public TestcaseSwitch() {
		if (modelPackage == null)
			modelPackage = TestcasePackage.eINSTANCE;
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
			// Only the first supertype is followed, so a class that reaches this package only
			// through a later supertype ends in defaultCase.
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case TestcasePackage.TESTED_STUB: {
				TestedStub testedStub = (TestedStub)theEObject;
				// Null means not handled, so returning null from caseTestedStub passes the object
				// on to caseEObjectWithID.
				T result = caseTestedStub(testedStub);
				if (result == null) result = caseEObjectWithID(testedStub);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION: {
				TestCaseParameterDefinition testCaseParameterDefinition = (TestCaseParameterDefinition)theEObject;
				T result = caseTestCaseParameterDefinition(testCaseParameterDefinition);
				if (result == null) result = caseEObjectWithID(testCaseParameterDefinition);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	public T caseTestedStub(TestedStub object) {
		return null;
	}

	public T caseEObjectWithID(EObjectWithID object) {
		return null;
	}

	public T caseTestCaseParameterDefinition(TestCaseParameterDefinition object) {
		return null;
	}

	public T defaultCase(EObject object) {
		return null;
	}
}
