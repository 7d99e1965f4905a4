/*
 * Builds the EMF metamodel for a group of XML security settings and registers it under its
 * namespace URI. The metamodel has eighteen classes, covering encryption, signatures, user-name
 * tokens, timestamps, SAML, key descriptions, custom algorithms and a store of per-port
 * configurations. Clients reach the instance through init. It obtains this package and fifteen
 * other wscore packages, runs createPackageContents on all of them before any
 * initializePackageContents, and then freezes this one. createPackageContents fills the EClass
 * fields and their own features in a fixed order. initializePackageContents then adds supertypes,
 * names, types, multiplicities and operations, and the getters read features back by their
 * position in that order.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.ISecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlAddAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecFactory;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.AdaptationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.DatamodelPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JmsPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl.MqPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.impl.SecurityPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.SerializationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl.WsdlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;
import com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl;
import com.ibm.rational.test.lt.models.wscore.types.TypesPackage;
import com.ibm.rational.test.lt.models.wscore.types.impl.TypesPackageImpl;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;
import com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 */
public class XmlsecPackageImpl extends EPackageImpl implements XmlsecPackage {
	/**
	 * Holds the metaclass that createPackageContents builds with class id 0. Like every EClass
	 * field here, it stays null until that method runs, so the feature getters would throw
	 * NullPointerException if called earlier.
	 */
	private EClass xmlEncryptionEClass = null;

	/**
	 * Class id 1. initializePackageContents marks it abstract and an interface, so it only passes
	 * the keyIdentifierType attribute down to its subtypes.
	 */
	private EClass xmlSecurityAlgorithmEClass = null;

	/**
	 * Class id 2. Its own attributes get feature ids 8 and 9 because eight features, ids 0 to 7,
	 * come down its supertype chain.
	 */
	private EClass xmlSignatureEClass = null;

	/**
	 * Class id 3. This is a concrete class and the common supertype of XMLEncryption and
	 * XmlSignature, which inherit their required KeyInformation containment from it.
	 */
	private EClass xmlSecurityAlgorithmWithNodeSelectorEClass = null;

	/**
	 * Class id 4, the only class here with two supertypes: XmlAddAlgorithm and KeyInformation.
	 */
	private EClass userNameTokenEClass = null;

	/**
	 * Class id 5. This abstract interface carries attributes with ids 1 to 3 plus a two-argument
	 * process and unProcess, which all of its subtypes inherit.
	 */
	private EClass securityAlgorithmEClass = null;

	/**
	 * Class id 6. As a KeyInformation subtype, its own feature ids start at 1, after the inherited
	 * name attribute.
	 */
	private EClass x509KeyEClass = null;

	/**
	 * Class id 7, the abstract root of the key types, whose single attribute sits at feature id 0.
	 */
	private EClass keyInformationEClass = null;

	private EClass rawKeyEClass = null;

	/**
	 * Class id 9. It declares no features and only groups UserNameToken, TimeStamps and
	 * SAMLAssertion under SecurityAlgorithm.
	 */
	private EClass xmlAddAlgorithmEClass = null;

	private EClass timeStampsEClass = null;

	private EClass samlAssertionEClass = null;

	private EClass samlSignatureEClass = null;

	/**
	 * Class id 13. A top-level holder whose only feature is a many-valued containment of port
	 * configurations.
	 */
	private EClass securityPortStoreEClass = null;

	/**
	 * Class id 14. It pairs an alias name with exactly one contained chained algorithm.
	 */
	private EClass securityPortConfigurationEClass = null;

	/**
	 * Class id 15. It reaches IChainedAlgorithm directly rather than through SecurityAlgorithm, so
	 * it has no actorName, useActor or mustUnderstand.
	 */
	private EClass customSecurityAlgorithmEClass = null;

	/**
	 * Class id 16, the root of the algorithm hierarchy, with operations but no features.
	 */
	private EClass iSecurityAlgorithmEClass = null;

	/**
	 * Class id 17. Its single reference, nextprocess, is feature id 0 in every class below it,
	 * since each inherits it first.
	 */
	private EClass iChainedAlgorithmEClass = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecPackage#eNS_URI
	 * @see #init()
	 */
	private XmlsecPackageImpl() {
		// EPackageImpl's constructor registers the package in the global EPackage registry under
		// this URI. That is how init and initializePackageContents find it later by the same
		// string. The factory passed here is what getXmlsecFactory casts and returns.
		super("http:///com/ibm/rational/test/lt/models/wscore/backward701/datamodel/security/xmlsec.ecore", XmlsecFactory.eINSTANCE); //$NON-NLS-1$
	}

	/**
	 * Because it is static, it guards the whole class: after the first init call, later calls
	 * return whatever the registry holds for the namespace URI instead of building again.
	 */
	private static boolean isInited = false;

	/**
	 * <!-- begin-user-doc -->
	 * This method is used to initialize {@link XmlsecPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static XmlsecPackage init() {
		// The early exit for repeated or re-entrant calls reads the registry entry, not a cached
		// field, so it hands back the same object the first call registered.
		if (isInited) return (XmlsecPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/backward701/datamodel/security/xmlsec.ecore"); //$NON-NLS-1$

		// Obtain or create and register package
		XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/backward701/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/backward701/datamodel/security/xmlsec.ecore") : new XmlsecPackageImpl()); //$NON-NLS-1$ //$NON-NLS-2$

		// The flag is set before the dependent packages are fetched. Fetching one can trigger its
		// interface's eINSTANCE initialization, and if that path calls back into this init, it
		// takes the early return instead of recursing.
		isInited = true;

		// Obtain or create and register interdependencies
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") : UtilsPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		// Each dependent package is taken from the registry when an instance of the expected
		// implementation class is already there. Otherwise it comes from its interface's
		// eINSTANCE, whose first access runs that package's own initialization. Every line in this
		// block follows the same pattern.
		TypesPackageImpl theTypesPackage = (TypesPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") : TypesPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		TransportPackageImpl theTransportPackage = (TransportPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") : TransportPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		// The datamodel package and the packages below it are created and initialized here. Of all
		// fifteen packages, initializePackageContents reads types only from types, security and
		// utils.
		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") : DatamodelPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		MimePackageImpl theMimePackage = (MimePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") instanceof MimePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") : MimePackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") instanceof WsdlPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") : WsdlPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") : ProtocolPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		HttpPackageImpl theHttpPackage = (HttpPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") : HttpPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		JmsPackageImpl theJmsPackage = (JmsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") instanceof JmsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") : JmsPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		MqPackageImpl theMqPackage = (MqPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") instanceof MqPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") : MqPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") instanceof SerializationPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") : SerializationPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		// The security package supplies the KeystoreManager type that several operations in this
		// package take as a parameter.
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") : SecurityPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		XmlPackageImpl theXmlPackage = (XmlPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") instanceof XmlPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") : XmlPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") instanceof AdaptationPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") : AdaptationPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		// Holding the implementation classes rather than the interfaces lets init call
		// createPackageContents and initializePackageContents on each package directly.
		XsdPackageImpl theXsdPackage = (XsdPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") instanceof XsdPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") : XsdPackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$

		// Create package meta-data objects
		theXmlsecPackage.createPackageContents();
		// Every package's classes are created before any package is initialized. Initialization
		// links types across packages, for example the Document parameter type from the types
		// package, and those classifier objects must already exist.
		theUtilsPackage.createPackageContents();
		theTypesPackage.createPackageContents();
		theTransportPackage.createPackageContents();
		theDatamodelPackage.createPackageContents();
		theMimePackage.createPackageContents();
		theWsdlPackage.createPackageContents();
		theProtocolPackage.createPackageContents();
		theHttpPackage.createPackageContents();
		theJmsPackage.createPackageContents();
		theMqPackage.createPackageContents();
		theSerializationPackage.createPackageContents();
		theSecurityPackage.createPackageContents();
		theXmlPackage.createPackageContents();
		theAdaptationPackage.createPackageContents();
		// In this class createPackageContents returns at once once it has run, so calling it here
		// again for a package that was already built does nothing.
		theXsdPackage.createPackageContents();

		// Initialize created meta-data
		theXmlsecPackage.initializePackageContents();
		// Initialization follows the same order as creation. This package's
		// initializePackageContents only needs the classifier objects of types, security and
		// utils, which the creation phase has already made.
		theUtilsPackage.initializePackageContents();
		theTypesPackage.initializePackageContents();
		theTransportPackage.initializePackageContents();
		theDatamodelPackage.initializePackageContents();
		theMimePackage.initializePackageContents();
		theWsdlPackage.initializePackageContents();
		theProtocolPackage.initializePackageContents();
		theHttpPackage.initializePackageContents();
		theJmsPackage.initializePackageContents();
		theMqPackage.initializePackageContents();
		theSerializationPackage.initializePackageContents();
		theSecurityPackage.initializePackageContents();
		theXmlPackage.initializePackageContents();
		theAdaptationPackage.initializePackageContents();
		theXsdPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theXmlsecPackage.freeze();

		// Only this package is frozen by this method. The returned object is the same one the
		// registry holds under the namespace URI.
		return theXmlsecPackage;
	}


	/**
	 * Returns the field directly, so the result is null before createPackageContents has run.
	 */
	public EClass getXMLEncryption() {
		return xmlEncryptionEClass;
	}

	public EAttribute getXMLEncryption_SymetricEncodingAlgorithmName() {
		// Feature getters index into the class's own feature list, not by feature id. Index 0 here
		// is the attribute created with id 8, because getEStructuralFeatures holds only features
		// declared on the class, in creation order. Reordering the createEAttribute calls would
		// change what each getter returns.
		return (EAttribute)xmlEncryptionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getXMLEncryption_EncryptMode() {
		// Index 1 is the second attribute created for this class, feature id 9.
		return (EAttribute)xmlEncryptionEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getXMLEncryption_TransportKeyIdentifier() {
		// Index 2 is the third attribute, feature id 10.
		return (EAttribute)xmlEncryptionEClass.getEStructuralFeatures().get(2);
	}

	public EClass getXmlSecurityAlgorithm() {
		return xmlSecurityAlgorithmEClass;
	}

	public EAttribute getXmlSecurityAlgorithm_KeyIdentifierType() {
		// Index 0 is this class's only attribute, created with feature id 4.
		return (EAttribute)xmlSecurityAlgorithmEClass.getEStructuralFeatures().get(0);
	}

	public EClass getXmlSignature() {
		return xmlSignatureEClass;
	}

	public EAttribute getXmlSignature_SignatureAlgorithmName() {
		// Index 0 corresponds to feature id 8; the eight inherited features do not appear in this
		// list.
		return (EAttribute)xmlSignatureEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getXmlSignature_SignatureCanonicalization() {
		return (EAttribute)xmlSignatureEClass.getEStructuralFeatures().get(1);
	}

	public EClass getXmlSecurityAlgorithmWithNodeSelector() {
		return xmlSecurityAlgorithmWithNodeSelectorEClass;
	}

	public EAttribute getXmlSecurityAlgorithmWithNodeSelector_XpathPartSelection() {
		// Index 0 is feature id 5, the first feature declared on the node-selector class.
		return (EAttribute)xmlSecurityAlgorithmWithNodeSelectorEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getXmlSecurityAlgorithmWithNodeSelector_UseXpathPartSelection() {
		return (EAttribute)xmlSecurityAlgorithmWithNodeSelectorEClass.getEStructuralFeatures().get(1);
	}

	public EReference getXmlSecurityAlgorithmWithNodeSelector_KeyInformation() {
		// Index 2 is the third feature created, id 7. The cast to EReference holds because
		// createPackageContents made that entry with createEReference.
		return (EReference)xmlSecurityAlgorithmWithNodeSelectorEClass.getEStructuralFeatures().get(2);
	}

	public EClass getUserNameToken() {
		return userNameTokenEClass;
	}

	public EAttribute getUserNameToken_PasswordType() {
		// Index 0 is feature id 5; ids 0 to 4 come from the two supertypes.
		return (EAttribute)userNameTokenEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getUserNameToken_PassWord() {
		return (EAttribute)userNameTokenEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getUserNameToken_UseID() {
		return (EAttribute)userNameTokenEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getUserNameToken_Id() {
		// Index 3 is feature id 8, the last of the class's four own attributes.
		return (EAttribute)userNameTokenEClass.getEStructuralFeatures().get(3);
	}

	public EClass getSecurityAlgorithm() {
		return securityAlgorithmEClass;
	}

	public EAttribute getSecurityAlgorithm_ActorName() {
		// Index 0 is feature id 1; id 0 is the inherited nextprocess reference.
		return (EAttribute)securityAlgorithmEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSecurityAlgorithm_UseActor() {
		return (EAttribute)securityAlgorithmEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getSecurityAlgorithm_MustUnderstand() {
		return (EAttribute)securityAlgorithmEClass.getEStructuralFeatures().get(2);
	}

	public EClass getX509Key() {
		return x509KeyEClass;
	}

	public EAttribute getX509Key_PassWord() {
		// Index 0 is feature id 1, after the inherited name attribute.
		return (EAttribute)x509KeyEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getX509Key_KeyStoreAliasName() {
		return (EAttribute)x509KeyEClass.getEStructuralFeatures().get(1);
	}

	public EClass getKeyInformation() {
		return keyInformationEClass;
	}

	public EAttribute getKeyInformation_Name() {
		// The name attribute is both index 0 and feature id 0, since KeyInformation has no
		// supertypes.
		return (EAttribute)keyInformationEClass.getEStructuralFeatures().get(0);
	}

	public EClass getRawKey() {
		return rawKeyEClass;
	}

	public EAttribute getRawKey_RawKey() {
		// Index 0 is feature id 1, the only attribute RawKey declares.
		return (EAttribute)rawKeyEClass.getEStructuralFeatures().get(0);
	}

	public EClass getXmlAddAlgorithm() {
		// XmlAddAlgorithm declares no features, so it has no feature getters.
		return xmlAddAlgorithmEClass;
	}

	public EClass getTimeStamps() {
		return timeStampsEClass;
	}

	public EAttribute getTimeStamps_Ttl() {
		// Index 0 is feature id 4, after the four features inherited through XmlAddAlgorithm.
		return (EAttribute)timeStampsEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTimeStamps_Unit() {
		return (EAttribute)timeStampsEClass.getEStructuralFeatures().get(1);
	}

	public EClass getSAMLAssertion() {
		return samlAssertionEClass;
	}

	public EAttribute getSAMLAssertion_Assertion() {
		// Index 0 is feature id 4, for the same reason as TimeStamps.
		return (EAttribute)samlAssertionEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSAMLSignature() {
		return samlSignatureEClass;
	}

	public EAttribute getSAMLSignature_UseSenderVouches() {
		// Index 0 is feature id 10, after the ten features inherited through XmlSignature.
		return (EAttribute)samlSignatureEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSAMLSignature_UseKeyHolder() {
		return (EAttribute)samlSignatureEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getSAMLSignature_Issuer() {
		return (EAttribute)samlSignatureEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getSAMLSignature_SubjectNameId() {
		return (EAttribute)samlSignatureEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getSAMLSignature_SubjectNameIdQualifier() {
		return (EAttribute)samlSignatureEClass.getEStructuralFeatures().get(4);
	}

	public EReference getSAMLSignature_Issuerkey() {
		// Index 5 is the class's one reference, created last with id 15, after its five
		// attributes.
		return (EReference)samlSignatureEClass.getEStructuralFeatures().get(5);
	}

	public EClass getSecurityPortStore() {
		return securityPortStoreEClass;
	}

	public EReference getSecurityPortStore_SecurityPortConfiguration() {
		// Index 0 is a many-valued containment, so on an instance this feature holds a list.
		return (EReference)securityPortStoreEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSecurityPortConfiguration() {
		return securityPortConfigurationEClass;
	}

	public EAttribute getSecurityPortConfiguration_AliasName() {
		return (EAttribute)securityPortConfigurationEClass.getEStructuralFeatures().get(0);
	}

	public EReference getSecurityPortConfiguration_IChainedAlgorithm() {
		// Index 1 is the reference created after aliasName.
		return (EReference)securityPortConfigurationEClass.getEStructuralFeatures().get(1);
	}

	public EClass getCustomSecurityAlgorithm() {
		return customSecurityAlgorithmEClass;
	}

	public EAttribute getCustomSecurityAlgorithm_ClassName() {
		return (EAttribute)customSecurityAlgorithmEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCustomSecurityAlgorithm_AlgorithmName() {
		return (EAttribute)customSecurityAlgorithmEClass.getEStructuralFeatures().get(1);
	}

	public EReference getCustomSecurityAlgorithm_SimpleProperty() {
		// Index 2 is the reference created last, feature id 3.
		return (EReference)customSecurityAlgorithmEClass.getEStructuralFeatures().get(2);
	}

	public EClass getISecurityAlgorithm() {
		// ISecurityAlgorithm declares operations only, so it has no feature getters.
		return iSecurityAlgorithmEClass;
	}

	public EClass getIChainedAlgorithm() {
		return iChainedAlgorithmEClass;
	}

	public EReference getIChainedAlgorithm_Nextprocess() {
		// nextprocess is both index 0 and feature id 0 in this class.
		return (EReference)iChainedAlgorithmEClass.getEStructuralFeatures().get(0);
	}

	public XmlsecFactory getXmlsecFactory() {
		// The cast relies on the constructor having passed XmlsecFactory.eINSTANCE as this
		// package's factory.
		return (XmlsecFactory)getEFactoryInstance();
	}

	/**
	 * This is an instance flag, not a static one, so each package object runs
	 * createPackageContents at most once.
	 */
	private boolean isCreated = false;

	/**
	 * Makes eighteen classes with ids 0 to 17, plus their own features. The second argument of
	 * each createEAttribute or createEReference call is the feature id, which continues after the
	 * inherited ids. For example, XMLEncryption inherits nextprocess (0), the three
	 * SecurityAlgorithm attributes (1 to 3), keyIdentifierType (4) and the node-selector features
	 * (5 to 7), so its own ids start at 8. These ids and the creation order must stay in step with
	 * the supertypes set in initializePackageContents and with the index-based getters.
	 */
	public void createPackageContents() {
		// Returns at once on any second call, so the metaclasses are never created twice and the
		// fields keep pointing at the first set.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features (class ids and feature ids)
		xmlEncryptionEClass = createEClass(0);
		// Ids 8, 9 and 10 become getter indexes 0, 1 and 2 in this class's own feature list.
		createEAttribute(xmlEncryptionEClass, 8);
		createEAttribute(xmlEncryptionEClass, 9);
		createEAttribute(xmlEncryptionEClass, 10);

		xmlSecurityAlgorithmEClass = createEClass(1);
		// Id 4 follows nextprocess (0) and the three SecurityAlgorithm attributes (1 to 3).
		createEAttribute(xmlSecurityAlgorithmEClass, 4);

		xmlSignatureEClass = createEClass(2);
		// XmlSignature has the same eight inherited features as XMLEncryption, so it also starts
		// at 8. The two are siblings, so their equal ids do not clash.
		createEAttribute(xmlSignatureEClass, 8);
		createEAttribute(xmlSignatureEClass, 9);

		xmlSecurityAlgorithmWithNodeSelectorEClass = createEClass(3);
		// Ids 5 to 7 follow the five features inherited through XmlSecurityAlgorithm.
		createEAttribute(xmlSecurityAlgorithmWithNodeSelectorEClass, 5);
		createEAttribute(xmlSecurityAlgorithmWithNodeSelectorEClass, 6);
		createEReference(xmlSecurityAlgorithmWithNodeSelectorEClass, 7);

		userNameTokenEClass = createEClass(4);
		// For UserNameToken, XmlAddAlgorithm contributes ids 0 to 3 and KeyInformation's name
		// takes id 4, in the order the supertypes are added. Its own ids therefore start at 5.
		createEAttribute(userNameTokenEClass, 5);
		createEAttribute(userNameTokenEClass, 6);
		createEAttribute(userNameTokenEClass, 7);
		createEAttribute(userNameTokenEClass, 8);

		securityAlgorithmEClass = createEClass(5);
		// Ids 1 to 3 follow the inherited nextprocess at 0.
		createEAttribute(securityAlgorithmEClass, 1);
		createEAttribute(securityAlgorithmEClass, 2);
		createEAttribute(securityAlgorithmEClass, 3);

		x509KeyEClass = createEClass(6);
		// Ids 1 and 2 follow the inherited name at 0.
		createEAttribute(x509KeyEClass, 1);
		createEAttribute(x509KeyEClass, 2);

		keyInformationEClass = createEClass(7);
		createEAttribute(keyInformationEClass, 0);

		rawKeyEClass = createEClass(8);
		// Id 1 follows the inherited name at 0.
		createEAttribute(rawKeyEClass, 1);

		// It adds nothing to SecurityAlgorithm's four features, which is why TimeStamps and
		// SAMLAssertion start at id 4.
		xmlAddAlgorithmEClass = createEClass(9);

		timeStampsEClass = createEClass(10);
		// Ids 4 and 5 follow the four features inherited through XmlAddAlgorithm.
		createEAttribute(timeStampsEClass, 4);
		createEAttribute(timeStampsEClass, 5);

		samlAssertionEClass = createEClass(11);
		createEAttribute(samlAssertionEClass, 4);

		samlSignatureEClass = createEClass(12);
		// SAMLSignature inherits XmlSignature's ten features (0 to 9), so its ids start at 10. Its
		// five attributes come before its one reference, matching getter indexes 0 to 4 and 5.
		createEAttribute(samlSignatureEClass, 10);
		createEAttribute(samlSignatureEClass, 11);
		createEAttribute(samlSignatureEClass, 12);
		createEAttribute(samlSignatureEClass, 13);
		createEAttribute(samlSignatureEClass, 14);
		createEReference(samlSignatureEClass, 15);

		securityPortStoreEClass = createEClass(13);
		createEReference(securityPortStoreEClass, 0);

		securityPortConfigurationEClass = createEClass(14);
		createEAttribute(securityPortConfigurationEClass, 0);
		// The reference is created after the attribute, so it sits at index 1 and id 1.
		createEReference(securityPortConfigurationEClass, 1);

		customSecurityAlgorithmEClass = createEClass(15);
		// Ids 1 to 3 follow nextprocess. Here nothing from SecurityAlgorithm sits in between.
		createEAttribute(customSecurityAlgorithmEClass, 1);
		createEAttribute(customSecurityAlgorithmEClass, 2);
		createEReference(customSecurityAlgorithmEClass, 3);

		iSecurityAlgorithmEClass = createEClass(16);

		iChainedAlgorithmEClass = createEClass(17);
		// nextprocess is created with id 0 and is inherited first by every algorithm class.
		createEReference(iChainedAlgorithmEClass, 0);
	}

	/**
	 * This is a separate one-shot flag, so initialization can be skipped on its own even when
	 * creation already ran.
	 */
	private boolean isInitialized = false;

	/**
	 * Gives each class its name, supertypes, Java instance class, feature types and
	 * multiplicities, and adds operation signatures. createPackageContents must have run first,
	 * since this method dereferences every EClass field and reads features through the index
	 * getters.
	 */
	public void initializePackageContents() {
		// Returns on any second call, so supertypes and operations are not added twice to the same
		// lists.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("xmlsec"); //$NON-NLS-1$
		// The URI set below is the same string the constructor registered the package under.
		setNsPrefix("com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec"); //$NON-NLS-1$
		setNsURI("http:///com/ibm/rational/test/lt/models/wscore/backward701/datamodel/security/xmlsec.ecore"); //$NON-NLS-1$

		// Obtain other dependent packages
		TypesPackage theTypesPackage = (TypesPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore"); //$NON-NLS-1$
		// These packages are looked up by URI rather than taken from init's locals, which relies
		// on init having registered them. They are cast to their interfaces because only type
		// getters are needed: Document and Object from types, KeystoreManager from security and
		// SimpleProperty from utils.
		SecurityPackage theSecurityPackage = (SecurityPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore"); //$NON-NLS-1$
		UtilsPackage theUtilsPackage = (UtilsPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore"); //$NON-NLS-1$

		// Add supertypes to classes
		xmlEncryptionEClass.getESuperTypes().add(this.getXmlSecurityAlgorithmWithNodeSelector());
		// Together these lines form one tree. ISecurityAlgorithm sits under IChainedAlgorithm,
		// which sits under SecurityAlgorithm and CustomSecurityAlgorithm. From SecurityAlgorithm,
		// one branch runs through XmlSecurityAlgorithm and the node-selector class to
		// XMLEncryption and XmlSignature, then SAMLSignature. A second branch runs through
		// XmlAddAlgorithm. KeyInformation is a separate root.
		xmlSecurityAlgorithmEClass.getESuperTypes().add(this.getSecurityAlgorithm());
		xmlSignatureEClass.getESuperTypes().add(this.getXmlSecurityAlgorithmWithNodeSelector());
		xmlSecurityAlgorithmWithNodeSelectorEClass.getESuperTypes().add(this.getXmlSecurityAlgorithm());
		userNameTokenEClass.getESuperTypes().add(this.getXmlAddAlgorithm());
		// This is UserNameToken's second supertype. Added after XmlAddAlgorithm, it puts name at
		// feature id 4, which the ids 5 to 8 in createPackageContents assume. It also lets a
		// UserNameToken fill a KeyInformation-typed reference.
		userNameTokenEClass.getESuperTypes().add(this.getKeyInformation());
		securityAlgorithmEClass.getESuperTypes().add(this.getIChainedAlgorithm());
		x509KeyEClass.getESuperTypes().add(this.getKeyInformation());
		rawKeyEClass.getESuperTypes().add(this.getKeyInformation());
		xmlAddAlgorithmEClass.getESuperTypes().add(this.getSecurityAlgorithm());
		timeStampsEClass.getESuperTypes().add(this.getXmlAddAlgorithm());
		samlAssertionEClass.getESuperTypes().add(this.getXmlAddAlgorithm());
		samlSignatureEClass.getESuperTypes().add(this.getXmlSignature());
		// CustomSecurityAlgorithm joins at the chained level, so it is chained without the actor
		// and mustUnderstand settings.
		customSecurityAlgorithmEClass.getESuperTypes().add(this.getIChainedAlgorithm());
		// Every chained algorithm therefore also carries the one-argument process and unProcess
		// declared on ISecurityAlgorithm.
		iChainedAlgorithmEClass.getESuperTypes().add(this.getISecurityAlgorithm());

		// Initialize classes and features; add operations and parameters
		initEClass(xmlEncryptionEClass, XMLEncryption.class, "XMLEncryption", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Each attribute in this method is optional and single-valued (lower 0, upper 1), has no
		// default literal, and is stored, changeable and not an id. Only the feature, type, name
		// and owner class vary between the calls.
		initEAttribute(getXMLEncryption_SymetricEncodingAlgorithmName(), ecorePackage.getEString(), "symetricEncodingAlgorithmName", null, 0, 1, XMLEncryption.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getXMLEncryption_EncryptMode(), ecorePackage.getEBoolean(), "encryptMode", null, 0, 1, XMLEncryption.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getXMLEncryption_TransportKeyIdentifier(), ecorePackage.getEString(), "transportKeyIdentifier", null, 0, 1, XMLEncryption.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// An abstract interface class is never instantiated by the factory; its features exist
		// only on concrete subtypes.
		initEClass(xmlSecurityAlgorithmEClass, XmlSecurityAlgorithm.class, "XmlSecurityAlgorithm", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getXmlSecurityAlgorithm_KeyIdentifierType(), ecorePackage.getEString(), "keyIdentifierType", null, 0, 1, XmlSecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(xmlSignatureEClass, XmlSignature.class, "XmlSignature", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getXmlSignature_SignatureAlgorithmName(), ecorePackage.getEString(), "signatureAlgorithmName", null, 0, 1, XmlSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getXmlSignature_SignatureCanonicalization(), ecorePackage.getEString(), "signatureCanonicalization", null, 0, 1, XmlSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// Operations record only a signature in the metamodel. verifySignature takes a document
		// and a keystore manager and returns an optional boolean. The local op is reused for each
		// later operation that needs parameters.
		EOperation op = addEOperation(xmlSignatureEClass, ecorePackage.getEBoolean(), "verifySignature", 0, 1); //$NON-NLS-1$
		addEParameter(op, theTypesPackage.getDocument(), "signedDocument", 0, 1); //$NON-NLS-1$
		addEParameter(op, theSecurityPackage.getKeystoreManager(), "manager", 0, 1); //$NON-NLS-1$

		initEClass(xmlSecurityAlgorithmWithNodeSelectorEClass, XmlSecurityAlgorithmWithNodeSelector.class, "XmlSecurityAlgorithmWithNodeSelector", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getXmlSecurityAlgorithmWithNodeSelector_XpathPartSelection(), ecorePackage.getEString(), "xpathPartSelection", null, 0, 1, XmlSecurityAlgorithmWithNodeSelector.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getXmlSecurityAlgorithmWithNodeSelector_UseXpathPartSelection(), ecorePackage.getEBoolean(), "useXpathPartSelection", null, 0, 1, XmlSecurityAlgorithmWithNodeSelector.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// A required single containment (lower and upper 1) of a KeyInformation. As a containment,
		// a key object belongs to one container at a time, so assigning one held elsewhere moves
		// it.
		initEReference(getXmlSecurityAlgorithmWithNodeSelector_KeyInformation(), this.getKeyInformation(), null, "KeyInformation", null, 1, 1, XmlSecurityAlgorithmWithNodeSelector.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(userNameTokenEClass, UserNameToken.class, "UserNameToken", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getUserNameToken_PasswordType(), ecorePackage.getEString(), "passwordType", null, 0, 1, UserNameToken.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getUserNameToken_PassWord(), ecorePackage.getEString(), "passWord", null, 0, 1, UserNameToken.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getUserNameToken_UseID(), ecorePackage.getEBoolean(), "useID", null, 0, 1, UserNameToken.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getUserNameToken_Id(), ecorePackage.getEString(), "id", null, 0, 1, UserNameToken.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// Abstract and an interface, like XmlSecurityAlgorithm. Concrete algorithms are reached
		// only through its subtypes.
		initEClass(securityAlgorithmEClass, SecurityAlgorithm.class, "SecurityAlgorithm", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getSecurityAlgorithm_ActorName(), ecorePackage.getEString(), "actorName", null, 0, 1, SecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSecurityAlgorithm_UseActor(), ecorePackage.getEBoolean(), "useActor", null, 0, 1, SecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSecurityAlgorithm_MustUnderstand(), ecorePackage.getEBoolean(), "mustUnderstand", null, 0, 1, SecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// A null return type means the operation returns nothing. This two-argument process and
		// unProcess pair sits alongside the one-argument pair inherited from ISecurityAlgorithm.
		op = addEOperation(securityAlgorithmEClass, null, "process"); //$NON-NLS-1$
		addEParameter(op, theTypesPackage.getDocument(), "subject", 0, 1); //$NON-NLS-1$
		addEParameter(op, theSecurityPackage.getKeystoreManager(), "manager", 0, 1); //$NON-NLS-1$

		op = addEOperation(securityAlgorithmEClass, null, "unProcess"); //$NON-NLS-1$
		addEParameter(op, theTypesPackage.getDocument(), "subject", 0, 1); //$NON-NLS-1$
		addEParameter(op, theSecurityPackage.getKeystoreManager(), "manager", 0, 1); //$NON-NLS-1$

		initEClass(x509KeyEClass, X509Key.class, "X509Key", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getX509Key_PassWord(), ecorePackage.getEString(), "passWord", null, 0, 1, X509Key.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getX509Key_KeyStoreAliasName(), ecorePackage.getEString(), "keyStoreAliasName", null, 0, 1, X509Key.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// Abstract, so key descriptions are X509Key, RawKey or UserNameToken instances.
		initEClass(keyInformationEClass, KeyInformation.class, "KeyInformation", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getKeyInformation_Name(), ecorePackage.getEString(), "name", null, 0, 1, KeyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(rawKeyEClass, RawKey.class, "RawKey", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getRawKey_RawKey(), ecorePackage.getEString(), "rawKey", null, 0, 1, RawKey.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(xmlAddAlgorithmEClass, XmlAddAlgorithm.class, "XmlAddAlgorithm", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		initEClass(timeStampsEClass, TimeStamps.class, "TimeStamps", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// ttl and unit are both plain int attributes.
		initEAttribute(getTimeStamps_Ttl(), ecorePackage.getEInt(), "ttl", null, 0, 1, TimeStamps.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getTimeStamps_Unit(), ecorePackage.getEInt(), "unit", null, 0, 1, TimeStamps.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(samlAssertionEClass, SAMLAssertion.class, "SAMLAssertion", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getSAMLAssertion_Assertion(), ecorePackage.getEString(), "assertion", null, 0, 1, SAMLAssertion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// getDocument takes no parameters, so its result is not kept in op.
		addEOperation(samlAssertionEClass, theTypesPackage.getDocument(), "getDocument", 0, 1); //$NON-NLS-1$

		initEClass(samlSignatureEClass, SAMLSignature.class, "SAMLSignature", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getSAMLSignature_UseSenderVouches(), ecorePackage.getEBoolean(), "useSenderVouches", null, 0, 1, SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSAMLSignature_UseKeyHolder(), ecorePackage.getEBoolean(), "useKeyHolder", null, 0, 1, SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSAMLSignature_Issuer(), ecorePackage.getEString(), "issuer", null, 0, 1, SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSAMLSignature_SubjectNameId(), ecorePackage.getEString(), "subjectNameId", null, 0, 1, SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSAMLSignature_SubjectNameIdQualifier(), ecorePackage.getEString(), "subjectNameIdQualifier", null, 0, 1, SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Unlike the required KeyInformation reference it inherits, issuerkey is optional (0..1);
		// both are containments typed by KeyInformation.
		initEReference(getSAMLSignature_Issuerkey(), this.getKeyInformation(), null, "issuerkey", null, 0, 1, SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(securityPortStoreEClass, SecurityPortStore.class, "SecurityPortStore", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// The upper bound -1 means unbounded, so a store contains any number of configurations,
		// kept in order.
		initEReference(getSecurityPortStore_SecurityPortConfiguration(), this.getSecurityPortConfiguration(), null, "SecurityPortConfiguration", null, 0, -1, SecurityPortStore.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// A lookup by string alias that returns at most one IChainedAlgorithm.
		op = addEOperation(securityPortStoreEClass, this.getIChainedAlgorithm(), "getSecurityAlgorithmById", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "aliasId", 0, 1); //$NON-NLS-1$

		// The matching setter, taking the algorithm first and its id second.
		op = addEOperation(securityPortStoreEClass, null, "setSecurityAlgorithm"); //$NON-NLS-1$
		addEParameter(op, this.getIChainedAlgorithm(), "algorithm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "id", 0, 1); //$NON-NLS-1$

		initEClass(securityPortConfigurationEClass, SecurityPortConfiguration.class, "SecurityPortConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getSecurityPortConfiguration_AliasName(), ecorePackage.getEString(), "aliasName", null, 0, 1, SecurityPortConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Exactly one contained IChainedAlgorithm per configuration; it is the head of that
		// configuration's chain.
		initEReference(getSecurityPortConfiguration_IChainedAlgorithm(), this.getIChainedAlgorithm(), null, "IChainedAlgorithm", null, 1, 1, SecurityPortConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(customSecurityAlgorithmEClass, CustomSecurityAlgorithm.class, "CustomSecurityAlgorithm", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getCustomSecurityAlgorithm_ClassName(), ecorePackage.getEString(), "className", null, 0, 1, CustomSecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getCustomSecurityAlgorithm_AlgorithmName(), ecorePackage.getEString(), "algorithmName", null, 0, 1, CustomSecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// SimpleProperty from the utils package is the only feature type in this file taken from
		// another package; it is a many-valued containment.
		initEReference(getCustomSecurityAlgorithm_SimpleProperty(), theUtilsPackage.getSimpleProperty(), null, "SimpleProperty", null, 0, -1, CustomSecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// setExecutionObject takes one parameter typed by the types package's Object class.
		op = addEOperation(customSecurityAlgorithmEClass, null, "setExecutionObject"); //$NON-NLS-1$
		addEParameter(op, theTypesPackage.getObject(), "executionObject", 0, 1); //$NON-NLS-1$

		initEClass(iSecurityAlgorithmEClass, ISecurityAlgorithm.class, "ISecurityAlgorithm", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		// The single-argument process and unProcess signatures here are what every chained
		// algorithm inherits.
		op = addEOperation(iSecurityAlgorithmEClass, null, "process"); //$NON-NLS-1$
		addEParameter(op, theTypesPackage.getDocument(), "subject", 0, 1); //$NON-NLS-1$

		op = addEOperation(iSecurityAlgorithmEClass, null, "unProcess"); //$NON-NLS-1$
		addEParameter(op, theTypesPackage.getDocument(), "subject", 0, 1); //$NON-NLS-1$

		initEClass(iChainedAlgorithmEClass, IChainedAlgorithm.class, "IChainedAlgorithm", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// nextprocess is an optional self-containment, so each chained algorithm may own the next
		// one. A chain is a series of nested containments that ends where nextprocess is unset,
		// and placing an algorithm in another's nextprocess detaches it from its previous
		// container.
		initEReference(getIChainedAlgorithm_Nextprocess(), this.getIChainedAlgorithm(), null, "nextprocess", null, 0, 1, IChainedAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	}

} //XmlsecPackageImpl
