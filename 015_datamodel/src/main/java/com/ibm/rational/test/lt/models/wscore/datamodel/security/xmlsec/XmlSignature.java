package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import org.w3c.dom.Document;

/**
 * XML Signature
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage#getXmlSignature()
 * @model
 * @generated
 */
public interface XmlSignature extends XmlSecurityAlgorithmWithNodeSelector {
	/**
	 * Returns the value of the '<em><b>Signature Algorithm Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Signature Algorithm Name</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Signature Algorithm Name</em>' attribute.
	 * @see #setSignatureAlgorithmName(ReferencedString)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage#getXmlSignature_SignatureAlgorithmName()
	 * @model required="true"
	 * @generated
	 */
	ReferencedString getSignatureAlgorithmName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature#getSignatureAlgorithmName <em>Signature Algorithm Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Signature Algorithm Name</em>' attribute.
	 * @see #getSignatureAlgorithmName()
	 * @generated
	 */
	void setSignatureAlgorithmName(ReferencedString value);
	/**
	 * @generated NOT
	 */
	void setSignatureAlgorithmName(String algo);
	
	/**
	 * Returns the value of the '<em><b>Signature Canonicalization</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Signature Canonicalization</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Signature Canonicalization</em>' attribute.
	 * @see #setSignatureCanonicalization(ReferencedString)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage#getXmlSignature_SignatureCanonicalization()
	 * @model required="true"
	 * @generated
	 */
	ReferencedString getSignatureCanonicalization();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature#getSignatureCanonicalization <em>Signature Canonicalization</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Signature Canonicalization</em>' attribute.
	 * @see #getSignatureCanonicalization()
	 * @generated
	 */
	void setSignatureCanonicalization(ReferencedString value);
	/** 
	 * @generated NOT
	 */
	void setSignatureCanonicalization(String algo);

	/**
	 * @generated NOT
	 */
	boolean verifySignature(Document doc2Check,KeystoreManager defaultKeyStoreManager) ;
	/**
	 * @generated NOT
	 */
	public abstract String[] getSignatureAlgorithmNames();
	/**
	 * @generated NOT
	 */
	public abstract String[] getCanonicalizationAlgorithms();
	
} // XmlSignature
