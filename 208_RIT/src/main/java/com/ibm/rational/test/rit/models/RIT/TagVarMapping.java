package com.ibm.rational.test.rit.models.RIT;

import com.ibm.rational.test.common.models.behavior.CBBlock;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Tag Var Mapping</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.rit.models.RIT.TagVarMapping#getVariableName <em>Variable Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.rit.models.RIT.TagVarMapping#getMode <em>Mode</em>}</li>
 *   <li>{@link com.ibm.rational.test.rit.models.RIT.TagVarMapping#getTagName <em>Tag Name</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.test.rit.models.RIT.RITPackage#getTagVarMapping()
 * @model kind="class"
 * @generated
 */
public interface TagVarMapping extends CBBlock
{
	/**
	 * Returns the value of the '<em><b>Variable Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Variable Name</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Variable Name</em>' attribute.
	 * @see #setVariableName(String)
	 * @see com.ibm.rational.test.rit.models.RIT.RITPackage#getTagVarMapping_VariableName()
	 * @model required="true"
	 * @generated
	 */
	String getVariableName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.rit.models.RIT.TagVarMapping#getVariableName <em>Variable Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Variable Name</em>' attribute.
	 * @see #getVariableName()
	 * @generated
	 */
	void setVariableName(String value);

	/**
	 * Returns the value of the '<em><b>Mode</b></em>' attribute.
	 * The default value is <code>"IN"</code>.
	 * The literals are from the enumeration {@link com.ibm.rational.test.rit.models.RIT.TagMode}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Mode</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Mode</em>' attribute.
	 * @see com.ibm.rational.test.rit.models.RIT.TagMode
	 * @see #setMode(TagMode)
	 * @see com.ibm.rational.test.rit.models.RIT.RITPackage#getTagVarMapping_Mode()
	 * @model default="IN" required="true"
	 * @generated
	 */
	TagMode getMode();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.rit.models.RIT.TagVarMapping#getMode <em>Mode</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Mode</em>' attribute.
	 * @see com.ibm.rational.test.rit.models.RIT.TagMode
	 * @see #getMode()
	 * @generated
	 */
	void setMode(TagMode value);

	/**
	 * Returns the value of the '<em><b>Tag Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Tag Name</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Tag Name</em>' attribute.
	 * @see #setTagName(String)
	 * @see com.ibm.rational.test.rit.models.RIT.RITPackage#getTagVarMapping_TagName()
	 * @model required="true"
	 * @generated
	 */
	String getTagName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.rit.models.RIT.TagVarMapping#getTagName <em>Tag Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Tag Name</em>' attribute.
	 * @see #getTagName()
	 * @generated
	 */
	void setTagName(String value);

} // TagVarMapping
