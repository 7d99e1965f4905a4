package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.MoebActionErrorType;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.MoebErrorType;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.MoebFatalErrorType;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance
 * hierarchy. It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the
 * inheritance hierarchy until a non-null result is returned, which is the
 * result of the switch. <!-- end-user-doc -->
 * 
 * @see com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsPackage
 * @generated
 */
public class ErrorsSwitch<T> extends Switch<T> {
	/**
	 * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static ErrorsPackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public ErrorsSwitch() {
		if (modelPackage == null) {
			modelPackage = ErrorsPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @parameter ePackage the package in question.
	 * @return whether this is a switch for the given package.
	 * @generated
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		if (ePackage == modelPackage) { return true; }
		return false;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns
	 * a non null result; it yields that result. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
		case 0: {
			MoebErrorType moebErrorType = (MoebErrorType) theEObject;
			T result = caseMoebErrorType(moebErrorType);
			if (result == null) {
				result = caseCBErrorType(moebErrorType);
			}
			if (result == null) {
				result = caseCBBlock(moebErrorType);
			}
			if (result == null) {
				result = caseCBBlockElement(moebErrorType);
			}
			if (result == null) {
				result = caseCBErrorHost(moebErrorType);
			}
			if (result == null) {
				result = caseCBActionElement(moebErrorType);
			}
			if (result == null) {
				result = caseCBEdit(moebErrorType);
			}
			if (result == null) {
				result = caseCBNamedElement(moebErrorType);
			}
			if (result == null) {
				result = caseCBCloneable(moebErrorType);
			}
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case 1: {
			MoebActionErrorType moebActionErrorType = (MoebActionErrorType) theEObject;
			T result = caseMoebActionErrorType(moebActionErrorType);
			if (result == null) {
				result = caseMoebErrorType(moebActionErrorType);
			}
			if (result == null) {
				result = caseCBErrorType(moebActionErrorType);
			}
			if (result == null) {
				result = caseCBBlock(moebActionErrorType);
			}
			if (result == null) {
				result = caseCBBlockElement(moebActionErrorType);
			}
			if (result == null) {
				result = caseCBErrorHost(moebActionErrorType);
			}
			if (result == null) {
				result = caseCBActionElement(moebActionErrorType);
			}
			if (result == null) {
				result = caseCBEdit(moebActionErrorType);
			}
			if (result == null) {
				result = caseCBNamedElement(moebActionErrorType);
			}
			if (result == null) {
				result = caseCBCloneable(moebActionErrorType);
			}
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case 2: {
			MoebFatalErrorType moebFatalErrorType = (MoebFatalErrorType) theEObject;
			T result = caseMoebFatalErrorType(moebFatalErrorType);
			if (result == null) {
				result = caseMoebErrorType(moebFatalErrorType);
			}
			if (result == null) {
				result = caseCBErrorType(moebFatalErrorType);
			}
			if (result == null) {
				result = caseCBBlock(moebFatalErrorType);
			}
			if (result == null) {
				result = caseCBBlockElement(moebFatalErrorType);
			}
			if (result == null) {
				result = caseCBErrorHost(moebFatalErrorType);
			}
			if (result == null) {
				result = caseCBActionElement(moebFatalErrorType);
			}
			if (result == null) {
				result = caseCBEdit(moebFatalErrorType);
			}
			if (result == null) {
				result = caseCBNamedElement(moebFatalErrorType);
			}
			if (result == null) {
				result = caseCBCloneable(moebFatalErrorType);
			}
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		default:
			return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Moeb Error Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Moeb Error Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMoebErrorType(MoebErrorType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Moeb Action Error Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Moeb Action Error Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMoebActionErrorType(MoebActionErrorType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Moeb Fatal Error Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Moeb Fatal Error Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMoebFatalErrorType(MoebFatalErrorType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Named Element</em>'.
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
	 * Returns the result of interpreting the object as an instance of '<em>CB Cloneable</em>'.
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
	 * Returns the result of interpreting the object as an instance of '<em>CB Action Element</em>'.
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
	 * Returns the result of interpreting the object as an instance of '<em>CB Edit</em>'.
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
	 * Returns the result of interpreting the object as an instance of '<em>CB Block Element</em>'.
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
	 * Returns the result of interpreting the object as an instance of '<em>CB Errors Host</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Errors Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBErrorHost(CBErrorHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Block</em>'.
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
	 * Returns the result of interpreting the object as an instance of '<em>CB Error Type</em>'.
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
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	@Override
	public T defaultCase(EObject object) {
		return null;
	}

}
