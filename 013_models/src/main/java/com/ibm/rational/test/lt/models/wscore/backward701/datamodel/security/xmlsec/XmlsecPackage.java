package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.XmlsecPackageImpl;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model of the security algorithms of the 7.0.1 web-service model: its
 * classes (numbered as XmlsecPackageImpl creates them) and their features.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecFactory
 * @generated
 */
public interface XmlsecPackage extends EPackage {
	String eNAME = "xmlsec"; //$NON-NLS-1$

	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/backward701/datamodel/security/xmlsec.ecore"; //$NON-NLS-1$

	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec"; //$NON-NLS-1$

	XmlsecPackage eINSTANCE = XmlsecPackageImpl.init();

	int XML_ENCRYPTION = 0;

	int XML_SECURITY_ALGORITHM = 1;

	int XML_SIGNATURE = 2;

	int XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR = 3;

	int USER_NAME_TOKEN = 4;

	int SECURITY_ALGORITHM = 5;

	int X509_KEY = 6;

	int KEY_INFORMATION = 7;

	int RAW_KEY = 8;

	int XML_ADD_ALGORITHM = 9;

	int TIME_STAMPS = 10;

	int SAML_ASSERTION = 11;

	int SAML_SIGNATURE = 12;

	int SECURITY_PORT_STORE = 13;

	int SECURITY_PORT_CONFIGURATION = 14;

	int CUSTOM_SECURITY_ALGORITHM = 15;

	int I_SECURITY_ALGORITHM = 16;

	int I_CHAINED_ALGORITHM = 17;

	EClass getXMLEncryption();

	EAttribute getXMLEncryption_SymetricEncodingAlgorithmName();

	EAttribute getXMLEncryption_EncryptMode();

	EAttribute getXMLEncryption_TransportKeyIdentifier();

	EClass getXmlSecurityAlgorithm();

	EAttribute getXmlSecurityAlgorithm_KeyIdentifierType();

	EClass getXmlSignature();

	EAttribute getXmlSignature_SignatureAlgorithmName();

	EAttribute getXmlSignature_SignatureCanonicalization();

	EClass getXmlSecurityAlgorithmWithNodeSelector();

	EAttribute getXmlSecurityAlgorithmWithNodeSelector_XpathPartSelection();

	EAttribute getXmlSecurityAlgorithmWithNodeSelector_UseXpathPartSelection();

	EReference getXmlSecurityAlgorithmWithNodeSelector_KeyInformation();

	EClass getUserNameToken();

	EAttribute getUserNameToken_PasswordType();

	EAttribute getUserNameToken_PassWord();

	EAttribute getUserNameToken_UseID();

	EAttribute getUserNameToken_Id();

	EClass getSecurityAlgorithm();

	EAttribute getSecurityAlgorithm_ActorName();

	EAttribute getSecurityAlgorithm_UseActor();

	EAttribute getSecurityAlgorithm_MustUnderstand();

	EClass getX509Key();

	EAttribute getX509Key_PassWord();

	EAttribute getX509Key_KeyStoreAliasName();

	EClass getKeyInformation();

	EAttribute getKeyInformation_Name();

	EClass getRawKey();

	EAttribute getRawKey_RawKey();

	EClass getXmlAddAlgorithm();

	EClass getTimeStamps();

	EAttribute getTimeStamps_Ttl();

	EAttribute getTimeStamps_Unit();

	EClass getSAMLAssertion();

	EAttribute getSAMLAssertion_Assertion();

	EClass getSAMLSignature();

	EAttribute getSAMLSignature_UseSenderVouches();

	EAttribute getSAMLSignature_UseKeyHolder();

	EAttribute getSAMLSignature_Issuer();

	EAttribute getSAMLSignature_SubjectNameId();

	EAttribute getSAMLSignature_SubjectNameIdQualifier();

	EReference getSAMLSignature_Issuerkey();

	EClass getSecurityPortStore();

	EReference getSecurityPortStore_SecurityPortConfiguration();

	EClass getSecurityPortConfiguration();

	EAttribute getSecurityPortConfiguration_AliasName();

	EReference getSecurityPortConfiguration_IChainedAlgorithm();

	EClass getCustomSecurityAlgorithm();

	EAttribute getCustomSecurityAlgorithm_ClassName();

	EAttribute getCustomSecurityAlgorithm_AlgorithmName();

	EReference getCustomSecurityAlgorithm_SimpleProperty();

	EClass getISecurityAlgorithm();

	EClass getIChainedAlgorithm();

	EReference getIChainedAlgorithm_Nextprocess();

	XmlsecFactory getXmlsecFactory();

	/** The literals of the classes and features. @generated */
	interface Literals {
		EClass XML_ENCRYPTION = eINSTANCE.getXMLEncryption();

		EAttribute XML_ENCRYPTION__SYMETRIC_ENCODING_ALGORITHM_NAME = eINSTANCE.getXMLEncryption_SymetricEncodingAlgorithmName();

		EAttribute XML_ENCRYPTION__ENCRYPT_MODE = eINSTANCE.getXMLEncryption_EncryptMode();

		EAttribute XML_ENCRYPTION__TRANSPORT_KEY_IDENTIFIER = eINSTANCE.getXMLEncryption_TransportKeyIdentifier();

		EClass XML_SECURITY_ALGORITHM = eINSTANCE.getXmlSecurityAlgorithm();

		EAttribute XML_SECURITY_ALGORITHM__KEY_IDENTIFIER_TYPE = eINSTANCE.getXmlSecurityAlgorithm_KeyIdentifierType();

		EClass XML_SIGNATURE = eINSTANCE.getXmlSignature();

		EAttribute XML_SIGNATURE__SIGNATURE_ALGORITHM_NAME = eINSTANCE.getXmlSignature_SignatureAlgorithmName();

		EAttribute XML_SIGNATURE__SIGNATURE_CANONICALIZATION = eINSTANCE.getXmlSignature_SignatureCanonicalization();

		EClass XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR = eINSTANCE.getXmlSecurityAlgorithmWithNodeSelector();

		EAttribute XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR__XPATH_PART_SELECTION = eINSTANCE.getXmlSecurityAlgorithmWithNodeSelector_XpathPartSelection();

		EAttribute XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR__USE_XPATH_PART_SELECTION = eINSTANCE.getXmlSecurityAlgorithmWithNodeSelector_UseXpathPartSelection();

		EReference XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR__KEY_INFORMATION = eINSTANCE.getXmlSecurityAlgorithmWithNodeSelector_KeyInformation();

		EClass USER_NAME_TOKEN = eINSTANCE.getUserNameToken();

		EAttribute USER_NAME_TOKEN__PASSWORD_TYPE = eINSTANCE.getUserNameToken_PasswordType();

		EAttribute USER_NAME_TOKEN__PASS_WORD = eINSTANCE.getUserNameToken_PassWord();

		EAttribute USER_NAME_TOKEN__USE_ID = eINSTANCE.getUserNameToken_UseID();

		EAttribute USER_NAME_TOKEN__ID = eINSTANCE.getUserNameToken_Id();

		EClass SECURITY_ALGORITHM = eINSTANCE.getSecurityAlgorithm();

		EAttribute SECURITY_ALGORITHM__ACTOR_NAME = eINSTANCE.getSecurityAlgorithm_ActorName();

		EAttribute SECURITY_ALGORITHM__USE_ACTOR = eINSTANCE.getSecurityAlgorithm_UseActor();

		EAttribute SECURITY_ALGORITHM__MUST_UNDERSTAND = eINSTANCE.getSecurityAlgorithm_MustUnderstand();

		EClass X509_KEY = eINSTANCE.getX509Key();

		EAttribute X509_KEY__PASS_WORD = eINSTANCE.getX509Key_PassWord();

		EAttribute X509_KEY__KEY_STORE_ALIAS_NAME = eINSTANCE.getX509Key_KeyStoreAliasName();

		EClass KEY_INFORMATION = eINSTANCE.getKeyInformation();

		EAttribute KEY_INFORMATION__NAME = eINSTANCE.getKeyInformation_Name();

		EClass RAW_KEY = eINSTANCE.getRawKey();

		EAttribute RAW_KEY__RAW_KEY = eINSTANCE.getRawKey_RawKey();

		EClass XML_ADD_ALGORITHM = eINSTANCE.getXmlAddAlgorithm();

		EClass TIME_STAMPS = eINSTANCE.getTimeStamps();

		EAttribute TIME_STAMPS__TTL = eINSTANCE.getTimeStamps_Ttl();

		EAttribute TIME_STAMPS__UNIT = eINSTANCE.getTimeStamps_Unit();

		EClass SAML_ASSERTION = eINSTANCE.getSAMLAssertion();

		EAttribute SAML_ASSERTION__ASSERTION = eINSTANCE.getSAMLAssertion_Assertion();

		EClass SAML_SIGNATURE = eINSTANCE.getSAMLSignature();

		EAttribute SAML_SIGNATURE__USE_SENDER_VOUCHES = eINSTANCE.getSAMLSignature_UseSenderVouches();

		EAttribute SAML_SIGNATURE__USE_KEY_HOLDER = eINSTANCE.getSAMLSignature_UseKeyHolder();

		EAttribute SAML_SIGNATURE__ISSUER = eINSTANCE.getSAMLSignature_Issuer();

		EAttribute SAML_SIGNATURE__SUBJECT_NAME_ID = eINSTANCE.getSAMLSignature_SubjectNameId();

		EAttribute SAML_SIGNATURE__SUBJECT_NAME_ID_QUALIFIER = eINSTANCE.getSAMLSignature_SubjectNameIdQualifier();

		EReference SAML_SIGNATURE__ISSUERKEY = eINSTANCE.getSAMLSignature_Issuerkey();

		EClass SECURITY_PORT_STORE = eINSTANCE.getSecurityPortStore();

		EReference SECURITY_PORT_STORE__SECURITY_PORT_CONFIGURATION = eINSTANCE.getSecurityPortStore_SecurityPortConfiguration();

		EClass SECURITY_PORT_CONFIGURATION = eINSTANCE.getSecurityPortConfiguration();

		EAttribute SECURITY_PORT_CONFIGURATION__ALIAS_NAME = eINSTANCE.getSecurityPortConfiguration_AliasName();

		EReference SECURITY_PORT_CONFIGURATION__I_CHAINED_ALGORITHM = eINSTANCE.getSecurityPortConfiguration_IChainedAlgorithm();

		EClass CUSTOM_SECURITY_ALGORITHM = eINSTANCE.getCustomSecurityAlgorithm();

		EAttribute CUSTOM_SECURITY_ALGORITHM__CLASS_NAME = eINSTANCE.getCustomSecurityAlgorithm_ClassName();

		EAttribute CUSTOM_SECURITY_ALGORITHM__ALGORITHM_NAME = eINSTANCE.getCustomSecurityAlgorithm_AlgorithmName();

		EReference CUSTOM_SECURITY_ALGORITHM__SIMPLE_PROPERTY = eINSTANCE.getCustomSecurityAlgorithm_SimpleProperty();

		EClass I_SECURITY_ALGORITHM = eINSTANCE.getISecurityAlgorithm();

		EClass I_CHAINED_ALGORITHM = eINSTANCE.getIChainedAlgorithm();

		EReference I_CHAINED_ALGORITHM__NEXTPROCESS = eINSTANCE.getIChainedAlgorithm_Nextprocess();

	}

} //XmlsecPackage
