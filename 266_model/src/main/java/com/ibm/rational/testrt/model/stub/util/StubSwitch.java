/*
 * Dispatches on an EObject's class in the stub model and calls the matching case method. While a
 * case returns null, it falls back through that class's supertype cases and finally to
 * defaultCase. Every case here returns null, so a subclass sets T and overrides only the cases it
 * needs. Classes from other packages are walked up their first supertype until one in the stub
 * package is found.
 */
package com.ibm.rational.testrt.model.stub.util;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.stub.CallOthers;
import com.ibm.rational.testrt.model.stub.CallRange;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ICallMatch;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.stub.StubPackage;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class StubSwitch<T> {

	/**
	 * A separate field from the factory's field of the same name, set once by the first
	 * constructor call.
	 */
	protected static StubPackage modelPackage;

	public StubSwitch() {
		if (modelPackage == null)
			modelPackage = StubPackage.eINSTANCE;
	}

	/**
	 * A null argument fails at eClass().
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Only the first supertype is followed. A foreign class whose first supertype is CallRange
	 * ends at classifier 3, while a class with no supertypes goes straight to defaultCase.
	 */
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

	/**
	 * The IDs match the stub package's classifiers, and each case casts to that type, so an ID and
	 * an object that disagree throw ClassCastException. Unknown IDs go to defaultCase.
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case 0: {
				CallsDefinition callsDefinition = (CallsDefinition)theEObject;
				T result = caseCallsDefinition(callsDefinition);
				if (result == null) result = caseEObjectWithID(callsDefinition);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				ParameterCall parameterCall = (ParameterCall)theEObject;
				T result = caseParameterCall(parameterCall);
				if (result == null) result = caseEObjectWithID(parameterCall);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// ICallMatch has no EObjectWithID fallback, unlike cases 0, 1 and 5.
			case 2: {
				ICallMatch iCallMatch = (ICallMatch)theEObject;
				T result = caseICallMatch(iCallMatch);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Example: if caseCallRange gives null and an override of caseICallMatch returns X, a
			// CallRange yields X.
			case 3: {
				CallRange callRange = (CallRange)theEObject;
				T result = caseCallRange(callRange);
				if (result == null) result = caseICallMatch(callRange);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				CallOthers callOthers = (CallOthers)theEObject;
				T result = caseCallOthers(callOthers);
				if (result == null) result = caseICallMatch(callOthers);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				StubBehavior stubBehavior = (StubBehavior)theEObject;
				T result = caseStubBehavior(stubBehavior);
				if (result == null) result = caseEObjectWithID(stubBehavior);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	public T caseCallsDefinition(CallsDefinition object) {
		return null;
	}

	public T caseParameterCall(ParameterCall object) {
		return null;
	}

	public T caseICallMatch(ICallMatch object) {
		return null;
	}

	public T caseCallRange(CallRange object) {
		return null;
	}

	public T caseCallOthers(CallOthers object) {
		return null;
	}

	public T caseStubBehavior(StubBehavior object) {
		return null;
	}

	public T caseEObjectWithID(EObjectWithID object) {
		return null;
	}

	public T defaultCase(EObject object) {
		return null;
	}

}
