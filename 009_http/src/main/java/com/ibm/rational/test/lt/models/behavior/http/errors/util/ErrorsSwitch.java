package com.ibm.rational.test.lt.models.behavior.http.errors.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.lt.models.behavior.http.errors.ErrorsPackage;
import com.ibm.rational.test.lt.models.behavior.http.errors.HTTPErrorType;
import com.ibm.rational.test.lt.models.behavior.http.errors.HTTPPageTitleVPErrorType;
import com.ibm.rational.test.lt.models.behavior.http.errors.HTTPResponseCodeVPErrorType;
import com.ibm.rational.test.lt.models.behavior.http.errors.HTTPResponseSizeVPErrorType;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)} to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.http.errors.ErrorsPackage
 * @generated
 */
public class ErrorsSwitch<T> extends Switch<T> {
	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static ErrorsPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ErrorsSwitch() {
		if (modelPackage == null) {
			modelPackage = ErrorsPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @parameter ePackage the package in question.
	 * @return whether this is a switch for the given package.
	 * @generated
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		if (ePackage == modelPackage) {
			return true;
		}
		return false;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case 0: {
				HTTPResponseCodeVPErrorType httpResponseCodeVPErrorType = (HTTPResponseCodeVPErrorType)theEObject;
				T result = caseHTTPResponseCodeVPErrorType(httpResponseCodeVPErrorType);
				if (result == null) result = caseHTTPErrorType(httpResponseCodeVPErrorType);
				if (result == null) result = caseCBErrorType(httpResponseCodeVPErrorType);
				if (result == null) result = caseCBBlock(httpResponseCodeVPErrorType);
				if (result == null) result = caseCBBlockElement(httpResponseCodeVPErrorType);
				if (result == null) result = caseCBErrorHost(httpResponseCodeVPErrorType);
				if (result == null) result = caseCBActionElement(httpResponseCodeVPErrorType);
				if (result == null) result = caseCBEdit(httpResponseCodeVPErrorType);
				if (result == null) result = caseCBNamedElement(httpResponseCodeVPErrorType);
				if (result == null) result = caseCBCloneable(httpResponseCodeVPErrorType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				HTTPErrorType httpErrorType = (HTTPErrorType)theEObject;
				T result = caseHTTPErrorType(httpErrorType);
				if (result == null) result = caseCBErrorType(httpErrorType);
				if (result == null) result = caseCBBlock(httpErrorType);
				if (result == null) result = caseCBBlockElement(httpErrorType);
				if (result == null) result = caseCBErrorHost(httpErrorType);
				if (result == null) result = caseCBActionElement(httpErrorType);
				if (result == null) result = caseCBEdit(httpErrorType);
				if (result == null) result = caseCBNamedElement(httpErrorType);
				if (result == null) result = caseCBCloneable(httpErrorType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				HTTPPageTitleVPErrorType httpPageTitleVPErrorType = (HTTPPageTitleVPErrorType)theEObject;
				T result = caseHTTPPageTitleVPErrorType(httpPageTitleVPErrorType);
				if (result == null) result = caseHTTPErrorType(httpPageTitleVPErrorType);
				if (result == null) result = caseCBErrorType(httpPageTitleVPErrorType);
				if (result == null) result = caseCBBlock(httpPageTitleVPErrorType);
				if (result == null) result = caseCBBlockElement(httpPageTitleVPErrorType);
				if (result == null) result = caseCBErrorHost(httpPageTitleVPErrorType);
				if (result == null) result = caseCBActionElement(httpPageTitleVPErrorType);
				if (result == null) result = caseCBEdit(httpPageTitleVPErrorType);
				if (result == null) result = caseCBNamedElement(httpPageTitleVPErrorType);
				if (result == null) result = caseCBCloneable(httpPageTitleVPErrorType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				HTTPResponseSizeVPErrorType httpResponseSizeVPErrorType = (HTTPResponseSizeVPErrorType)theEObject;
				T result = caseHTTPResponseSizeVPErrorType(httpResponseSizeVPErrorType);
				if (result == null) result = caseHTTPErrorType(httpResponseSizeVPErrorType);
				if (result == null) result = caseCBErrorType(httpResponseSizeVPErrorType);
				if (result == null) result = caseCBBlock(httpResponseSizeVPErrorType);
				if (result == null) result = caseCBBlockElement(httpResponseSizeVPErrorType);
				if (result == null) result = caseCBErrorHost(httpResponseSizeVPErrorType);
				if (result == null) result = caseCBActionElement(httpResponseSizeVPErrorType);
				if (result == null) result = caseCBEdit(httpResponseSizeVPErrorType);
				if (result == null) result = caseCBNamedElement(httpResponseSizeVPErrorType);
				if (result == null) result = caseCBCloneable(httpResponseSizeVPErrorType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.http.errors.HTTPResponseCodeVPErrorType <em>HTTP Response Code VP Error Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Response Code VP Error Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPResponseCodeVPErrorType(HTTPResponseCodeVPErrorType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.http.errors.HTTPErrorType <em>HTTP Error Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Error Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPErrorType(HTTPErrorType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.http.errors.HTTPPageTitleVPErrorType <em>HTTP Page Title VP Error Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Page Title VP Error Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPPageTitleVPErrorType(HTTPPageTitleVPErrorType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.http.errors.HTTPResponseSizeVPErrorType <em>HTTP Response Size VP Error Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Response Size VP Error Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPResponseSizeVPErrorType(HTTPResponseSizeVPErrorType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.common.models.behavior.CBNamedElement <em>CB Named Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Named Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBNamedElement(CBNamedElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.common.models.behavior.edit.CBCloneable <em>CB Cloneable</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Cloneable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBCloneable(CBCloneable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.common.models.behavior.CBActionElement <em>CB Action Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Action Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBActionElement(CBActionElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.common.models.behavior.edit.CBEdit <em>CB Edit</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Edit</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBEdit(CBEdit object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.common.models.behavior.CBBlockElement <em>CB Block Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Block Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBBlockElement(CBBlockElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.common.models.behavior.errors.CBErrorHost <em>CB Error Host</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Error Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBErrorHost(CBErrorHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.common.models.behavior.CBBlock <em>CB Block</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Block</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBBlock(CBBlock object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.common.models.behavior.errors.CBErrorType <em>CB Error Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Error Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBErrorType(CBErrorType object) {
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
	@Override
	public T defaultCase(EObject object) {
		return null;
	}

} //ErrorsSwitch
