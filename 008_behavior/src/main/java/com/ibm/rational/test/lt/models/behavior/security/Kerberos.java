package com.ibm.rational.test.lt.models.behavior.security;

import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFileProxy;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Kerberos</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getUserID <em>User ID</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getPassword <em>Password</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getRealm <em>Realm</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getAttachedFileProxy <em>Attached File Proxy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getAttachedFile <em>Attached File</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getServerRealm <em>Server Realm</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getKDC <em>KDC</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getServerKDC <em>Server KDC</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getKerberos()
 * @model
 * @generated
 */
public interface Kerberos extends LTBlock, SubstituterHost {
	/**
	 * Returns the value of the '<em><b>User ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>User ID</em>' attribute.
	 * @see #setUserID(String)
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getKerberos_UserID()
	 * @model
	 * @generated
	 */
	String getUserID();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getUserID <em>User ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>User ID</em>' attribute.
	 * @see #getUserID()
	 * @generated
	 */
	void setUserID(String value);

	/**
	 * Returns the value of the '<em><b>Password</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Password</em>' attribute.
	 * @see #setPassword(String)
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getKerberos_Password()
	 * @model
	 * @generated
	 */
	String getPassword();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getPassword <em>Password</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Password</em>' attribute.
	 * @see #getPassword()
	 * @generated
	 */
	void setPassword(String value);

	/**
	 * Returns the value of the '<em><b>Realm</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Realm</em>' attribute.
	 * @see #setRealm(String)
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getKerberos_Realm()
	 * @model
	 * @generated
	 */
	String getRealm();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getRealm <em>Realm</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Realm</em>' attribute.
	 * @see #getRealm()
	 * @generated
	 */
	void setRealm(String value);

	/**
	 * Returns the value of the '<em><b>Attached File Proxy</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Attached File Proxy</em>' containment reference.
	 * @see #setAttachedFileProxy(AttachedFileProxy)
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getKerberos_AttachedFileProxy()
	 * @model containment="true"
	 * @generated
	 */
	AttachedFileProxy getAttachedFileProxy();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getAttachedFileProxy <em>Attached File Proxy</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Attached File Proxy</em>' containment reference.
	 * @see #getAttachedFileProxy()
	 * @generated
	 */
	void setAttachedFileProxy(AttachedFileProxy value);

	/**
	 * Returns the value of the '<em><b>Attached File</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Attached File</em>' reference.
	 * @see #setAttachedFile(AttachedFile)
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getKerberos_AttachedFile()
	 * @model resolveProxies="true" transient="true" changeable="false" volatile="true"
	 * @generated
	 */
	AttachedFile getAttachedFile();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getAttachedFile <em>Attached File</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Attached File</em>' reference.
	 * @see #getAttachedFile()
	 * @generated
	 */
	void setAttachedFile(AttachedFile value);

	/**
	 * Returns the value of the '<em><b>Server Realm</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Server Realm</em>' attribute.
	 * @see #setServerRealm(String)
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getKerberos_ServerRealm()
	 * @model
	 * @generated
	 */
	String getServerRealm();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getServerRealm <em>Server Realm</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Server Realm</em>' attribute.
	 * @see #getServerRealm()
	 * @generated
	 */
	void setServerRealm(String value);

	/**
	 * Returns the value of the '<em><b>KDC</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>KDC</em>' attribute.
	 * @see #setKDC(String)
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getKerberos_KDC()
	 * @model
	 * @generated
	 */
	String getKDC();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getKDC <em>KDC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>KDC</em>' attribute.
	 * @see #getKDC()
	 * @generated
	 */
	void setKDC(String value);

	/**
	 * Returns the value of the '<em><b>Server KDC</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Server KDC</em>' attribute.
	 * @see #setServerKDC(String)
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityPackage#getKerberos_ServerKDC()
	 * @model
	 * @generated
	 */
	String getServerKDC();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getServerKDC <em>Server KDC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Server KDC</em>' attribute.
	 * @see #getServerKDC()
	 * @generated
	 */
	void setServerKDC(String value);

} // Kerberos
