package com.ibm.rational.test.lt.models.wscore.datamodel.security;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.utils.IStream;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Key Configuration</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration#getPassWord <em>Pass Word</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration#getResourceProxy <em>Resource Proxy</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage#getKeyConfiguration()
 * @model
 * @generated
 */
public interface KeyConfiguration extends IStream{
	/**
	 * Returns the value of the '<em><b>Pass Word</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Pass Word</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Pass Word</em>' attribute.
	 * @see #setPassWord(String)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage#getKeyConfiguration_PassWord()
	 * @model
	 * @generated
	 */
	String getPassWord();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration#getPassWord <em>Pass Word</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Pass Word</em>' attribute.
	 * @see #getPassWord()
	 * @generated
	 */
	void setPassWord(String value);

	/**
	 * Returns the value of the '<em><b>Resource Proxy</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Resource Proxy</em>' containment reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Resource Proxy</em>' containment reference.
	 * @see #setResourceProxy(ResourceProxy)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage#getKeyConfiguration_ResourceProxy()
	 * @model containment="true" resolveProxies="false" changeable="false"
	 * @generated
	 */
	ResourceProxy getResourceProxy();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration#getResourceProxy <em>Resource Proxy</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Resource Proxy</em>' containment reference.
	 * @see #getResourceProxy()
	 * @generated
	 */
	void setResourceProxy(ResourceProxy value);

} // KeyConfiguration
