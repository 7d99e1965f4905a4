package com.ibm.rational.testrt.model.dictionary;

import com.ibm.rational.testrt.model.EObjectWithID;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Range</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.DictionaryRange#getBegin <em>Begin</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.DictionaryRange#getEnd <em>End</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.DictionaryRange#getVariable <em>Variable</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.testrt.model.dictionary.DictionaryPackage#getDictionaryRange()
 * @model
 * @generated
 */
public interface DictionaryRange extends EObjectWithID {
	/**
	 * Returns the value of the '<em><b>Begin</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Begin</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Begin</em>' attribute.
	 * @see #setBegin(Integer)
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryPackage#getDictionaryRange_Begin()
	 * @model
	 * @generated
	 */
	Integer getBegin();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.dictionary.DictionaryRange#getBegin <em>Begin</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Begin</em>' attribute.
	 * @see #getBegin()
	 * @generated
	 */
	void setBegin(Integer value);

	/**
	 * Returns the value of the '<em><b>End</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>End</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>End</em>' attribute.
	 * @see #setEnd(Integer)
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryPackage#getDictionaryRange_End()
	 * @model
	 * @generated
	 */
	Integer getEnd();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.dictionary.DictionaryRange#getEnd <em>End</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>End</em>' attribute.
	 * @see #getEnd()
	 * @generated
	 */
	void setEnd(Integer value);

	/**
	 * Returns the value of the '<em><b>Variable</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Variable</em>' reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Variable</em>' reference.
	 * @see #setVariable(DictionaryVariable)
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryPackage#getDictionaryRange_Variable()
	 * @model
	 * @generated
	 */
	DictionaryVariable getVariable();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.dictionary.DictionaryRange#getVariable <em>Variable</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Variable</em>' reference.
	 * @see #getVariable()
	 * @generated
	 */
	void setVariable(DictionaryVariable value);

} // DictionaryRange
