package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Var Assignment</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment#isTrimValue
 * <em>Trim Value</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment#getTrimValueRegex
 * <em>Trim Value Regex</em>}</li>
 * </ul>
 * </p>
 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getVarAssignment()
 * @model
 * @generated
 */
public interface VarAssignment extends TestStep, CBVarSet
{
	/**
	 * Returns the value of the '<em><b>Trim Value</b></em>' attribute. The
	 * default value is <code>"true"</code>. <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Trim Value</em>' attribute isn't clear, there
	 * really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Trim Value</em>' attribute.
	 * @see #setTrimValue(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getVarAssignment_TrimValue()
	 * @model default="true"
	 * @generated
	 */
	boolean isTrimValue();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment#isTrimValue
	 * <em>Trim Value</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @param value the new value of the '<em>Trim Value</em>' attribute.
	 * @see #isTrimValue()
	 * @generated
	 */
	void setTrimValue(boolean value);

	/**
	 * Returns the value of the '<em><b>Trim Value Regex</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Trim Value Regex</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Trim Value Regex</em>' attribute.
	 * @see #setTrimValueRegex(String)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getVarAssignment_TrimValueRegex()
	 * @model
	 * @generated
	 */
	String getTrimValueRegex();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment#getTrimValueRegex
	 * <em>Trim Value Regex</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @param value the new value of the '<em>Trim Value Regex</em>' attribute.
	 * @see #getTrimValueRegex()
	 * @generated
	 */
	void setTrimValueRegex(String value);

} // VarAssignment
