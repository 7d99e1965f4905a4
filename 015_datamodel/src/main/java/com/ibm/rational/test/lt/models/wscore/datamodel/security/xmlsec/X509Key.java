package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

/**
 * Encription, Decryption or Signature X509 Key with pair privateKey, certificate
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage#getX509Key()
 * @model
 * @generated
 */
public interface X509Key extends KeyInformation {
	/**
	 * Returns the value of the '<em><b>Pass Word</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Pass Word</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Pass Word</em>' attribute.
	 * @see #setPassWord(ReferencedString)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage#getX509Key_PassWord()
	 * @model required="true"
	 * @generated
	 */
	ReferencedString getPassWord();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key#getPassWord <em>Pass Word</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Pass Word</em>' attribute.
	 * @see #getPassWord()
	 * @generated
	 */
	void setPassWord(ReferencedString value);
	/**
	 * @generated NOT
	 */
	void setPassWord(String password);
	
	/**
	 * Returns the value of the '<em><b>Key Store Alias Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Key Store Alias Name</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Key Store Alias Name</em>' attribute.
	 * @see #setKeyStoreAliasName(String)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage#getX509Key_KeyStoreAliasName()
	 * @model required="true"
	 * @generated
	 */
	String getKeyStoreAliasName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key#getKeyStoreAliasName <em>Key Store Alias Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Key Store Alias Name</em>' attribute.
	 * @see #getKeyStoreAliasName()
	 * @generated
	 */
	void setKeyStoreAliasName(String value);
	

} // X509Key
