package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Run Index Entry</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.RunIndexEntry#getRunPath <em>Run Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.RunIndexEntry#getStatus <em>Status</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.RunIndexEntry#getTestSuitePath <em>Test Suite Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.RunIndexEntry#getTestResourcePath <em>Test Resource Path</em>}</li>
 * </ul>
 * </p>
 *
 * @model abstract="true"
 * @noimplement This interface is not intended to be implemented by clients.
 * @generated
 */
public interface RunIndexEntry extends EObject {
	
	/**
	 * Returns the value of the '<em><b>Run Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Run Path</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Run Path</em>' attribute.
	 * @see #setRunPath(String)
	 * @model
	 * @generated
	 */
	String getRunPath();
	
	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.RunIndexEntry#getRunPath <em>Run Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Run Path</em>' attribute.
	 * @see #getRunPath()
	 * @generated
	 */
	void setRunPath(String value);

	/**
	 * Returns the value of the '<em><b>Status</b></em>' attribute.
	 * The literals are from the enumeration {@link com.ibm.rational.testrt.model.datatypes.CheckStatus}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Status</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Status</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.CheckStatus
	 * @see #setStatus(CheckStatus)
	 * @model
	 * @generated
	 */
	CheckStatus getStatus();
	
	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.RunIndexEntry#getStatus <em>Status</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Status</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.CheckStatus
	 * @see #getStatus()
	 * @generated
	 */
	void setStatus(CheckStatus value);

	/**
	 * Returns the value of the '<em><b>Test Suite Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Test Suite Path</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Test Suite Path</em>' attribute.
	 * @model
	 * @generated
	 */
	String getTestSuitePath();
	
	/**
	 * Returns the value of the '<em><b>Test Resource Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Test Resource Path</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Test Resource Path</em>' attribute.
	 * @see #setTestResourcePath(String)
	 * @model
	 * @generated
	 */
	String getTestResourcePath();
	
	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.RunIndexEntry#getTestResourcePath <em>Test Resource Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Test Resource Path</em>' attribute.
	 * @see #getTestResourcePath()
	 * @generated
	 */
	void setTestResourcePath(String value);

} // RunIndexEntry
