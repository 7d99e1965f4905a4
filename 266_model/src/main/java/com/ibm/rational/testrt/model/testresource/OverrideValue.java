package com.ibm.rational.testrt.model.testresource;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Override Value</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.OverrideValue#getIsOverrided <em>Is Overrided</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.OverrideValue#getValue_2 <em>Value 2</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getOverrideValue()
 * @model
 * @generated
 */
public interface OverrideValue extends EObject {
	/**
   * Returns the value of the '<em><b>Is Overrided</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * Defaults to false
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Is Overrided</em>' attribute.
   * @see #setIsOverrided(Boolean)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getOverrideValue_IsOverrided()
   * @model default="false" required="true"
   * @generated
   */
	Boolean getIsOverrided();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.OverrideValue#getIsOverrided <em>Is Overrided</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Is Overrided</em>' attribute.
   * @see #getIsOverrided()
   * @generated
   */
	void setIsOverrided(Boolean value);

	/**
   * Returns the value of the '<em><b>Value 2</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * Meaningful if isOverrided is true
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Value 2</em>' attribute.
   * @see #setValue(String)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getOverrideValue_Value()
   * @model dataType="com.ibm.rational.testrt.model.datatypes.OverridableString"
   *        extendedMetaData="kind='element' name='value' namespace='##targetNamespace'"
   * @generated
   */
	String getValue();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.OverrideValue#getValue_2 <em>Value 2</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Value 2</em>' attribute.
   * @see #getValue()
   * @generated
   */
	void setValue(String value);

} // OverrideValue
