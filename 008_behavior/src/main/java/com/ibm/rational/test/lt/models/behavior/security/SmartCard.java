package com.ibm.rational.test.lt.models.behavior.security;

import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Smart Card</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.SmartCard#getPin <em>Pin</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.SmartCard#getAlias <em>Alias</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getSmartCard()
 * @model
 * @generated
 */
public interface SmartCard extends LTBlock, SubstituterHost {
	/**
	 * Returns the value of the '<em><b>Pin</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Pin</em>' attribute.
	 * @see #setPin(String)
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getSmartCard_Pin()
	 * @model
	 * @generated
	 */
	String getPin();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.security.SmartCard#getPin <em>Pin</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Pin</em>' attribute.
	 * @see #getPin()
	 * @generated
	 */
	void setPin(String value);

	/**
	 * Returns the value of the '<em><b>Alias</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Alias</em>' attribute.
	 * @see #setAlias(String)
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getSmartCard_Alias()
	 * @model
	 * @generated
	 */
	String getAlias();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.security.SmartCard#getAlias <em>Alias</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Alias</em>' attribute.
	 * @see #getAlias()
	 * @generated
	 */
	void setAlias(String value);

} // SmartCard
