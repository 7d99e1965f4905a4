package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

/**
 * A raw key
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage#getRawKey()
 * @model
 * @generated
 */
public interface RawKey extends KeyInformation {
	/**
	 * Returns the value of the '<em><b>Raw Key</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Raw Key</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Raw Key</em>' attribute.
	 * @see #setRawKey(ReferencedString)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage#getRawKey_RawKey()
	 * @model required="true"
	 * @generated
	 */
	ReferencedString getRawKey();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey#getRawKey <em>Raw Key</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Raw Key</em>' attribute.
	 * @see #getRawKey()
	 * @generated
	 */
	void setRawKey(ReferencedString value);
	/**
	 * sets the raw key
	 * @param rawKey
	 * @generated NOT
	 */
	void setRawKey(String rawKey);
	/**
	 * sets the raw key 
	 * @param rawKey 
	 * @generated NOT
	 */
	void setRawKey(byte[] rawKey);
	/**
	 * @return the key as byte[]
	 * @generated NOT
	 */
	byte[] getRawKeyAsBytes ();
} // RawKey
