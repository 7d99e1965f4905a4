package com.ibm.rational.testrt.model.dictionary.value.util;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.dictionary.value.ClassicValue;
import com.ibm.rational.testrt.model.dictionary.value.DictionaryValue;
import com.ibm.rational.testrt.model.dictionary.value.InitValue;
import com.ibm.rational.testrt.model.dictionary.value.MultipleValue;
import com.ibm.rational.testrt.model.dictionary.value.NativeValue;
import com.ibm.rational.testrt.model.dictionary.value.NoActionValue;
import com.ibm.rational.testrt.model.dictionary.value.NullValue;
import com.ibm.rational.testrt.model.dictionary.value.OneFieldValue;
import com.ibm.rational.testrt.model.dictionary.value.RangeValue;
import com.ibm.rational.testrt.model.dictionary.value.SerieValue;
import com.ibm.rational.testrt.model.dictionary.value.ToFieldValue;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.testrt.model.dictionary.value.ValuePackage
 * @generated
 */
public class ValueSwitch<T> {
	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static ValuePackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ValueSwitch() {
		if (modelPackage == null) {
			modelPackage = ValuePackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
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
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case 0: {
				DictionaryValue dictionaryValue = (DictionaryValue)theEObject;
				T result = caseDictionaryValue(dictionaryValue);
				if (result == null) result = caseEObjectWithID(dictionaryValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				NativeValue nativeValue = (NativeValue)theEObject;
				T result = caseNativeValue(nativeValue);
				if (result == null) result = caseClassicValue(nativeValue);
				if (result == null) result = caseDictionaryValue(nativeValue);
				if (result == null) result = caseEObjectWithID(nativeValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				ClassicValue classicValue = (ClassicValue)theEObject;
				T result = caseClassicValue(classicValue);
				if (result == null) result = caseDictionaryValue(classicValue);
				if (result == null) result = caseEObjectWithID(classicValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				ToFieldValue toFieldValue = (ToFieldValue)theEObject;
				T result = caseToFieldValue(toFieldValue);
				if (result == null) result = caseClassicValue(toFieldValue);
				if (result == null) result = caseDictionaryValue(toFieldValue);
				if (result == null) result = caseEObjectWithID(toFieldValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				NoActionValue noActionValue = (NoActionValue)theEObject;
				T result = caseNoActionValue(noActionValue);
				if (result == null) result = caseClassicValue(noActionValue);
				if (result == null) result = caseDictionaryValue(noActionValue);
				if (result == null) result = caseEObjectWithID(noActionValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				MultipleValue multipleValue = (MultipleValue)theEObject;
				T result = caseMultipleValue(multipleValue);
				if (result == null) result = caseDictionaryValue(multipleValue);
				if (result == null) result = caseEObjectWithID(multipleValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				NullValue nullValue = (NullValue)theEObject;
				T result = caseNullValue(nullValue);
				if (result == null) result = caseClassicValue(nullValue);
				if (result == null) result = caseDictionaryValue(nullValue);
				if (result == null) result = caseEObjectWithID(nullValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				OneFieldValue oneFieldValue = (OneFieldValue)theEObject;
				T result = caseOneFieldValue(oneFieldValue);
				if (result == null) result = caseToFieldValue(oneFieldValue);
				if (result == null) result = caseClassicValue(oneFieldValue);
				if (result == null) result = caseDictionaryValue(oneFieldValue);
				if (result == null) result = caseEObjectWithID(oneFieldValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				RangeValue rangeValue = (RangeValue)theEObject;
				T result = caseRangeValue(rangeValue);
				if (result == null) result = caseClassicValue(rangeValue);
				if (result == null) result = caseDictionaryValue(rangeValue);
				if (result == null) result = caseEObjectWithID(rangeValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				SerieValue serieValue = (SerieValue)theEObject;
				T result = caseSerieValue(serieValue);
				if (result == null) result = caseClassicValue(serieValue);
				if (result == null) result = caseDictionaryValue(serieValue);
				if (result == null) result = caseEObjectWithID(serieValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				InitValue initValue = (InitValue)theEObject;
				T result = caseInitValue(initValue);
				if (result == null) result = caseClassicValue(initValue);
				if (result == null) result = caseDictionaryValue(initValue);
				if (result == null) result = caseEObjectWithID(initValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDictionaryValue(DictionaryValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Native Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Native Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNativeValue(NativeValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Classic Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Classic Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseClassicValue(ClassicValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>To Field Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>To Field Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseToFieldValue(ToFieldValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>No Action Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>No Action Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNoActionValue(NoActionValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Multiple Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Multiple Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMultipleValue(MultipleValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Null Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Null Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNullValue(NullValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>One Field Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>One Field Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOneFieldValue(OneFieldValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Range Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Range Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRangeValue(RangeValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Serie Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Serie Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSerieValue(SerieValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitValue(InitValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EO Object With ID</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EO Object With ID</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEObjectWithID(EObjectWithID object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public T defaultCase(EObject object) {
		return null;
	}

} //ValueSwitch
