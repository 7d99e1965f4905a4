package com.ibm.rational.test.lt.models.behavior.common;

import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>LT Arm Enabled</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled#isArmEnabled <em>Arm Enabled</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTArmEnabled()
 * @model abstract="true"
 * @generated
 */
public interface LTArmEnabled extends CBArmEnabled {
	/**
	 * Returns the value of the '<em><b>Arm Enabled</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Arm Enabled</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Arm Enabled</em>' attribute.
	 * @see #setArmEnabled(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTArmEnabled_ArmEnabled()
	 * @model
	 * @generated
	 */
	boolean isArmEnabled();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled#isArmEnabled <em>Arm Enabled</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Arm Enabled</em>' attribute.
	 * @see #isArmEnabled()
	 * @generated
	 */
	void setArmEnabled(boolean value);

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	CBArmEnabled getArmEnabledAncestor();

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	boolean containsArmEnabled();

} // LTArmEnabled
