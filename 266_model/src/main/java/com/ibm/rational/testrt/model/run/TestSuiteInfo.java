package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.testsuite.Requirement;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Suite Info</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteInfo#getRequirements <em>Requirements</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteInfo#getTestedFiles <em>Tested Files</em>}</li>
 * </ul>
 * </p>
 *
 * @model
 * @noimplement This interface is not intended to be implemented by clients.
 * @generated
 */
public interface TestSuiteInfo extends EObject {
	
	/**
	 * Returns the value of the '<em><b>Requirements</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.testsuite.Requirement}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Requirements</em>' containment reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Requirements</em>' containment reference list.
	 * @model containment="true"
	 * @generated
	 */
	EList<Requirement> getRequirements();
	
	/**
	 * Returns the value of the '<em><b>Tested Files</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.run.TestedFile}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Tested Files</em>' containment reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Tested Files</em>' containment reference list.
	 * @model containment="true"
	 * @generated
	 */
	EList<TestedFile> getTestedFiles();

} // TestSuiteInfo
