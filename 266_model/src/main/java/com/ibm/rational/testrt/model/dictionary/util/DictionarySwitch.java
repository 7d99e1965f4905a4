/*
 * Type-dispatch helper for dictionary objects. doSwitch picks the most specific case method for an
 * object and falls back through its supertypes. Subclasses override case methods to return
 * non-null for the types they handle. Every default returns null, meaning not handled, so the next
 * case is tried. For a class from another package, doSwitch follows the first-supertype chain
 * until it reaches a dictionary class or runs out, and then calls defaultCase.
 */
package com.ibm.rational.testrt.model.dictionary.util;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryPackage;
import com.ibm.rational.testrt.model.dictionary.DictionaryRange;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.testresource.TestResource;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class DictionarySwitch<T> {

	/**
	 * Static, so it is shared by all instances; the first constructor call sets it.
	 */
	protected static DictionaryPackage modelPackage;

	public DictionarySwitch() {
		if (modelPackage == null)
			modelPackage = DictionaryPackage.eINSTANCE;
	}

	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	protected T doSwitch(EClass theEClass, EObject theEObject) {
		// Compares by identity with the package singleton, so only classes defined in this package
		// are dispatched by classifier ID.
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			// Only the first supertype is followed. A class whose dictionary ancestor is reachable
			// only through a later supertype ends at defaultCase.
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			// Cases run from most to least specific. A Dictionary is offered to caseDictionary,
			// then caseTestResource, then caseEObjectWithID, and reaches defaultCase only if all
			// of them return null.
			case DictionaryPackage.DICTIONARY: {
				Dictionary dictionary = (Dictionary)theEObject;
				T result = caseDictionary(dictionary);
				if (result == null) result = caseTestResource(dictionary);
				if (result == null) result = caseEObjectWithID(dictionary);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DictionaryPackage.DICTIONARY_RANGE: {
				DictionaryRange dictionaryRange = (DictionaryRange)theEObject;
				T result = caseDictionaryRange(dictionaryRange);
				if (result == null) result = caseEObjectWithID(dictionaryRange);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case DictionaryPackage.DICTIONARY_VARIABLE: {
				DictionaryVariable dictionaryVariable = (DictionaryVariable)theEObject;
				T result = caseDictionaryVariable(dictionaryVariable);
				if (result == null) result = caseEObjectWithID(dictionaryVariable);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Any other classifier ID goes straight to defaultCase.
			default: return defaultCase(theEObject);
		}
	}

	public T caseDictionary(Dictionary object) {
		return null;
	}

	public T caseTestResource(TestResource object) {
		return null;
	}

	public T caseEObjectWithID(EObjectWithID object) {
		return null;
	}

	public T caseDictionaryRange(DictionaryRange object) {
		return null;
	}

	public T caseDictionaryVariable(DictionaryVariable object) {
		return null;
	}

	/**
	 * Final fallback; because it returns null here, doSwitch returns null for unhandled objects
	 * unless a subclass overrides it.
	 */
	public T defaultCase(EObject object) {
		return null;
	}
}
