package com.ibm.rational.testrt.model.run;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Tested File</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestedFile#getPortablePath <em>Portable Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestedFile#getVersion <em>Version</em>}</li>
 * </ul>
 * </p>
 *
 * @model
 * @noimplement This interface is not intended to be implemented by clients.
 * @generated
 */
public interface TestedFile extends EObject {
	
	/**
	 * Returns the value of the '<em><b>Portable Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Portable Path</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Portable Path</em>' attribute.
	 * @see #setPortablePath(String)
	 * @model
	 * @generated
	 */
	String getPortablePath();
	
	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.TestedFile#getPortablePath <em>Portable Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Portable Path</em>' attribute.
	 * @see #getPortablePath()
	 * @generated
	 */
	void setPortablePath(String value);

	/**
	 * Returns the value of the '<em><b>Version</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Version</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Version</em>' attribute.
	 * @see #setVersion(String)
	 * @model
	 * @generated
	 */
	String getVersion();
	
	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.TestedFile#getVersion <em>Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Version</em>' attribute.
	 * @see #getVersion()
	 * @generated
	 */
	void setVersion(String value);

} // TestedFile
