/*
 * Describes, for the Eclipse Modeling Framework (EMF), the metamodel of a set of SOAP-style
 * security steps: XML encryption and signature, user-name tokens, time stamps, SAML assertions and
 * signatures, key stores, custom algorithms and per-port configurations that chain them. Each
 * class has an int ID from 0 to 17, and each feature has an int index within its class. A class's
 * features start with the indices it shares with the more general classes, then its own, and its
 * FEATURE_COUNT is the next free index. The getters return the EClass, EReference or EAttribute
 * objects themselves, taken from the single eINSTANCE. Literals caches those same objects as
 * constants.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.XmlsecPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface XmlsecPackage extends EPackage {
	/**
	 * Package name as EMF reports it through getName.
	 */
	String eNAME = "xmlsec"; //$NON-NLS-1$

	/**
	 * Namespace URI that identifies this package, e.g. in EMF's package registry and in serialized
	 * model files, so changing it breaks reading files saved with the old value.
	 */
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore"; //$NON-NLS-1$

	/**
	 * Namespace prefix written for this package's elements when EMF serializes a model to XML.
	 */
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec"; //$NON-NLS-1$

	/**
	 * Built by the impl's init() the first time this interface is initialized. Every Literals
	 * constant is read from this instance, so Literals cannot be used without it.
	 */
	XmlsecPackage eINSTANCE = XmlsecPackageImpl
			.init();

	/**
	 * Class IDs run from 0 to 17 with no repeats; the two interface-like classes take the last
	 * two, 16 and 17.
	 */
	int ISECURITY_ALGORITHM = 16;

	/**
	 * Zero features: this class only groups the others, and adds nothing that can be read or set.
	 */
	int ISECURITY_ALGORITHM_FEATURE_COUNT = 0;

	int ICHAINED_ALGORITHM = 17;

	/**
	 * Every class that has nextprocess keeps it at index 0, so the same slot links one step to the
	 * next across all algorithm kinds.
	 */
	int ICHAINED_ALGORITHM__NEXTPROCESS = 0;

	int ICHAINED_ALGORITHM_FEATURE_COUNT = 1;

	/**
	 * SecurityAlgorithm adds three features, at indices 1 to 3, after nextprocess; every class
	 * below that reuses them keeps the same indices.
	 */
	int SECURITY_ALGORITHM = 5;

	int SECURITY_ALGORITHM__NEXTPROCESS = 0;

	int SECURITY_ALGORITHM__ACTOR_NAME = 1;

	int SECURITY_ALGORITHM__USE_ACTOR = 2;

	int SECURITY_ALGORITHM__MUST_UNDERSTAND = 3;

	int SECURITY_ALGORITHM_FEATURE_COUNT = 4;

	/**
	 * XmlSecurityAlgorithm keeps indices 0 to 3 and adds keyIdentifierType at 4, giving a count of
	 * 5.
	 */
	int XML_SECURITY_ALGORITHM = 1;

	int XML_SECURITY_ALGORITHM__NEXTPROCESS = 0;

	int XML_SECURITY_ALGORITHM__ACTOR_NAME = 1;

	int XML_SECURITY_ALGORITHM__USE_ACTOR = 2;

	int XML_SECURITY_ALGORITHM__MUST_UNDERSTAND = 3;

	int XML_SECURITY_ALGORITHM__KEY_IDENTIFIER_TYPE = 4;

	int XML_SECURITY_ALGORITHM_FEATURE_COUNT = 5;

	/**
	 * Node-selector classes add XPath part selection, its on/off flag and key information at 5 to
	 * 7, after the XmlSecurityAlgorithm indices 0 to 4, so the count is 8.
	 */
	int XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR = 3;

	int XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR__NEXTPROCESS = 0;

	int XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR__ACTOR_NAME = 1;

	int XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR__USE_ACTOR = 2;

	int XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR__MUST_UNDERSTAND = 3;

	int XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR__KEY_IDENTIFIER_TYPE = 4;

	int XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR__XPATH_PART_SELECTION = 5;

	int XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR__USE_XPATH_PART_SELECTION = 6;

	int XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR__KEY_INFORMATION = 7;

	int XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR_FEATURE_COUNT = 8;

	/**
	 * XML encryption reuses all eight node-selector indices and adds three of its own at 8 to 10:
	 * 8 + 3 gives the feature count 11.
	 */
	int XML_ENCRYPTION = 0;

	int XML_ENCRYPTION__NEXTPROCESS = 0;

	int XML_ENCRYPTION__ACTOR_NAME = 1;

	int XML_ENCRYPTION__USE_ACTOR = 2;

	int XML_ENCRYPTION__MUST_UNDERSTAND = 3;

	int XML_ENCRYPTION__KEY_IDENTIFIER_TYPE = 4;

	int XML_ENCRYPTION__XPATH_PART_SELECTION = 5;

	int XML_ENCRYPTION__USE_XPATH_PART_SELECTION = 6;

	int XML_ENCRYPTION__KEY_INFORMATION = 7;

	int XML_ENCRYPTION__SYMETRIC_ENCODING_ALGORITHM_NAME = 8;

	int XML_ENCRYPTION__ENCRYPT_MODE = 9;

	int XML_ENCRYPTION__TRANSPORT_KEY_IDENTIFIER = 10;

	int XML_ENCRYPTION_FEATURE_COUNT = 11;

	/**
	 * XML signature, like encryption, starts from the eight node-selector indices; its algorithm
	 * name and canonicalization sit at 8 and 9, giving 10.
	 */
	int XML_SIGNATURE = 2;

	int XML_SIGNATURE__NEXTPROCESS = 0;

	int XML_SIGNATURE__ACTOR_NAME = 1;

	int XML_SIGNATURE__USE_ACTOR = 2;

	int XML_SIGNATURE__MUST_UNDERSTAND = 3;

	int XML_SIGNATURE__KEY_IDENTIFIER_TYPE = 4;

	int XML_SIGNATURE__XPATH_PART_SELECTION = 5;

	int XML_SIGNATURE__USE_XPATH_PART_SELECTION = 6;

	int XML_SIGNATURE__KEY_INFORMATION = 7;

	int XML_SIGNATURE__SIGNATURE_ALGORITHM_NAME = 8;

	int XML_SIGNATURE__SIGNATURE_CANONICALIZATION = 9;

	int XML_SIGNATURE_FEATURE_COUNT = 10;

	/**
	 * This class keeps only indices 0 to 3 from SecurityAlgorithm and adds nothing, so its count
	 * is 4.
	 */
	int XML_ADD_ALGORITHM = 9;

	int XML_ADD_ALGORITHM__NEXTPROCESS = 0;

	int XML_ADD_ALGORITHM__ACTOR_NAME = 1;

	int XML_ADD_ALGORITHM__USE_ACTOR = 2;

	int XML_ADD_ALGORITHM__MUST_UNDERSTAND = 3;

	int XML_ADD_ALGORITHM_FEATURE_COUNT = 4;

	/**
	 * The user-name token keeps indices 0 to 3 and puts its five own features at 4 to 8.
	 */
	int USER_NAME_TOKEN = 4;

	int USER_NAME_TOKEN__NEXTPROCESS = 0;

	int USER_NAME_TOKEN__ACTOR_NAME = 1;

	int USER_NAME_TOKEN__USE_ACTOR = 2;

	int USER_NAME_TOKEN__MUST_UNDERSTAND = 3;

	int USER_NAME_TOKEN__NAME = 4;

	int USER_NAME_TOKEN__PASSWORD_TYPE = 5;

	int USER_NAME_TOKEN__PASS_WORD = 6;

	int USER_NAME_TOKEN__USE_ID = 7;

	int USER_NAME_TOKEN__ID = 8;

	int USER_NAME_TOKEN_FEATURE_COUNT = 9;

	/**
	 * Key classes have no nextprocess; name sits at index 0 here and in both X509 and raw keys.
	 */
	int KEY_INFORMATION = 7;

	int KEY_INFORMATION__NAME = 0;

	int KEY_INFORMATION_FEATURE_COUNT = 1;

	/**
	 * X509 key keeps name at 0 and adds password and key-store alias at 1 and 2.
	 */
	int X509_KEY = 6;

	int X509_KEY__NAME = 0;

	int X509_KEY__PASS_WORD = 1;

	int X509_KEY__KEY_STORE_ALIAS_NAME = 2;

	int X509_KEY_FEATURE_COUNT = 3;

	int RAW_KEY = 8;

	int RAW_KEY__NAME = 0;

	int RAW_KEY__RAW_KEY = 1;

	int RAW_KEY_FEATURE_COUNT = 2;

	/**
	 * Time stamps keep indices 0 to 3 and put TTL and its unit at 4 and 5.
	 */
	int TIME_STAMPS = 10;

	int TIME_STAMPS__NEXTPROCESS = 0;

	int TIME_STAMPS__ACTOR_NAME = 1;

	int TIME_STAMPS__USE_ACTOR = 2;

	int TIME_STAMPS__MUST_UNDERSTAND = 3;

	int TIME_STAMPS__TTL = 4;

	int TIME_STAMPS__UNIT = 5;

	int TIME_STAMPS_FEATURE_COUNT = 6;

	/**
	 * A SAML assertion keeps indices 0 to 3 and adds the assertion at 4.
	 */
	int SAML_ASSERTION = 11;

	int SAML_ASSERTION__NEXTPROCESS = 0;

	int SAML_ASSERTION__ACTOR_NAME = 1;

	int SAML_ASSERTION__USE_ACTOR = 2;

	int SAML_ASSERTION__MUST_UNDERSTAND = 3;

	int SAML_ASSERTION__ASSERTION = 4;

	int SAML_ASSERTION_FEATURE_COUNT = 5;

	/**
	 * SAML signature repeats XmlSignature's indices 0 to 9 unchanged, so those constants address
	 * the same slots here, then adds six features at 10 to 15: 10 + 6 gives 16.
	 */
	int SAML_SIGNATURE = 12;

	int SAML_SIGNATURE__NEXTPROCESS = 0;

	int SAML_SIGNATURE__ACTOR_NAME = 1;

	int SAML_SIGNATURE__USE_ACTOR = 2;

	int SAML_SIGNATURE__MUST_UNDERSTAND = 3;

	int SAML_SIGNATURE__KEY_IDENTIFIER_TYPE = 4;

	int SAML_SIGNATURE__XPATH_PART_SELECTION = 5;

	int SAML_SIGNATURE__USE_XPATH_PART_SELECTION = 6;

	int SAML_SIGNATURE__KEY_INFORMATION = 7;

	int SAML_SIGNATURE__SIGNATURE_ALGORITHM_NAME = 8;

	int SAML_SIGNATURE__SIGNATURE_CANONICALIZATION = 9;

	int SAML_SIGNATURE__USE_SENDER_VOUCHES = 10;

	int SAML_SIGNATURE__USE_KEY_HOLDER = 11;

	int SAML_SIGNATURE__ISSUER = 12;

	int SAML_SIGNATURE__SUBJECT_NAME_ID = 13;

	int SAML_SIGNATURE__SUBJECT_NAME_ID_QUALIFIER = 14;

	int SAML_SIGNATURE__ISSUERKEY = 15;

	int SAML_SIGNATURE_FEATURE_COUNT = 16;

	/**
	 * The store holds the port configurations at its only index, 0.
	 */
	int SECURITY_PORT_STORE = 13;

	int SECURITY_PORT_STORE__SECURITY_PORT_CONFIGURATION = 0;

	int SECURITY_PORT_STORE_FEATURE_COUNT = 1;

	/**
	 * Each port configuration pairs an alias name (index 0) with the chained algorithm it applies
	 * (index 1).
	 */
	int SECURITY_PORT_CONFIGURATION = 14;

	int SECURITY_PORT_CONFIGURATION__ALIAS_NAME = 0;

	int SECURITY_PORT_CONFIGURATION__ICHAINED_ALGORITHM = 1;

	int SECURITY_PORT_CONFIGURATION_FEATURE_COUNT = 2;

	/**
	 * Custom algorithms keep only nextprocess at 0 and none of the actor or mustUnderstand
	 * indices, so class name, algorithm name and simple property take 1 to 3.
	 */
	int CUSTOM_SECURITY_ALGORITHM = 15;

	int CUSTOM_SECURITY_ALGORITHM__NEXTPROCESS = 0;

	int CUSTOM_SECURITY_ALGORITHM__CLASS_NAME = 1;

	int CUSTOM_SECURITY_ALGORITHM__ALGORITHM_NAME = 2;

	int CUSTOM_SECURITY_ALGORITHM__SIMPLE_PROPERTY = 3;

	int CUSTOM_SECURITY_ALGORITHM_FEATURE_COUNT = 4;

	/**
	 * Each getter hands back the shared metaobject from eINSTANCE; the Literals constants below
	 * hold these same results.
	 */
	EClass getXMLEncryption();

	/**
	 * An EReference, not an EAttribute, so the value is a linked model object rather than a plain
	 * string; several name-like features below are EReferences in the same way.
	 */
	EReference getXMLEncryption_SymetricEncodingAlgorithmName();

	/**
	 * An EAttribute, holding a plain data value rather than a linked object.
	 */
	EAttribute getXMLEncryption_EncryptMode();

	EReference getXMLEncryption_TransportKeyIdentifier();

	EClass getXmlSecurityAlgorithm();

	EReference getXmlSecurityAlgorithm_KeyIdentifierType();

	EClass getXmlSignature();

	EReference getXmlSignature_SignatureAlgorithmName();

	EReference getXmlSignature_SignatureCanonicalization();

	EClass getXmlSecurityAlgorithmWithNodeSelector();

	EReference getXmlSecurityAlgorithmWithNodeSelector_XpathPartSelection();

	EAttribute getXmlSecurityAlgorithmWithNodeSelector_UseXpathPartSelection();

	EReference getXmlSecurityAlgorithmWithNodeSelector_KeyInformation();

	EClass getUserNameToken();

	EReference getUserNameToken_PasswordType();

	EReference getUserNameToken_PassWord();

	EAttribute getUserNameToken_UseID();

	EReference getUserNameToken_Id();

	EClass getSecurityAlgorithm();

	EReference getSecurityAlgorithm_ActorName();

	EAttribute getSecurityAlgorithm_UseActor();

	EAttribute getSecurityAlgorithm_MustUnderstand();

	EClass getX509Key();

	EReference getX509Key_PassWord();

	EAttribute getX509Key_KeyStoreAliasName();

	EClass getKeyInformation();

	EReference getKeyInformation_Name();

	EClass getRawKey();

	EReference getRawKey_RawKey();

	EClass getXmlAddAlgorithm();

	EClass getTimeStamps();

	EReference getTimeStamps_Ttl();

	EAttribute getTimeStamps_Unit();

	EClass getSAMLAssertion();

	EReference getSAMLAssertion_Assertion();

	EClass getSAMLSignature();

	EAttribute getSAMLSignature_UseSenderVouches();

	EAttribute getSAMLSignature_UseKeyHolder();

	EReference getSAMLSignature_Issuer();

	EReference getSAMLSignature_SubjectNameId();

	EReference getSAMLSignature_SubjectNameIdQualifier();

	EReference getSAMLSignature_Issuerkey();

	EClass getSecurityPortStore();

	EReference getSecurityPortStore_SecurityPortConfiguration();

	EClass getSecurityPortConfiguration();

	EAttribute getSecurityPortConfiguration_AliasName();

	EReference getSecurityPortConfiguration_IChainedAlgorithm();

	EClass getCustomSecurityAlgorithm();

	EReference getCustomSecurityAlgorithm_ClassName();

	EReference getCustomSecurityAlgorithm_AlgorithmName();

	EReference getCustomSecurityAlgorithm_SimpleProperty();

	/**
	 * Metaobjects for the two classes with IDs 16 and 17, the ones the other algorithm classes
	 * build on.
	 */
	EClass getISecurityAlgorithm();

	EClass getIChainedAlgorithm();

	/** The later model's classes (their features are read by name). */
	EClass getEncryptedKeyAlgorithm();

	/**
	 * Like the class above, this one has no ID constant or Literals entry here, so code reaches it
	 * only through this getter.
	 */
	EClass getAdressingAlgorithm();

	EClass getPolicyAlgorithm();

	EClass getReferenceKey();

	EClass getXmlHeadersAlgorithm();

	/**
	 * The reference stored at index 0 of every class that declares NEXTPROCESS.
	 */
	EReference getIChainedAlgorithm_Nextprocess();

	/**
	 * Factory for creating instances of this package's classes.
	 */
	XmlsecFactory getXmlsecFactory();

	/**
	 * Constant aliases of the getter results, filled once when this nested interface is first
	 * initialized, by reading eINSTANCE.
	 */
	public interface Literals {
		/**
		 * Each constant keeps the name of the matching int ID above, but holds the EClass or
		 * feature object itself instead of its number.
		 */
		EClass XML_ENCRYPTION = eINSTANCE.getXMLEncryption();

		EReference XML_ENCRYPTION__SYMETRIC_ENCODING_ALGORITHM_NAME = eINSTANCE
				.getXMLEncryption_SymetricEncodingAlgorithmName();

		EAttribute XML_ENCRYPTION__ENCRYPT_MODE = eINSTANCE
				.getXMLEncryption_EncryptMode();

		EReference XML_ENCRYPTION__TRANSPORT_KEY_IDENTIFIER = eINSTANCE
				.getXMLEncryption_TransportKeyIdentifier();

		EClass XML_SECURITY_ALGORITHM = eINSTANCE.getXmlSecurityAlgorithm();

		EReference XML_SECURITY_ALGORITHM__KEY_IDENTIFIER_TYPE = eINSTANCE
				.getXmlSecurityAlgorithm_KeyIdentifierType();

		EClass XML_SIGNATURE = eINSTANCE.getXmlSignature();

		EReference XML_SIGNATURE__SIGNATURE_ALGORITHM_NAME = eINSTANCE
				.getXmlSignature_SignatureAlgorithmName();

		EReference XML_SIGNATURE__SIGNATURE_CANONICALIZATION = eINSTANCE
				.getXmlSignature_SignatureCanonicalization();

		EClass XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR = eINSTANCE
				.getXmlSecurityAlgorithmWithNodeSelector();

		EReference XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR__XPATH_PART_SELECTION = eINSTANCE
				.getXmlSecurityAlgorithmWithNodeSelector_XpathPartSelection();

		EAttribute XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR__USE_XPATH_PART_SELECTION = eINSTANCE
				.getXmlSecurityAlgorithmWithNodeSelector_UseXpathPartSelection();

		EReference XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR__KEY_INFORMATION = eINSTANCE
				.getXmlSecurityAlgorithmWithNodeSelector_KeyInformation();

		EClass USER_NAME_TOKEN = eINSTANCE.getUserNameToken();

		EReference USER_NAME_TOKEN__PASSWORD_TYPE = eINSTANCE
				.getUserNameToken_PasswordType();

		EReference USER_NAME_TOKEN__PASS_WORD = eINSTANCE
				.getUserNameToken_PassWord();

		EAttribute USER_NAME_TOKEN__USE_ID = eINSTANCE.getUserNameToken_UseID();

		EReference USER_NAME_TOKEN__ID = eINSTANCE.getUserNameToken_Id();

		EClass SECURITY_ALGORITHM = eINSTANCE.getSecurityAlgorithm();

		EReference SECURITY_ALGORITHM__ACTOR_NAME = eINSTANCE
				.getSecurityAlgorithm_ActorName();

		EAttribute SECURITY_ALGORITHM__USE_ACTOR = eINSTANCE
				.getSecurityAlgorithm_UseActor();

		EAttribute SECURITY_ALGORITHM__MUST_UNDERSTAND = eINSTANCE
				.getSecurityAlgorithm_MustUnderstand();

		EClass X509_KEY = eINSTANCE.getX509Key();

		EReference X509_KEY__PASS_WORD = eINSTANCE.getX509Key_PassWord();

		EAttribute X509_KEY__KEY_STORE_ALIAS_NAME = eINSTANCE
				.getX509Key_KeyStoreAliasName();

		EClass KEY_INFORMATION = eINSTANCE.getKeyInformation();

		EReference KEY_INFORMATION__NAME = eINSTANCE.getKeyInformation_Name();

		EClass RAW_KEY = eINSTANCE.getRawKey();

		EReference RAW_KEY__RAW_KEY = eINSTANCE.getRawKey_RawKey();

		EClass XML_ADD_ALGORITHM = eINSTANCE.getXmlAddAlgorithm();

		EClass TIME_STAMPS = eINSTANCE.getTimeStamps();

		EReference TIME_STAMPS__TTL = eINSTANCE.getTimeStamps_Ttl();

		EAttribute TIME_STAMPS__UNIT = eINSTANCE.getTimeStamps_Unit();

		EClass SAML_ASSERTION = eINSTANCE.getSAMLAssertion();

		EReference SAML_ASSERTION__ASSERTION = eINSTANCE
				.getSAMLAssertion_Assertion();

		EClass SAML_SIGNATURE = eINSTANCE.getSAMLSignature();

		EAttribute SAML_SIGNATURE__USE_SENDER_VOUCHES = eINSTANCE
				.getSAMLSignature_UseSenderVouches();

		EAttribute SAML_SIGNATURE__USE_KEY_HOLDER = eINSTANCE
				.getSAMLSignature_UseKeyHolder();

		EReference SAML_SIGNATURE__ISSUER = eINSTANCE.getSAMLSignature_Issuer();

		EReference SAML_SIGNATURE__SUBJECT_NAME_ID = eINSTANCE
				.getSAMLSignature_SubjectNameId();

		EReference SAML_SIGNATURE__SUBJECT_NAME_ID_QUALIFIER = eINSTANCE
				.getSAMLSignature_SubjectNameIdQualifier();

		EReference SAML_SIGNATURE__ISSUERKEY = eINSTANCE
				.getSAMLSignature_Issuerkey();

		EClass SECURITY_PORT_STORE = eINSTANCE.getSecurityPortStore();

		EReference SECURITY_PORT_STORE__SECURITY_PORT_CONFIGURATION = eINSTANCE
				.getSecurityPortStore_SecurityPortConfiguration();

		EClass SECURITY_PORT_CONFIGURATION = eINSTANCE
				.getSecurityPortConfiguration();

		EAttribute SECURITY_PORT_CONFIGURATION__ALIAS_NAME = eINSTANCE
				.getSecurityPortConfiguration_AliasName();

		EReference SECURITY_PORT_CONFIGURATION__ICHAINED_ALGORITHM = eINSTANCE
				.getSecurityPortConfiguration_IChainedAlgorithm();

		EClass CUSTOM_SECURITY_ALGORITHM = eINSTANCE
				.getCustomSecurityAlgorithm();

		EReference CUSTOM_SECURITY_ALGORITHM__CLASS_NAME = eINSTANCE
				.getCustomSecurityAlgorithm_ClassName();

		EReference CUSTOM_SECURITY_ALGORITHM__ALGORITHM_NAME = eINSTANCE
				.getCustomSecurityAlgorithm_AlgorithmName();

		EReference CUSTOM_SECURITY_ALGORITHM__SIMPLE_PROPERTY = eINSTANCE
				.getCustomSecurityAlgorithm_SimpleProperty();

		/**
		 * Reads the same object that getISecurityAlgorithm returns, so identity comparisons with
		 * that getter's result hold.
		 */
		EClass ISECURITY_ALGORITHM = eINSTANCE.getISecurityAlgorithm();

		EClass ICHAINED_ALGORITHM = eINSTANCE.getIChainedAlgorithm();

		/**
		 * Last constant; like the others it is read once, so if eINSTANCE's metaobjects were
		 * replaced later these fields would still hold the earlier objects.
		 */
		EReference ICHAINED_ALGORITHM__NEXTPROCESS = eINSTANCE
				.getIChainedAlgorithm_Nextprocess();

	}

}
