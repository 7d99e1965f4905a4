package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a
 * create method for each non-abstract class of the model. <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage
 * @generated
 */
public interface XmlsecFactory extends EFactory {
	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	XmlsecFactory eINSTANCE = com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.XmlsecFactoryImpl
			.init();

	/**
	 * Returns a new object of class '<em>XML Encryption</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>XML Encryption</em>'.
	 * @generated
	 */
	XMLEncryption createXMLEncryption();

	/**
	 * Returns a new object of class '<em>Xml Signature</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Xml Signature</em>'.
	 * @generated
	 */
	XmlSignature createXmlSignature();

	/**
	 * Returns a new object of class '
	 * <em>Xml Security Algorithm With Node Selector</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '
	 * 		<em>Xml Security Algorithm With Node Selector</em>'.
	 * @generated
	 */
	XmlSecurityAlgorithmWithNodeSelector createXmlSecurityAlgorithmWithNodeSelector();

	/**
	 * Returns a new object of class '<em>User Name Token</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>User Name Token</em>'.
	 * @generated
	 */
	UserNameToken createUserNameToken();

	/**
	 * Returns a new object of class '<em>X509 Key</em>'. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * @return a new object of class '<em>X509 Key</em>'.
	 * @generated
	 */
	X509Key createX509Key();

	/**
	 * Returns a new object of class '<em>Raw Key</em>'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Raw Key</em>'.
	 * @generated
	 */
	RawKey createRawKey();

	/**
	 * Returns a new object of class '<em>Time Stamps</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Time Stamps</em>'.
	 * @generated
	 */
	TimeStamps createTimeStamps();

	/**
	 * Returns a new object of class '<em>SAML Assertion</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>SAML Assertion</em>'.
	 * @generated
	 */
	SAMLAssertion createSAMLAssertion();

	/**
	 * Returns a new object of class '<em>SAML Signature</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>SAML Signature</em>'.
	 * @generated
	 */
	SAMLSignature createSAMLSignature();

	/**
	 * Returns a new object of class '<em>Security Port Store</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Security Port Store</em>'.
	 * @generated
	 */
	SecurityPortStore createSecurityPortStore();

	/**
	 * Returns a new object of class '<em>Security Port Configuration</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Security Port Configuration</em>'.
	 * @generated
	 */
	SecurityPortConfiguration createSecurityPortConfiguration();

	/**
	 * Returns a new object of class '<em>Custom Security Algorithm</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Custom Security Algorithm</em>'.
	 * @generated
	 */
	CustomSecurityAlgorithm createCustomSecurityAlgorithm();

	/** The later model's algorithms and key. */
	EncryptedKeyAlgorithm createEncryptedKeyAlgorithm();

	AdressingAlgorithm createAdressingAlgorithm();

	PolicyAlgorithm createPolicyAlgorithm();

	ReferenceKey createReferenceKey();

	XmlHeadersAlgorithm createXmlHeadersAlgorithm();

	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	XmlsecPackage getXmlsecPackage();

} // XmlsecFactory
