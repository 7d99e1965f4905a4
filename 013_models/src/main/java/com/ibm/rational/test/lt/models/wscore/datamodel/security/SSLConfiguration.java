package com.ibm.rational.test.lt.models.wscore.datamodel.security;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>SSL Configuration</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration#getAlias <em>Alias</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration#getAlwaysTrueTrustStore <em>Always True Trust Store</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration#getKey <em>Key</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration#getTrust <em>Trust</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration#getUseKeyStore <em>Use Key Store</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage#getSSLConfiguration()
 * @model
 * @generated
 */
public interface SSLConfiguration extends EObject {
	/**
	 * Returns the value of the '<em><b>Alias</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Alias</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Alias</em>' attribute.
	 * @see #setAlias(String)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage#getSSLConfiguration_Alias()
	 * @model changeable="false"
	 * @generated
	 */
	String getAlias();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration#getAlias <em>Alias</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Alias</em>' attribute.
	 * @see #getAlias()
	 * @generated
	 */
	void setAlias(String value);

	/**
	 * Returns the value of the '<em><b>Always True Trust Store</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Always True Trust Store</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Always True Trust Store</em>' attribute.
	 * @see #setAlwaysTrueTrustStore(Boolean)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage#getSSLConfiguration_AlwaysTrueTrustStore()
	 * @model default="true"
	 * @generated
	 */
	Boolean getAlwaysTrueTrustStore();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration#getAlwaysTrueTrustStore <em>Always True Trust Store</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Always True Trust Store</em>' attribute.
	 * @see #getAlwaysTrueTrustStore()
	 * @generated
	 */
	void setAlwaysTrueTrustStore(Boolean value);

	/**
	 * Returns the value of the '<em><b>Key</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Key</em>' containment reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Key</em>' containment reference.
	 * @see #setKey(KeyConfiguration)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage#getSSLConfiguration_Key()
	 * @model containment="true"
	 * @generated
	 */
	KeyConfiguration getKey();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration#getKey <em>Key</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Key</em>' containment reference.
	 * @see #getKey()
	 * @generated
	 */
	void setKey(KeyConfiguration value);

	/**
	 * Returns the value of the '<em><b>Trust</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Trust</em>' containment reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Trust</em>' containment reference.
	 * @see #setTrust(KeyConfiguration)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage#getSSLConfiguration_Trust()
	 * @model containment="true"
	 * @generated
	 */
	KeyConfiguration getTrust();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration#getTrust <em>Trust</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Trust</em>' containment reference.
	 * @see #getTrust()
	 * @generated
	 */
	void setTrust(KeyConfiguration value);

	/**
	 * Returns the value of the '<em><b>Use Key Store</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Use Key Store</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Use Key Store</em>' attribute.
	 * @see #setUseKeyStore(Boolean)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage#getSSLConfiguration_UseKeyStore()
	 * @model default="false"
	 * @generated
	 */
	Boolean getUseKeyStore();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration#getUseKeyStore <em>Use Key Store</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Use Key Store</em>' attribute.
	 * @see #getUseKeyStore()
	 * @generated
	 */
	void setUseKeyStore(Boolean value);

	/** Whether the trust store is narrowed to one of its aliases, the selected trust alias. */
	boolean isUseTrustAlias();

	void setUseTrustAlias(boolean value);

	/** The alias of the trust store that is trusted; its value is empty until one is set. */
	ReferencedString getSelectedTrustAlias();

	void setSelectedTrustAlias(String value);
} // SSLConfiguration
