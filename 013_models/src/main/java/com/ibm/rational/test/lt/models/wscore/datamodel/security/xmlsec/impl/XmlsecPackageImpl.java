/*
 * Builds and serves the Ecore metamodel of the xmlsec package on the EMF runtime: twenty-three
 * EClasses for chained security algorithms, keys, SAML items and port configurations, with their
 * features, supertypes and operations. init() reuses the registered instance or makes the one
 * private instance, then drives it and fifteen related wscore packages through two phases in step:
 * createPackageContents makes empty classes and features with fixed IDs, and
 * initializePackageContents gives them names, types, bounds, supertypes and operations. The
 * feature getters read by position in each class's own feature list, so they depend on the
 * creation order and fail before the first phase has run.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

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
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ISecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.AdressingAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlAddAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlHeadersAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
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

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.impl.PolicyPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Extends EPackageImpl for its createEClass, createEReference, initEClass and initEReference
 * helpers and the IS_* flag constants, and implements the XmlsecPackage accessors through which
 * model code looks up the classes and features of this metamodel.
 */
public class XmlsecPackageImpl extends EPackageImpl implements XmlsecPackage {
    /**
     * Like every EClass field below, this stays null until createPackageContents assigns it, and
     * its getter hands that null back if called earlier.
     */
    private EClass xmlEncryptionEClass = null;

    private EClass xmlSecurityAlgorithmEClass = null;

    private EClass xmlSignatureEClass = null;

    private EClass xmlSecurityAlgorithmWithNodeSelectorEClass = null;

    private EClass userNameTokenEClass = null;

    /**
     * Abstract base of both XmlSecurityAlgorithm and XmlAddAlgorithm; it carries the actor and
     * mustUnderstand features and the process and unProcess operations that take a
     * KeystoreManager.
     */
    private EClass securityAlgorithmEClass = null;

    private EClass x509KeyEClass = null;

    private EClass keyInformationEClass = null;

    private EClass rawKeyEClass = null;

    private EClass xmlAddAlgorithmEClass = null;

    private EClass timeStampsEClass = null;

    private EClass samlAssertionEClass = null;

    private EClass samlSignatureEClass = null;

    private EClass securityPortStoreEClass = null;

    private EClass securityPortConfigurationEClass = null;

    /**
     * A custom algorithm extends IChainedAlgorithm directly, so it gets nextprocess but none of
     * SecurityAlgorithm's actor features.
     */
    private EClass customSecurityAlgorithmEClass = null;

    /**
     * Root of the algorithm hierarchy: no features, only process and unProcess taking a Document.
     */
    private EClass iSecurityAlgorithmEClass = null;

    /**
     * Adds nextprocess, a containment reference to another IChainedAlgorithm, so algorithms form a
     * chain in which each one owns the next.
     */
    private EClass iChainedAlgorithmEClass = null;

    /**
     * Private, so only init() can create the package. The nsURI passed to EPackageImpl's (String,
     * EFactory) constructor registers the new package in EPackage.Registry.INSTANCE under that
     * key, and the XmlsecFactory instance becomes what getXmlsecFactory returns.
     */
    private XmlsecPackageImpl() {
        super("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore", XmlsecFactory.eINSTANCE);
    }

    /**
	 * Flag indicating this package has been initialized.
	 */
    private static boolean isInited = false;

    /**
     * Returns the single xmlsec package and does the full build only on the first call. Later
     * calls skip every step below, including the dependency setup and the policy package init, and
     * just read the registry.
     */
    public static XmlsecPackage init() {
        // The cast assumes the registry still maps this nsURI to an XmlsecPackage; nothing is
        // rebuilt or frozen again on this path.
        if (isInited)
            return (XmlsecPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore");
        // Obtain or create and register package
        XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore")
                        : new XmlsecPackageImpl());
        // Set before any dependency is touched, so a call that reaches init() again while this
        // first one is still running takes the early return above instead of building a second
        // package. At that point the package exists but is still empty.
        isInited = true;
        // Initialize simple dependencies
        UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") : UtilsPackage.eINSTANCE);
        // Each dependency follows the same pattern: take the registered object when it is the Impl
        // class, else the package's eINSTANCE. The Impl type is needed because the two phase
        // methods are called on these objects below. Types supplies Document and Object for
        // operation parameters here.
        TypesPackageImpl theTypesPackage = (TypesPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") : TypesPackage.eINSTANCE);
        // Transport, datamodel, mime, wsdl and the protocol packages are resolved here too,
        // although initializePackageContents only looks up utils, types and security by nsURI.
        TransportPackageImpl theTransportPackage = (TransportPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore")
                        : TransportPackage.eINSTANCE);
        DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") instanceof DatamodelPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore")
                        : DatamodelPackage.eINSTANCE);
        MimePackageImpl theMimePackage = (MimePackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") instanceof MimePackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") : MimePackage.eINSTANCE);
        WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") instanceof WsdlPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") : WsdlPackage.eINSTANCE);
        ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore")
                        : ProtocolPackage.eINSTANCE);
        HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") instanceof HttpPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") : HttpPackage.eINSTANCE);
        JmsPackageImpl theJmsPackage = (JmsPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") instanceof JmsPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") : JmsPackage.eINSTANCE);
        MqPackageImpl theMqPackage = (MqPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") instanceof MqPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") : MqPackage.eINSTANCE);
        SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") instanceof SerializationPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore")
                        : SerializationPackage.eINSTANCE);
        // Security supplies KeystoreManager, the parameter type of process, unProcess and
        // verifySignature.
        SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore")
                        : SecurityPackage.eINSTANCE);
        XmlPackageImpl theXmlPackage = (XmlPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") instanceof XmlPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") : XmlPackage.eINSTANCE);
        AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") instanceof AdaptationPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore")
                        : AdaptationPackage.eINSTANCE);
        XsdPackageImpl theXsdPackage = (XsdPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") instanceof XsdPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") : XsdPackage.eINSTANCE);
        // Create package meta-data objects
        theXmlsecPackage.createPackageContents();
        // Every package creates its contents before any of them initializes, because
        // initialization types features with classes from other packages, such as
        // theUtilsPackage.getReferencedString(), and those classes must already exist. Utils
        // supplies ReferencedString and SimpleProperty, the types of most references in this
        // package.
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
        // Xsd is the last package of the first phase; after this every package listed above has
        // its classes and empty features.
        theXsdPackage.createPackageContents();
        // Initialize created meta-data
        theXmlsecPackage.initializePackageContents();
        // The second phase runs in the same package order, with xmlsec first; it relies only on
        // the first phase having filled every package it reads.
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
        // After this every feature in the sixteen packages has its name, type and bounds.
        theXsdPackage.initializePackageContents();
        // Mark meta-data to indicate it can't be changed
        theXmlsecPackage.freeze();
        // the policy model, that a policy algorithm holds, is read with the algorithms
        PolicyPackageImpl.init();
        // The returned package is frozen, but this method does not freeze the fifteen dependencies
        // it initialized.
        return theXmlsecPackage;
    }

    @Override
    public EClass getXMLEncryption() {
        return xmlEncryptionEClass;
    }

    @Override
    public EReference getXMLEncryption_SymetricEncodingAlgorithmName() {
        // Position 0 of the class's own feature list is the first feature created for
        // xmlEncryptionEClass, feature ID 8; IDs 0 to 7 are the features inherited through
        // XmlSecurityAlgorithmWithNodeSelector.
        return (EReference) xmlEncryptionEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getXMLEncryption_EncryptMode() {
        // Position 1 is the EAttribute created second, ID 9. The cast fails if
        // createPackageContents makes a reference at that place, so the creation order and these
        // indexes must be kept in step.
        return (EAttribute) xmlEncryptionEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getXMLEncryption_TransportKeyIdentifier() {
        // Position 2, ID 10, the last of XMLEncryption's three own features.
        return (EReference) xmlEncryptionEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getXmlSecurityAlgorithm() {
        return xmlSecurityAlgorithmEClass;
    }

    @Override
    public EReference getXmlSecurityAlgorithm_KeyIdentifierType() {
        // keyIdentifierType has ID 4, after the inherited nextprocess (0), ActorName (1), useActor
        // (2) and mustUnderstand (3).
        return (EReference) xmlSecurityAlgorithmEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getXmlSignature() {
        return xmlSignatureEClass;
    }

    @Override
    public EReference getXmlSignature_SignatureAlgorithmName() {
        // XmlSignature shares XMLEncryption's supertype, so its own features also start at ID 8:
        // the algorithm name is 8 and the canonicalization is 9.
        return (EReference) xmlSignatureEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getXmlSignature_SignatureCanonicalization() {
        return (EReference) xmlSignatureEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getXmlSecurityAlgorithmWithNodeSelector() {
        return xmlSecurityAlgorithmWithNodeSelectorEClass;
    }

    @Override
    public EReference getXmlSecurityAlgorithmWithNodeSelector_XpathPartSelection() {
        // The node selector's features get IDs 5, 6 and 7 in this order: the XPath string, its
        // on/off flag, then the required key information.
        return (EReference) xmlSecurityAlgorithmWithNodeSelectorEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getXmlSecurityAlgorithmWithNodeSelector_UseXpathPartSelection() {
        return (EAttribute) xmlSecurityAlgorithmWithNodeSelectorEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getXmlSecurityAlgorithmWithNodeSelector_KeyInformation() {
        // This reference has lower bound 1, so a node-selector algorithm without KeyInformation
        // does not meet its multiplicity.
        return (EReference) xmlSecurityAlgorithmWithNodeSelectorEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getUserNameToken() {
        return userNameTokenEClass;
    }

    @Override
    public EReference getUserNameToken_PasswordType() {
        // UserNameToken's four features are IDs 5 to 8. Position 0 here is passwordType, created
        // first in createPackageContents.
        return (EReference) userNameTokenEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getUserNameToken_PassWord() {
        return (EReference) userNameTokenEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getUserNameToken_UseID() {
        // useID is the only attribute among the four, at position 2, between the passWord and id
        // references.
        return (EAttribute) userNameTokenEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EReference getUserNameToken_Id() {
        return (EReference) userNameTokenEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getSecurityAlgorithm() {
        return securityAlgorithmEClass;
    }

    @Override
    public EReference getSecurityAlgorithm_ActorName() {
        // ActorName has ID 1 because IChainedAlgorithm's nextprocess holds ID 0 in every algorithm
        // class.
        return (EReference) securityAlgorithmEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getSecurityAlgorithm_UseActor() {
        return (EAttribute) securityAlgorithmEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getSecurityAlgorithm_MustUnderstand() {
        // mustUnderstand is position 2, ID 3, the last feature SecurityAlgorithm adds.
        return (EAttribute) securityAlgorithmEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getX509Key() {
        return x509KeyEClass;
    }

    @Override
    public EReference getX509Key_PassWord() {
        // X509Key's passWord has ID 1, after name (0) inherited from KeyInformation.
        return (EReference) x509KeyEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getX509Key_KeyStoreAliasName() {
        // keyStoreAliasName is a plain EString attribute, unlike passWord, which is a contained
        // ReferencedString.
        return (EAttribute) x509KeyEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getKeyInformation() {
        return keyInformationEClass;
    }

    @Override
    public EReference getKeyInformation_Name() {
        // name, ID 0, is the single feature of the KeyInformation base that X509Key, RawKey,
        // UserNameToken and ReferenceKey inherit.
        return (EReference) keyInformationEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getRawKey() {
        return rawKeyEClass;
    }

    @Override
    public EReference getRawKey_RawKey() {
        // rawKey has ID 1, after the inherited name.
        return (EReference) rawKeyEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getXmlAddAlgorithm() {
        // XmlAddAlgorithm adds no features, so it has no feature getters, and its subclasses start
        // their own IDs at 4 after the four SecurityAlgorithm ones.
        return xmlAddAlgorithmEClass;
    }

    @Override
    public EClass getTimeStamps() {
        return timeStampsEClass;
    }

    @Override
    public EReference getTimeStamps_Ttl() {
        // ttl has ID 4, the first after XmlAddAlgorithm's inherited four.
        return (EReference) timeStampsEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getTimeStamps_Unit() {
        // unit is an EInt attribute with ID 5.
        return (EAttribute) timeStampsEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getSAMLAssertion() {
        return samlAssertionEClass;
    }

    @Override
    public EReference getSAMLAssertion_Assertion() {
        // assertion has ID 4, the only feature of its own.
        return (EReference) samlAssertionEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getSAMLSignature() {
        return samlSignatureEClass;
    }

    @Override
    public EAttribute getSAMLSignature_UseSenderVouches() {
        // SAMLSignature inherits ten features (0 to 9) from XmlSignature, so useSenderVouches is
        // ID 10 and useKeyHolder is 11.
        return (EAttribute) samlSignatureEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getSAMLSignature_UseKeyHolder() {
        return (EAttribute) samlSignatureEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getSAMLSignature_Issuer() {
        // issuer through issuerkey are IDs 12 to 15, in positions 2 to 5 of the own list.
        return (EReference) samlSignatureEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EReference getSAMLSignature_SubjectNameId() {
        return (EReference) samlSignatureEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EReference getSAMLSignature_SubjectNameIdQualifier() {
        return (EReference) samlSignatureEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EReference getSAMLSignature_Issuerkey() {
        // issuerkey, position 5, is typed KeyInformation and, unlike the node selector's key
        // reference, may be empty.
        return (EReference) samlSignatureEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EClass getSecurityPortStore() {
        return securityPortStoreEClass;
    }

    @Override
    public EReference getSecurityPortStore_SecurityPortConfiguration() {
        // The single feature of the store, a many-valued containment list of port configurations.
        return (EReference) securityPortStoreEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getSecurityPortConfiguration() {
        return securityPortConfigurationEClass;
    }

    @Override
    public EAttribute getSecurityPortConfiguration_AliasName() {
        // aliasName is ID 0; SecurityPortConfiguration has no supertype.
        return (EAttribute) securityPortConfigurationEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getSecurityPortConfiguration_IChainedAlgorithm() {
        // A required, contained IChainedAlgorithm: each configuration owns the head of one
        // algorithm chain.
        return (EReference) securityPortConfigurationEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getCustomSecurityAlgorithm() {
        return customSecurityAlgorithmEClass;
    }

    @Override
    public EReference getCustomSecurityAlgorithm_ClassName() {
        // className, algorithmName and the SimpleProperty list have IDs 1 to 3, after nextprocess.
        return (EReference) customSecurityAlgorithmEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getCustomSecurityAlgorithm_AlgorithmName() {
        return (EReference) customSecurityAlgorithmEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getCustomSecurityAlgorithm_SimpleProperty() {
        // The SimpleProperty reference is many-valued, with no upper limit.
        return (EReference) customSecurityAlgorithmEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getISecurityAlgorithm() {
        // ISecurityAlgorithm declares no features, so this getter is its only accessor here.
        return iSecurityAlgorithmEClass;
    }

    /**
     * These five classes have no per-feature getters, so initializePackageContents reaches their
     * features by index into getEStructuralFeatures().
     */
    private EClass encryptedKeyAlgorithmEClass = null;
    private EClass adressingAlgorithmEClass = null;
    private EClass policyAlgorithmEClass = null;
    private EClass referenceKeyEClass = null;
    private EClass xmlHeadersAlgorithmEClass = null;

    /**
     * Returns null until createPackageContents has run, like the other class getters.
     */
    public EClass getXmlHeadersAlgorithm() {
        return xmlHeadersAlgorithmEClass;
    }

    /**
     * Classifier ID 18, the first class after the original eighteen.
     */
    public EClass getEncryptedKeyAlgorithm() {
        return encryptedKeyAlgorithmEClass;
    }

    /**
     * Classifier ID 19.
     */
    public EClass getAdressingAlgorithm() {
        return adressingAlgorithmEClass;
    }

    /**
     * Classifier ID 20.
     */
    public EClass getPolicyAlgorithm() {
        return policyAlgorithmEClass;
    }

    /**
     * Classifier ID 21; the class adds nothing to KeyInformation.
     */
    public EClass getReferenceKey() {
        return referenceKeyEClass;
    }

    @Override
    public EClass getIChainedAlgorithm() {
        // IChainedAlgorithm is the type of nextprocess, of the store operations and of the port
        // configuration's algorithm reference.
        return iChainedAlgorithmEClass;
    }

    @Override
    public EReference getIChainedAlgorithm_Nextprocess() {
        // nextprocess has ID 0 in IChainedAlgorithm and in every class that inherits it.
        return (EReference) iChainedAlgorithmEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public XmlsecFactory getXmlsecFactory() {
        // Casts the factory given to the constructor, XmlsecFactory.eINSTANCE, unless something
        // has replaced it since.
        return (XmlsecFactory) getEFactoryInstance();
    }

    /**
     * Instance flag, separate from the static isInited, so the body of createPackageContents runs
     * at most once per package object.
     */
    private boolean isCreated = false;

    /**
     * First phase: creates each EClass with its classifier ID and empty features with their
     * feature IDs, in the order the getters index them; names, types and bounds come later. A
     * feature ID counts every feature inherited through all supertypes, so it is the index in the
     * class's full feature list, while the getters use the position among the class's own
     * features.
     */
    public void createPackageContents() {
        if (isCreated)
            return;
        // Set before anything is created, so a second call returns without adding duplicate
        // classes and features to the package.
        isCreated = true;
        // Create classes and their features
        xmlEncryptionEClass = createEClass(0);
        // XMLEncryption owns IDs 8 to 10; 0 to 7 are nextprocess, the three SecurityAlgorithm
        // features, keyIdentifierType and the three node-selector features.
        createEReference(xmlEncryptionEClass, 8);
        createEAttribute(xmlEncryptionEClass, 9);
        createEReference(xmlEncryptionEClass, 10);
        // XmlSecurityAlgorithm gets classifier ID 1 and its single feature ID 4.
        xmlSecurityAlgorithmEClass = createEClass(1);
        createEReference(xmlSecurityAlgorithmEClass, 4);
        // XmlSignature numbers its two references 8 and 9, the same as XMLEncryption's first two,
        // since both inherit the same eight.
        xmlSignatureEClass = createEClass(2);
        createEReference(xmlSignatureEClass, 8);
        createEReference(xmlSignatureEClass, 9);
        // The node selector's features are 5, 6 and 7: reference, attribute, reference, in the
        // order its getters read them.
        xmlSecurityAlgorithmWithNodeSelectorEClass = createEClass(3);
        createEReference(xmlSecurityAlgorithmWithNodeSelectorEClass, 5);
        createEAttribute(xmlSecurityAlgorithmWithNodeSelectorEClass, 6);
        createEReference(xmlSecurityAlgorithmWithNodeSelectorEClass, 7);
        // IDs 5 to 8 fit the supertype order set later: XmlAddAlgorithm gives 0 to 3, then
        // KeyInformation's name becomes 4.
        userNameTokenEClass = createEClass(4);
        createEReference(userNameTokenEClass, 5);
        createEReference(userNameTokenEClass, 6);
        createEAttribute(userNameTokenEClass, 7);
        createEReference(userNameTokenEClass, 8);
        // SecurityAlgorithm: ActorName 1, useActor 2, mustUnderstand 3, after nextprocess 0.
        securityAlgorithmEClass = createEClass(5);
        createEReference(securityAlgorithmEClass, 1);
        createEAttribute(securityAlgorithmEClass, 2);
        createEAttribute(securityAlgorithmEClass, 3);
        // X509Key: passWord 1 and keyStoreAliasName 2, after the inherited name 0.
        x509KeyEClass = createEClass(6);
        createEReference(x509KeyEClass, 1);
        createEAttribute(x509KeyEClass, 2);
        // KeyInformation has no supertype, so its name is ID 0.
        keyInformationEClass = createEClass(7);
        createEReference(keyInformationEClass, 0);
        // RawKey: rawKey is ID 1.
        rawKeyEClass = createEClass(8);
        createEReference(rawKeyEClass, 1);
        // No features are created for XmlAddAlgorithm, so its total stays at the four it inherits.
        xmlAddAlgorithmEClass = createEClass(9);
        // TimeStamps: ttl 4 and unit 5.
        timeStampsEClass = createEClass(10);
        createEReference(timeStampsEClass, 4);
        createEAttribute(timeStampsEClass, 5);
        // SAMLAssertion: assertion is ID 4.
        samlAssertionEClass = createEClass(11);
        createEReference(samlAssertionEClass, 4);
        // SAMLSignature has two attributes then four references, IDs 10 to 15, after
        // XmlSignature's ten.
        samlSignatureEClass = createEClass(12);
        createEAttribute(samlSignatureEClass, 10);
        createEAttribute(samlSignatureEClass, 11);
        createEReference(samlSignatureEClass, 12);
        createEReference(samlSignatureEClass, 13);
        createEReference(samlSignatureEClass, 14);
        createEReference(samlSignatureEClass, 15);
        // SecurityPortStore stands outside the algorithm hierarchy, so its list starts at ID 0.
        securityPortStoreEClass = createEClass(13);
        createEReference(securityPortStoreEClass, 0);
        // SecurityPortConfiguration: aliasName attribute 0, algorithm reference 1.
        securityPortConfigurationEClass = createEClass(14);
        createEAttribute(securityPortConfigurationEClass, 0);
        createEReference(securityPortConfigurationEClass, 1);
        // CustomSecurityAlgorithm's three references are 1 to 3 after nextprocess.
        customSecurityAlgorithmEClass = createEClass(15);
        createEReference(customSecurityAlgorithmEClass, 1);
        createEReference(customSecurityAlgorithmEClass, 2);
        createEReference(customSecurityAlgorithmEClass, 3);
        // ISecurityAlgorithm gets classifier ID 16 and no features.
        iSecurityAlgorithmEClass = createEClass(16);
        // IChainedAlgorithm, classifier ID 17, owns nextprocess as ID 0.
        iChainedAlgorithmEClass = createEClass(17);
        createEReference(iChainedAlgorithmEClass, 0);
        // The later model's classes come after the first ones, so that no number above moves.
        // EncryptedKeyAlgorithm inherits XmlSecurityAlgorithm's five features (0-4).
        encryptedKeyAlgorithmEClass = createEClass(18);
        createEReference(encryptedKeyAlgorithmEClass, 5);
        createEReference(encryptedKeyAlgorithmEClass, 6);
        createEReference(encryptedKeyAlgorithmEClass, 7);
        // keySize is the only attribute of the four; initializePackageContents casts positions 0
        // to 2 as references and 3 as an attribute.
        createEAttribute(encryptedKeyAlgorithmEClass, 8);
        // AdressingAlgorithm inherits the four of XmlAddAlgorithm (0-3).
        adressingAlgorithmEClass = createEClass(19);
        // Two attributes, namespace (4) and ifAddressingDone (5), then the replyTo reference (6);
        // initializePackageContents casts them in this order.
        createEAttribute(adressingAlgorithmEClass, 4);
        createEAttribute(adressingAlgorithmEClass, 5);
        createEReference(adressingAlgorithmEClass, 6);
        // PolicyAlgorithm inherits nextprocess (0).
        policyAlgorithmEClass = createEClass(20);
        // policy has ID 1, its single own feature.
        createEReference(policyAlgorithmEClass, 1);
        // ReferenceKey has only the name of KeyInformation (0).
        referenceKeyEClass = createEClass(21);
        // XmlHeadersAlgorithm inherits the four of XmlAddAlgorithm (0-3).
        xmlHeadersAlgorithmEClass = createEClass(22);
        // xmlContent is ID 4 and simpleProperty is ID 5.
        createEReference(xmlHeadersAlgorithmEClass, 4);
        createEReference(xmlHeadersAlgorithmEClass, 5);
    }

    /**
     * Instance flag guarding the second phase, as isCreated guards the first.
     */
    private boolean isInitialized = false;

    /**
     * Second phase: names the package, links supertypes, then fills each class and feature with
     * name, type, multiplicity and flags and adds operations. It needs createPackageContents to
     * have run here and in utils, types and security, and those three to be registered, since a
     * registry lookup of an unknown nsURI returns null.
     */
    public void initializePackageContents() {
        if (isInitialized)
            return;
        isInitialized = true;
        // Initialize package
        setName("xmlsec"); //$NON-NLS-1$
        // The namespace prefix is the Java package name.
        setNsPrefix("com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec"); //$NON-NLS-1$
        // The nsURI is the same key the constructor and init() use, so registry lookups and saved
        // models agree on it.
        setNsURI("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore"); //$NON-NLS-1$
        // Obtain other dependent packages
        UtilsPackage theUtilsPackage = (UtilsPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore"); //$NON-NLS-1$
        // These lookups go by nsURI and do not use the objects init() resolved, so they depend on
        // the dependencies being in the registry.
        TypesPackage theTypesPackage = (TypesPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore"); //$NON-NLS-1$
        SecurityPackage theSecurityPackage = (SecurityPackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore"); //$NON-NLS-1$
        // Add supertypes
        xmlEncryptionEClass.getESuperTypes().add(this.getXmlSecurityAlgorithmWithNodeSelector());
        // Supertype order sets the order of inherited features, so reordering these lines would
        // shift feature IDs away from the numbers fixed in createPackageContents.
        xmlSecurityAlgorithmEClass.getESuperTypes().add(this.getSecurityAlgorithm());
        xmlSignatureEClass.getESuperTypes().add(this.getXmlSecurityAlgorithmWithNodeSelector());
        xmlSecurityAlgorithmWithNodeSelectorEClass.getESuperTypes().add(this.getXmlSecurityAlgorithm());
        // UserNameToken has two supertypes, XmlAddAlgorithm first, which is why KeyInformation's
        // name lands at ID 4 and its own features start at 5.
        userNameTokenEClass.getESuperTypes().add(this.getXmlAddAlgorithm());
        userNameTokenEClass.getESuperTypes().add(this.getKeyInformation());
        // SecurityAlgorithm extends IChainedAlgorithm, which itself extends ISecurityAlgorithm
        // further down, giving every algorithm nextprocess and process/unProcess.
        securityAlgorithmEClass.getESuperTypes().add(this.getIChainedAlgorithm());
        // X509Key, RawKey and ReferenceKey all extend KeyInformation and can fill any reference
        // typed KeyInformation.
        x509KeyEClass.getESuperTypes().add(this.getKeyInformation());
        rawKeyEClass.getESuperTypes().add(this.getKeyInformation());
        xmlAddAlgorithmEClass.getESuperTypes().add(this.getSecurityAlgorithm());
        timeStampsEClass.getESuperTypes().add(this.getXmlAddAlgorithm());
        samlAssertionEClass.getESuperTypes().add(this.getXmlAddAlgorithm());
        samlSignatureEClass.getESuperTypes().add(this.getXmlSignature());
        // CustomSecurityAlgorithm skips SecurityAlgorithm, so it has no actor or mustUnderstand
        // features.
        customSecurityAlgorithmEClass.getESuperTypes().add(this.getIChainedAlgorithm());
        iChainedAlgorithmEClass.getESuperTypes().add(this.getISecurityAlgorithm());
        // EncryptedKeyAlgorithm extends XmlSecurityAlgorithm, not the node selector, so it
        // inherits keyIdentifierType but no XPath selection or KeyInformation.
        encryptedKeyAlgorithmEClass.getESuperTypes().add(this.getXmlSecurityAlgorithm());
        adressingAlgorithmEClass.getESuperTypes().add(this.getXmlAddAlgorithm());
        policyAlgorithmEClass.getESuperTypes().add(this.getIChainedAlgorithm());
        referenceKeyEClass.getESuperTypes().add(this.getKeyInformation());
        xmlHeadersAlgorithmEClass.getESuperTypes().add(this.getXmlAddAlgorithm());
        // Initialize classes and features; add operations and parameters
        initEClass(xmlEncryptionEClass, XMLEncryption.class, "XMLEncryption", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        // initEReference takes the feature, its type, the opposite (null: none), name, default
        // (null), lower and upper bound, container class, then flags. IS_COMPOSITE makes each
        // ReferencedString a contained child, so the algorithm owns its strings and saves them
        // inside itself.
        initEReference(getXMLEncryption_SymetricEncodingAlgorithmName(), theUtilsPackage.getReferencedString(), null,
                "symetricEncodingAlgorithmName", null, 0, 1, XMLEncryption.class, !IS_TRANSIENT, !IS_VOLATILE, //$NON-NLS-1$
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // encryptMode is an optional EBoolean attribute, 0..1.
        initEAttribute(getXMLEncryption_EncryptMode(), ecorePackage.getEBoolean(), "encryptMode", null, 0, 1, //$NON-NLS-1$
                XMLEncryption.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        // transportKeyIdentifier is another contained, optional ReferencedString.
        initEReference(getXMLEncryption_TransportKeyIdentifier(), theUtilsPackage.getReferencedString(), null,
                "transportKeyIdentifier", null, 0, 1, XMLEncryption.class, !IS_TRANSIENT, !IS_VOLATILE, //$NON-NLS-1$
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Abstract and interface: only its subclasses have instances.
        initEClass(xmlSecurityAlgorithmEClass, XmlSecurityAlgorithm.class, "XmlSecurityAlgorithm", IS_ABSTRACT, //$NON-NLS-1$
                IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // keyIdentifierType is declared on the abstract class, so every subclass inherits it.
        initEReference(getXmlSecurityAlgorithm_KeyIdentifierType(), theUtilsPackage.getReferencedString(), null,
                "keyIdentifierType", null, 0, 1, XmlSecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, //$NON-NLS-1$
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEClass(xmlSignatureEClass, XmlSignature.class, "XmlSignature", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
                IS_GENERATED_INSTANCE_CLASS);
        // Both XmlSignature strings are contained, optional ReferencedStrings.
        initEReference(getXmlSignature_SignatureAlgorithmName(), theUtilsPackage.getReferencedString(), null,
                "signatureAlgorithmName", null, 0, 1, XmlSignature.class, !IS_TRANSIENT, !IS_VOLATILE, //$NON-NLS-1$
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getXmlSignature_SignatureCanonicalization(), theUtilsPackage.getReferencedString(), null,
                "signatureCanonicalization", null, 0, 1, XmlSignature.class, !IS_TRANSIENT, !IS_VOLATILE, //$NON-NLS-1$
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // verifySignature returns an EBoolean and takes the signed Document and a KeystoreManager;
        // the op variable is reused for each later operation.
        EOperation op = addEOperation(xmlSignatureEClass, ecorePackage.getEBoolean(), "verifySignature", 0, 1); //$NON-NLS-1$
        addEParameter(op, theTypesPackage.getDocument(), "signedDocument", 0, 1); //$NON-NLS-1$
        addEParameter(op, theSecurityPackage.getKeystoreManager(), "manager", 0, 1); //$NON-NLS-1$
        // Concrete, although XMLEncryption and XmlSignature extend it.
        initEClass(xmlSecurityAlgorithmWithNodeSelectorEClass, XmlSecurityAlgorithmWithNodeSelector.class,
                "XmlSecurityAlgorithmWithNodeSelector", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        // The XPath string that selects parts of the document; useXpathPartSelection turns its use
        // on or off.
        initEReference(getXmlSecurityAlgorithmWithNodeSelector_XpathPartSelection(),
                theUtilsPackage.getReferencedString(), null, "xpathPartSelection", null, 0, 1, //$NON-NLS-1$
                XmlSecurityAlgorithmWithNodeSelector.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getXmlSecurityAlgorithmWithNodeSelector_UseXpathPartSelection(), ecorePackage.getEBoolean(),
                "useXpathPartSelection", null, 0, 1, XmlSecurityAlgorithmWithNodeSelector.class, !IS_TRANSIENT, //$NON-NLS-1$
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Lower bound 1: the key information is required, and being contained, each key object can
        // belong to only one algorithm.
        initEReference(getXmlSecurityAlgorithmWithNodeSelector_KeyInformation(), this.getKeyInformation(), null,
                "KeyInformation", null, 1, 1, XmlSecurityAlgorithmWithNodeSelector.class, !IS_TRANSIENT, !IS_VOLATILE, //$NON-NLS-1$
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEClass(userNameTokenEClass, UserNameToken.class, "UserNameToken", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
                IS_GENERATED_INSTANCE_CLASS);
        // passwordType, passWord and id are contained ReferencedStrings; useID is the one boolean
        // among them.
        initEReference(getUserNameToken_PasswordType(), theUtilsPackage.getReferencedString(), null, "passwordType", //$NON-NLS-1$
                null, 0, 1, UserNameToken.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getUserNameToken_PassWord(), theUtilsPackage.getReferencedString(), null, "passWord", null, 0, 1, //$NON-NLS-1$
                UserNameToken.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // useID is a boolean attribute without the ID flag, so it does not act as an object
        // identifier.
        initEAttribute(getUserNameToken_UseID(), ecorePackage.getEBoolean(), "useID", null, 0, 1, UserNameToken.class, //$NON-NLS-1$
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getUserNameToken_Id(), theUtilsPackage.getReferencedString(), null, "id", null, 0, 1, //$NON-NLS-1$
                UserNameToken.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Abstract interface class shared by the XML signing, encryption and header-adding
        // algorithms.
        initEClass(securityAlgorithmEClass, SecurityAlgorithm.class, "SecurityAlgorithm", IS_ABSTRACT, IS_INTERFACE, //$NON-NLS-1$
                IS_GENERATED_INSTANCE_CLASS);
        // The actor name is a contained string, paired with the useActor flag.
        initEReference(getSecurityAlgorithm_ActorName(), theUtilsPackage.getReferencedString(), null, "ActorName", //$NON-NLS-1$
                null, 0, 1, SecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSecurityAlgorithm_UseActor(), ecorePackage.getEBoolean(), "useActor", null, 0, 1, //$NON-NLS-1$
                SecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSecurityAlgorithm_MustUnderstand(), ecorePackage.getEBoolean(), "mustUnderstand", null, 0, 1, //$NON-NLS-1$
                SecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        // A null return type makes process void; SecurityAlgorithm declares a two-parameter
        // process with a KeystoreManager alongside ISecurityAlgorithm's one-parameter form.
        op = addEOperation(securityAlgorithmEClass, null, "process"); //$NON-NLS-1$
        addEParameter(op, theTypesPackage.getDocument(), "subject", 0, 1); //$NON-NLS-1$
        addEParameter(op, theSecurityPackage.getKeystoreManager(), "manager", 0, 1); //$NON-NLS-1$
        // unProcess takes the same two parameters as process.
        op = addEOperation(securityAlgorithmEClass, null, "unProcess"); //$NON-NLS-1$
        addEParameter(op, theTypesPackage.getDocument(), "subject", 0, 1); //$NON-NLS-1$
        addEParameter(op, theSecurityPackage.getKeystoreManager(), "manager", 0, 1); //$NON-NLS-1$
        // Concrete key class holding a keystore alias and a password.
        initEClass(x509KeyEClass, X509Key.class, "X509Key", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEReference(getX509Key_PassWord(), theUtilsPackage.getReferencedString(), null, "passWord", null, 0, 1, //$NON-NLS-1$
                X509Key.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // A plain EString attribute, not a contained ReferencedString like passWord.
        initEAttribute(getX509Key_KeyStoreAliasName(), ecorePackage.getEString(), "keyStoreAliasName", null, 0, 1, //$NON-NLS-1$
                X509Key.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        // Abstract base of the key classes, with only the name feature.
        initEClass(keyInformationEClass, KeyInformation.class, "KeyInformation", IS_ABSTRACT, IS_INTERFACE, //$NON-NLS-1$
                IS_GENERATED_INSTANCE_CLASS);
        initEReference(getKeyInformation_Name(), theUtilsPackage.getReferencedString(), null, "name", null, 0, 1, //$NON-NLS-1$
                KeyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Concrete key class whose value is the contained rawKey string.
        initEClass(rawKeyEClass, RawKey.class, "RawKey", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEReference(getRawKey_RawKey(), theUtilsPackage.getReferencedString(), null, "rawKey", null, 0, 1, //$NON-NLS-1$
                RawKey.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Abstract, with no own features or operations; it only groups the algorithms that add
        // content to a message.
        initEClass(xmlAddAlgorithmEClass, XmlAddAlgorithm.class, "XmlAddAlgorithm", IS_ABSTRACT, IS_INTERFACE, //$NON-NLS-1$
                IS_GENERATED_INSTANCE_CLASS);
        // Concrete algorithm with a ttl string and an int unit.
        initEClass(timeStampsEClass, TimeStamps.class, "TimeStamps", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
                IS_GENERATED_INSTANCE_CLASS);
        initEReference(getTimeStamps_Ttl(), theUtilsPackage.getReferencedString(), null, "ttl", null, 0, 1, //$NON-NLS-1$
                TimeStamps.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // unit is an EInt attribute, 0..1.
        initEAttribute(getTimeStamps_Unit(), ecorePackage.getEInt(), "unit", null, 0, 1, TimeStamps.class, //$NON-NLS-1$
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEClass(samlAssertionEClass, SAMLAssertion.class, "SAMLAssertion", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
                IS_GENERATED_INSTANCE_CLASS);
        // The assertion is held as a contained ReferencedString.
        initEReference(getSAMLAssertion_Assertion(), theUtilsPackage.getReferencedString(), null, "assertion", null, 0, //$NON-NLS-1$
                1, SAMLAssertion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // getDocument takes no parameters and returns a Document, 0..1.
        addEOperation(samlAssertionEClass, theTypesPackage.getDocument(), "getDocument", 0, 1); //$NON-NLS-1$
        // Concrete; it inherits all ten XmlSignature features before adding its own six.
        initEClass(samlSignatureEClass, SAMLSignature.class, "SAMLSignature", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
                IS_GENERATED_INSTANCE_CLASS);
        // useSenderVouches and useKeyHolder are two boolean attributes.
        initEAttribute(getSAMLSignature_UseSenderVouches(), ecorePackage.getEBoolean(), "useSenderVouches", null, 0, 1, //$NON-NLS-1$
                SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSAMLSignature_UseKeyHolder(), ecorePackage.getEBoolean(), "useKeyHolder", null, 0, 1, //$NON-NLS-1$
                SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        initEReference(getSAMLSignature_Issuer(), theUtilsPackage.getReferencedString(), null, "issuer", null, 0, 1, //$NON-NLS-1$
                SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSAMLSignature_SubjectNameId(), theUtilsPackage.getReferencedString(), null, "subjectNameId", //$NON-NLS-1$
                null, 0, 1, SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSAMLSignature_SubjectNameIdQualifier(), theUtilsPackage.getReferencedString(), null,
                "subjectNameIdQualifier", null, 0, 1, SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, //$NON-NLS-1$
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // issuerkey is typed KeyInformation, contained, and optional.
        initEReference(getSAMLSignature_Issuerkey(), this.getKeyInformation(), null, "issuerkey", null, 0, 1, //$NON-NLS-1$
                SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Concrete container of port configurations, outside the algorithm hierarchy.
        initEClass(securityPortStoreEClass, SecurityPortStore.class, "SecurityPortStore", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
                IS_GENERATED_INSTANCE_CLASS);
        // Upper bound -1 means unbounded: the store holds any number of configurations, in order.
        initEReference(getSecurityPortStore_SecurityPortConfiguration(), this.getSecurityPortConfiguration(), null,
                "SecurityPortConfiguration", null, 0, -1, SecurityPortStore.class, !IS_TRANSIENT, !IS_VOLATILE, //$NON-NLS-1$
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // getSecurityAlgorithmById takes an alias string and returns an IChainedAlgorithm or
        // nothing (0..1).
        op = addEOperation(securityPortStoreEClass, this.getIChainedAlgorithm(), "getSecurityAlgorithmById", 0, 1); //$NON-NLS-1$
        addEParameter(op, ecorePackage.getEString(), "aliasId", 0, 1); //$NON-NLS-1$
        // setSecurityAlgorithm is void and takes the algorithm and an id string.
        op = addEOperation(securityPortStoreEClass, null, "setSecurityAlgorithm"); //$NON-NLS-1$
        addEParameter(op, this.getIChainedAlgorithm(), "algorithm", 0, 1); //$NON-NLS-1$
        addEParameter(op, ecorePackage.getEString(), "id", 0, 1); //$NON-NLS-1$
        // Each configuration pairs an alias string with one algorithm chain.
        initEClass(securityPortConfigurationEClass, SecurityPortConfiguration.class, "SecurityPortConfiguration", //$NON-NLS-1$
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // aliasName is a plain EString without the ID flag, so EMF does not enforce that aliases
        // are unique.
        initEAttribute(getSecurityPortConfiguration_AliasName(), ecorePackage.getEString(), "aliasName", null, 0, 1, //$NON-NLS-1$
                SecurityPortConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Lower bound 1: a configuration must hold an algorithm, and it contains it.
        initEReference(getSecurityPortConfiguration_IChainedAlgorithm(), this.getIChainedAlgorithm(), null,
                "IChainedAlgorithm", null, 1, 1, SecurityPortConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, //$NON-NLS-1$
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Concrete algorithm described by a class name, an algorithm name and a list of simple
        // properties.
        initEClass(customSecurityAlgorithmEClass, CustomSecurityAlgorithm.class, "CustomSecurityAlgorithm", //$NON-NLS-1$
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getCustomSecurityAlgorithm_ClassName(), theUtilsPackage.getReferencedString(), null, "className", //$NON-NLS-1$
                null, 0, 1, CustomSecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getCustomSecurityAlgorithm_AlgorithmName(), theUtilsPackage.getReferencedString(), null,
                "algorithmName", null, 0, 1, CustomSecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, //$NON-NLS-1$
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Unbounded contained list of SimpleProperty from the utils package.
        initEReference(getCustomSecurityAlgorithm_SimpleProperty(), theUtilsPackage.getSimpleProperty(), null,
                "SimpleProperty", null, 0, -1, CustomSecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, //$NON-NLS-1$
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // setExecutionObject is void and takes one parameter of the types package's Object class.
        op = addEOperation(customSecurityAlgorithmEClass, null, "setExecutionObject"); //$NON-NLS-1$
        addEParameter(op, theTypesPackage.getObject(), "executionObject", 0, 1); //$NON-NLS-1$
        initEClass(iSecurityAlgorithmEClass, ISecurityAlgorithm.class, "ISecurityAlgorithm", IS_ABSTRACT, //$NON-NLS-1$
                IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // process and unProcess here take only the Document; SecurityAlgorithm's own forms also
        // take a KeystoreManager.
        op = addEOperation(iSecurityAlgorithmEClass, null, "process"); //$NON-NLS-1$
        addEParameter(op, theTypesPackage.getDocument(), "subject", 0, 1); //$NON-NLS-1$
        op = addEOperation(iSecurityAlgorithmEClass, null, "unProcess"); //$NON-NLS-1$
        addEParameter(op, theTypesPackage.getDocument(), "subject", 0, 1); //$NON-NLS-1$
        initEClass(iChainedAlgorithmEClass, IChainedAlgorithm.class, "IChainedAlgorithm", IS_ABSTRACT, //$NON-NLS-1$
                IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Containment of the same type: each algorithm owns its successor, so a chain is a single
        // containment path and an algorithm can sit in only one chain.
        initEReference(getIChainedAlgorithm_Nextprocess(), this.getIChainedAlgorithm(), null, "nextprocess", null, 0, 1, //$NON-NLS-1$
                IChainedAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Concrete; its own features are read below by position, 0 to 3, matching IDs 5 to 8.
        initEClass(encryptedKeyAlgorithmEClass, EncryptedKeyAlgorithm.class, "EncryptedKeyAlgorithm", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
                IS_GENERATED_INSTANCE_CLASS);
        // Position 0 is the first own feature, ID 5, named name, a contained ReferencedString.
        initEReference((EReference) encryptedKeyAlgorithmEClass.getEStructuralFeatures().get(0), theUtilsPackage.getReferencedString(), null,
                "name", null, 0, 1, EncryptedKeyAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, //$NON-NLS-1$
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // x509Key is a contained X509Key, 0..1.
        initEReference((EReference) encryptedKeyAlgorithmEClass.getEStructuralFeatures().get(1), this.getX509Key(), null,
                "x509Key", null, 0, 1, EncryptedKeyAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, //$NON-NLS-1$
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference((EReference) encryptedKeyAlgorithmEClass.getEStructuralFeatures().get(2), theUtilsPackage.getReferencedString(), null,
                "transportKeyIdentifier", null, 0, 1, EncryptedKeyAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, //$NON-NLS-1$
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // keySize is an EInt attribute at position 3, the only attribute among the four.
        initEAttribute((EAttribute) encryptedKeyAlgorithmEClass.getEStructuralFeatures().get(3), ecorePackage.getEInt(), "keySize", null, 0, 1, //$NON-NLS-1$
                EncryptedKeyAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        // Concrete algorithm; its positions 0 to 2 are namespace, ifAddressingDone and replyTo.
        initEClass(adressingAlgorithmEClass, AdressingAlgorithm.class, "AdressingAlgorithm", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
                IS_GENERATED_INSTANCE_CLASS);
        // namespace is an EString attribute.
        initEAttribute((EAttribute) adressingAlgorithmEClass.getEStructuralFeatures().get(0), ecorePackage.getEString(), "namespace", null, 0, 1, //$NON-NLS-1$
                AdressingAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        // ifAddressingDone is an EInt attribute, not a boolean.
        initEAttribute((EAttribute) adressingAlgorithmEClass.getEStructuralFeatures().get(1), ecorePackage.getEInt(), "ifAddressingDone", null, 0, 1, //$NON-NLS-1$
                AdressingAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        // replyTo is a contained ReferencedString.
        initEReference((EReference) adressingAlgorithmEClass.getEStructuralFeatures().get(2), theUtilsPackage.getReferencedString(), null,
                "replyTo", null, 0, 1, AdressingAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, //$NON-NLS-1$
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Concrete, with one own feature besides the inherited nextprocess.
        initEClass(policyAlgorithmEClass, PolicyAlgorithm.class, "PolicyAlgorithm", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
                IS_GENERATED_INSTANCE_CLASS);
        // The policy is saved with its own class (policy.impl.PolicyPackageImpl).
        initEReference((EReference) policyAlgorithmEClass.getEStructuralFeatures().get(0), ecorePackage.getEObject(), null,
                "policy", null, 0, 1, PolicyAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, //$NON-NLS-1$
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Concrete with no own features; it uses only KeyInformation's name.
        initEClass(referenceKeyEClass, ReferenceKey.class, "ReferenceKey", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
                IS_GENERATED_INSTANCE_CLASS);
        // Concrete; its own positions are 0 for xmlContent and 1 for simpleProperty.
        initEClass(xmlHeadersAlgorithmEClass, XmlHeadersAlgorithm.class, "XmlHeadersAlgorithm", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
                IS_GENERATED_INSTANCE_CLASS);
        // The headers are a message's XML content, saved with its own class (message.impl.MessagePackageImpl).
        initEReference((EReference) xmlHeadersAlgorithmEClass.getEStructuralFeatures().get(0), ecorePackage.getEObject(), null,
                "xmlContent", null, 0, 1, XmlHeadersAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, //$NON-NLS-1$
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // An unbounded contained list of SimpleProperty, like the one in CustomSecurityAlgorithm.
        initEReference((EReference) xmlHeadersAlgorithmEClass.getEStructuralFeatures().get(1), theUtilsPackage.getSimpleProperty(), null,
                "simpleProperty", null, 0, -1, XmlHeadersAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, //$NON-NLS-1$
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    }

}
