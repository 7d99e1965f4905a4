package com.ibm.rational.test.lt.models.behavior.security;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Security</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.SecurityContainer#getKerberos <em>Kerberos</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.SecurityContainer#getSmartCard <em>Smart Card</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getSecurityContainer()
 * @model
 * @generated
 */
public interface SecurityContainer extends LTBlock {
	/**
	 * Returns the value of the '<em><b>Kerberos</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Kerberos</em>' containment reference.
	 * @see #setKerberos(Kerberos)
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getSecurityContainer_Kerberos()
	 * @model containment="true" resolveProxies="false"
	 * @generated
	 */
	Kerberos getKerberos();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.security.SecurityContainer#getKerberos <em>Kerberos</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Kerberos</em>' containment reference.
	 * @see #getKerberos()
	 * @generated
	 */
	void setKerberos(Kerberos value);

	/**
	 * Returns the value of the '<em><b>Smart Card</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Smart Card</em>' containment reference.
	 * @see #setSmartCard(SmartCard)
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getSecurityContainer_SmartCard()
	 * @model containment="true" resolveProxies="false"
	 * @generated
	 */
	SmartCard getSmartCard();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.security.SecurityContainer#getSmartCard <em>Smart Card</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Smart Card</em>' containment reference.
	 * @see #getSmartCard()
	 * @generated
	 */
	void setSmartCard(SmartCard value);

} // SecurityContainer
