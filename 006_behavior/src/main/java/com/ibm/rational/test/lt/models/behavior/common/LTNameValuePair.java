package com.ibm.rational.test.lt.models.behavior.common;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>LT Name Value Pair</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair#getValue <em>Value</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTNameValuePair()
 * @model
 * @generated
 */
public interface LTNameValuePair extends com.ibm.rational.test.common.models.behavior.CBNameValuePair {
	/**
	 * Returns the value of the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Value</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Value</em>' attribute.
	 * @see #setValue(String)
	 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTNameValuePair_Value()
	 * @model
	 * @generated
	 */
	String getValue();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair#getValue <em>Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Value</em>' attribute.
	 * @see #getValue()
	 * @generated
	 */
	void setValue(String value);

} // LTNameValuePair
