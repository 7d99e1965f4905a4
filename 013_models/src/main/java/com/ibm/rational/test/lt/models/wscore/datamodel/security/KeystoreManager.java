package com.ibm.rational.test.lt.models.wscore.datamodel.security;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Keystore Manager</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager#getKeyStoreConfiguration <em>Key Store Configuration</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage#getKeystoreManager()
 * @model
 * @generated
 */
public interface KeystoreManager extends EObject {
	/**
	 * Returns the value of the '<em><b>Key Store Configuration</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Key Store Configuration</em>' containment reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Key Store Configuration</em>' containment reference list.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage#getKeystoreManager_KeyStoreConfiguration()
	 * @model containment="true" ordered="false"
	 * @generated
	 */
	EList getKeyStoreConfiguration();

	/**
	 * get key store with supplied name if found a valid key store otherwise return null.
	 * @param name of the key store to return
	 * @return KeyStoreConfiguration found or null
	 * @model ordered="false"
	 * @generated NOT
	 */
	KeyStoreConfiguration getKeyStoreConfiguration(String name);

} // KeystoreManager
