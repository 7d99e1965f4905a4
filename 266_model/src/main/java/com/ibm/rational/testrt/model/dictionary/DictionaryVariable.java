package com.ibm.rational.testrt.model.dictionary;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.dictionary.value.DictionaryValue;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.VarType;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Variable</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#get_dictionary <em>Dictionary</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getNature <em>Nature</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getValue <em>Value</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getType <em>Type</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getStructFields <em>Struct Fields</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getArrayRanges <em>Array Ranges</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getArrayOthers <em>Array Others</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.testrt.model.dictionary.DictionaryPackage#getDictionaryVariable()
 * @model
 * @generated
 */
public interface DictionaryVariable extends EObjectWithID {
	/**
	 * Returns the value of the '<em><b>Dictionary</b></em>' container reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Dictionary</em>' container reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Dictionary</em>' container reference.
	 * @see #set_dictionary(Dictionary)
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryPackage#getDictionaryVariable__dictionary()
	 * @model
	 * @generated
	 */
	Dictionary get_dictionary();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#get_dictionary <em>Dictionary</em>}' container reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Dictionary</em>' container reference.
	 * @see #get_dictionary()
	 * @generated
	 */
	void set_dictionary(Dictionary value);

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Name</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryPackage#getDictionaryVariable_Name()
	 * @model
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getName <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Nature</b></em>' attribute.
	 * The literals are from the enumeration {@link com.ibm.rational.testrt.model.testedvariable.VarType}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Nature</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Nature</em>' attribute.
	 * @see com.ibm.rational.testrt.model.testedvariable.VarType
	 * @see #setNature(VarType)
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryPackage#getDictionaryVariable_Nature()
	 * @model
	 * @generated
	 */
	VarType getNature();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getNature <em>Nature</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Nature</em>' attribute.
	 * @see com.ibm.rational.testrt.model.testedvariable.VarType
	 * @see #getNature()
	 * @generated
	 */
	void setNature(VarType value);

	/**
	 * Returns the value of the '<em><b>Value</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Value</em>' reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Value</em>' reference.
	 * @see #setValue(DictionaryValue)
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryPackage#getDictionaryVariable_Value()
	 * @model
	 * @generated
	 */
	DictionaryValue getValue();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getValue <em>Value</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Value</em>' reference.
	 * @see #getValue()
	 * @generated
	 */
	void setValue(DictionaryValue value);

	/**
	 * Returns the value of the '<em><b>Type</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Type</em>' reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Type</em>' reference.
	 * @see #setType(Symbol)
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryPackage#getDictionaryVariable_Type()
	 * @model
	 * @generated
	 */
	Symbol getType();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getType <em>Type</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Type</em>' reference.
	 * @see #getType()
	 * @generated
	 */
	void setType(Symbol value);

	/**
	 * Returns the value of the '<em><b>Struct Fields</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Struct Fields</em>' reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Struct Fields</em>' reference list.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryPackage#getDictionaryVariable_StructFields()
	 * @model
	 * @generated
	 */
	EList<DictionaryVariable> getStructFields();

	/**
	 * Returns the value of the '<em><b>Array Ranges</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.dictionary.DictionaryRange}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Array Ranges</em>' reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Array Ranges</em>' reference list.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryPackage#getDictionaryVariable_ArrayRanges()
	 * @model
	 * @generated
	 */
	EList<DictionaryRange> getArrayRanges();

	/**
	 * Returns the value of the '<em><b>Array Others</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Array Others</em>' reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Array Others</em>' reference.
	 * @see #setArrayOthers(DictionaryVariable)
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryPackage#getDictionaryVariable_ArrayOthers()
	 * @model
	 * @generated
	 */
	DictionaryVariable getArrayOthers();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getArrayOthers <em>Array Others</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Array Others</em>' reference.
	 * @see #getArrayOthers()
	 * @generated
	 */
	void setArrayOthers(DictionaryVariable value);

} // DictionaryVariable
