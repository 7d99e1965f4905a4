package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.XmlsecFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a
 * create method for each non-abstract class of the model. <!-- end-user-doc -->
 * 
 */
public interface XmlsecFactory extends EFactory {
	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 */
	XmlsecFactory eINSTANCE = XmlsecFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>XML Encryption</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>XML Encryption</em>'.
	 * 
	 */
	XMLEncryption createXMLEncryption();

	/**
	 * Returns a new object of class '<em>Xml Signature</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Xml Signature</em>'.
	 * 
	 */
	XmlSignature createXmlSignature();

	/**
	 * Returns a new object of class '<em>Xml Security Algorithm With Node Selector</em>'
	 * .
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Xml Security Algorithm With Node Selector</em>'
	 *         .
	 * 
	 */
	XmlSecurityAlgorithmWithNodeSelector createXmlSecurityAlgorithmWithNodeSelector();

	/**
	 * Returns a new object of class '<em>User Name Token</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>User Name Token</em>'.
	 * 
	 */
	UserNameToken createUserNameToken();

	/**
	 * Returns a new object of class '<em>X509 Key</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>X509 Key</em>'.
	 * 
	 */
	X509Key createX509Key();

	/**
	 * Returns a new object of class '<em>Raw Key</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Raw Key</em>'.
	 * 
	 */
	RawKey createRawKey();

	/**
	 * Returns a new object of class '<em>Time Stamps</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Time Stamps</em>'.
	 * 
	 */
	TimeStamps createTimeStamps();

	/**
	 * Returns a new object of class '<em>SAML Assertion</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>SAML Assertion</em>'.
	 * 
	 */
	SAMLAssertion createSAMLAssertion();

	/**
	 * Returns a new object of class '<em>SAML Signature</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>SAML Signature</em>'.
	 * 
	 */
	SAMLSignature createSAMLSignature();

	/**
	 * Returns a new object of class '<em>Security Port Store</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Security Port Store</em>'.
	 * 
	 */
	SecurityPortStore createSecurityPortStore();

	/**
	 * Returns a new object of class '<em>Security Port Configuration</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Security Port Configuration</em>'.
	 * 
	 */
	SecurityPortConfiguration createSecurityPortConfiguration();

	/**
	 * Returns a new object of class '<em>Custom Security Algorithm</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Custom Security Algorithm</em>'.
	 * 
	 */
	CustomSecurityAlgorithm createCustomSecurityAlgorithm();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the package supported by this factory.
	 * 
	 */
	XmlsecPackage getXmlsecPackage();

}
