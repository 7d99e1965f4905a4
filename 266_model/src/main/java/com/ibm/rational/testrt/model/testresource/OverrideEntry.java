package com.ibm.rational.testrt.model.testresource;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Override Entry</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.OverrideEntry#getKey <em>Key</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.OverrideEntry#getValue <em>Value</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getOverrideEntry()
 * @model
 * @generated
 */
public interface OverrideEntry extends EObject {
	/**
   * Returns the value of the '<em><b>Key</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The map key
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Key</em>' attribute.
   * @see #setKey(String)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getOverrideEntry_Key()
   * @model
   * @generated
   */
	String getKey();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.OverrideEntry#getKey <em>Key</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Key</em>' attribute.
   * @see #getKey()
   * @generated
   */
	void setKey(String value);

	/**
   * Returns the value of the '<em><b>Value</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The map value
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Value</em>' containment reference.
   * @see #setValue(OverrideValue)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getOverrideEntry_Value()
   * @model containment="true" resolveProxies="true"
   * @generated
   */
	OverrideValue getValue();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.OverrideEntry#getValue <em>Value</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Value</em>' containment reference.
   * @see #getValue()
   * @generated
   */
	void setValue(OverrideValue value);

} // OverrideEntry
