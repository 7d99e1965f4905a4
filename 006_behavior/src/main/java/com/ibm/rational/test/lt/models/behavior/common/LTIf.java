package com.ibm.rational.test.lt.models.behavior.common;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>LT If</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.LTIf#getCondition <em>Condition</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.LTIf#getFalseContainer <em>False Container</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.LTIf#getTrueContainer <em>True Container</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTIf()
 * @model
 * @generated
 */
public interface LTIf extends LTBlock, com.ibm.rational.test.common.models.behavior.CBSyncPointHost {
	/**
	 * Returns the value of the '<em><b>Condition</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Condition</em>' containment reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Condition</em>' containment reference.
	 * @see #setCondition(LTCondition)
	 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTIf_Condition()
	 * @model containment="true" required="true"
	 * @generated
	 */
	LTCondition getCondition();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.common.LTIf#getCondition <em>Condition</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Condition</em>' containment reference.
	 * @see #getCondition()
	 * @generated
	 */
	void setCondition(LTCondition value);

	/**
	 * Returns the value of the '<em><b>False Container</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>False Container</em>' containment reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>False Container</em>' containment reference.
	 * @see #setFalseContainer(LTFalseContainer)
	 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTIf_FalseContainer()
	 * @model containment="true"
	 * @generated
	 */
	LTFalseContainer getFalseContainer();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.common.LTIf#getFalseContainer <em>False Container</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>False Container</em>' containment reference.
	 * @see #getFalseContainer()
	 * @generated
	 */
	void setFalseContainer(LTFalseContainer value);

	/**
	 * Returns the value of the '<em><b>True Container</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>True Container</em>' containment reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>True Container</em>' containment reference.
	 * @see #setTrueContainer(LTTrueContainer)
	 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTIf_TrueContainer()
	 * @model containment="true"
	 * @generated
	 */
	LTTrueContainer getTrueContainer();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.common.LTIf#getTrueContainer <em>True Container</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>True Container</em>' containment reference.
	 * @see #getTrueContainer()
	 * @generated
	 */
	void setTrueContainer(LTTrueContainer value);

} // LTIf
