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
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.impl.DatamodelPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.AdaptationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.impl.MimePackageImpl;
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
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl.WsdlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.SerializationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationPackageImpl;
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
 * An implementation of the model <b>Package</b>.
 */
public class XmlsecPackageImpl extends EPackageImpl implements XmlsecPackage {
    /**
     * Creates an instance of the model <b>Package</b>, registered with {@link org.eclipse.emf.ecore.EPackage.Registry
     * EPackage.Registry} by the package package URI value.
     * <p>
     * Note: the correct way to create the package is via the static factory method {@link #init init()}, which also
     * performs initialization of the package, or returns the registered package, if one already exists.
     * @see org.eclipse.emf.ecore.EPackage.Registry
     * @see #init()
     */
    private XmlsecPackageImpl()
    {
        // This URI is repeated verbatim in init and setNsURI, and all copies must stay identical.
        // The factory passed here is what getXmlsecFactory later casts back.
        super("http:///com/ibm/rational/test/lt/models/wscore/backward701/datamodel/security/xmlsec.ecore", //$NON-NLS-1$
                XmlsecFactory.eINSTANCE);
    }

    /**
     * These classifier fields stay null until createPackageContents runs, so the getters below
     * return null before then.
     */
    private EClass xmlEncryptionEClass = null;

    private EClass xmlSecurityAlgorithmEClass = null;

    private EClass xmlSignatureEClass = null;

    private EClass xmlSecurityAlgorithmWithNodeSelectorEClass = null;

    private EClass userNameTokenEClass = null;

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

    private EClass customSecurityAlgorithmEClass = null;

    private EClass iSecurityAlgorithmEClass = null;

    private EClass iChainedAlgorithmEClass = null;

    /**
     * The flag is static, so once init has run, the package is built only once per class loader.
     * Every later call resolves through the registry.
     */
    private static boolean isInited = false;

    /**
     * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
     * <p>
     * This method is used to initialize {@link XmlsecPackage#eINSTANCE} when that field is accessed. Clients should not
     * invoke it directly. Instead, they should simply access that field to obtain the package.
     */
    public static XmlsecPackage init() {
        // Once set, later calls only look the package up in the registry by its nsURI. This
        // depends on that URI matching the one passed to the constructor and to setNsURI exactly.
        if (isInited)
            return (XmlsecPackage) EPackage.Registry.INSTANCE
                    .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/backward701/datamodel/security/xmlsec.ecore"); //$NON-NLS-1$

        // Obtain or create and register package
        XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/backward701/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl //$NON-NLS-1$
                ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/backward701/datamodel/security/xmlsec.ecore") //$NON-NLS-1$
                : new XmlsecPackageImpl());

        // The flag is set before any dependent package is obtained. If a dependency's own
        // initialization reaches XmlsecPackage.init again, it takes the early-return path and gets
        // the registered instance instead of building a second package.
        isInited = true;

        // Obtain or create and register interdependencies
        UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl //$NON-NLS-1$
                ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") //$NON-NLS-1$
                : UtilsPackage.eINSTANCE);
        // Each dependency is taken from the registry when the registered object is of the expected
        // Impl class. Otherwise it comes from the package's eINSTANCE, which, per the pattern
        // documented on init, creates and registers that package.
        TypesPackageImpl theTypesPackage = (TypesPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl //$NON-NLS-1$
                ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") //$NON-NLS-1$
                : TypesPackage.eINSTANCE);
        TransportPackageImpl theTransportPackage = (TransportPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl //$NON-NLS-1$
                ? EPackage.Registry.INSTANCE
                        .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") //$NON-NLS-1$
                : TransportPackage.eINSTANCE);
        DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/backward702/datamodel.ecore") instanceof DatamodelPackageImpl //$NON-NLS-1$
                        ? EPackage.Registry.INSTANCE
                                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/backward702/datamodel.ecore") //$NON-NLS-1$
                        : DatamodelPackage.eINSTANCE);
        MimePackageImpl theMimePackage = (MimePackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/message/mime.ecore") instanceof MimePackageImpl //$NON-NLS-1$
                        ? EPackage.Registry.INSTANCE
                                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/message/mime.ecore") //$NON-NLS-1$
                        : MimePackage.eINSTANCE);
        WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/wsdl.ecore") instanceof WsdlPackageImpl //$NON-NLS-1$
                        ? EPackage.Registry.INSTANCE
                                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/wsdl.ecore") //$NON-NLS-1$
                        : WsdlPackage.eINSTANCE);
        ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/protocol.ecore") instanceof ProtocolPackageImpl //$NON-NLS-1$
                        ? EPackage.Registry.INSTANCE
                                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/protocol.ecore") //$NON-NLS-1$
                        : ProtocolPackage.eINSTANCE);
        HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/protocol/http.ecore") instanceof HttpPackageImpl //$NON-NLS-1$
                        ? EPackage.Registry.INSTANCE
                                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/protocol/http.ecore") //$NON-NLS-1$
                        : HttpPackage.eINSTANCE);
        JmsPackageImpl theJmsPackage = (JmsPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/protocol/jms.ecore") instanceof JmsPackageImpl //$NON-NLS-1$
                        ? EPackage.Registry.INSTANCE
                                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/protocol/jms.ecore") //$NON-NLS-1$
                        : JmsPackage.eINSTANCE);
        MqPackageImpl theMqPackage = (MqPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") instanceof MqPackageImpl //$NON-NLS-1$
                        ? EPackage.Registry.INSTANCE
                                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") //$NON-NLS-1$
                        : MqPackage.eINSTANCE);
        SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xml/serialization.ecore") instanceof SerializationPackageImpl //$NON-NLS-1$
                        ? EPackage.Registry.INSTANCE
                                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xml/serialization.ecore") //$NON-NLS-1$
                        : SerializationPackage.eINSTANCE);
        SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/security.ecore") instanceof SecurityPackageImpl //$NON-NLS-1$
                        ? EPackage.Registry.INSTANCE
                                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/security.ecore") //$NON-NLS-1$
                        : SecurityPackage.eINSTANCE);
        XmlPackageImpl theXmlPackage = (XmlPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xml.ecore") instanceof XmlPackageImpl //$NON-NLS-1$
                        ? EPackage.Registry.INSTANCE
                                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xml.ecore") //$NON-NLS-1$
                        : XmlPackage.eINSTANCE);
        AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/adaptation.ecore") instanceof AdaptationPackageImpl //$NON-NLS-1$
                        ? EPackage.Registry.INSTANCE
                                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/adaptation.ecore") //$NON-NLS-1$
                        : AdaptationPackage.eINSTANCE);
        XsdPackageImpl theXsdPackage = (XsdPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xsd.ecore") instanceof XsdPackageImpl //$NON-NLS-1$
                        ? EPackage.Registry.INSTANCE
                                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/xsd.ecore") //$NON-NLS-1$
                        : XsdPackage.eINSTANCE);

        // Create package meta-data objects
        theXmlsecPackage.createPackageContents();
        // Every package must have created its classifiers before any package initializes. The
        // initialize step wires supertypes and feature types across packages, for example Document
        // and KeystoreManager here and SimpleProperty from the utils package. Calling this on a
        // package that another init already populated does nothing, because of its isCreated
        // guard.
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
        theXsdPackage.createPackageContents();

        // Initialize created meta-data
        theXmlsecPackage.initializePackageContents();
        // This runs only after every createPackageContents call above, so that cross-package
        // references such as theTypesPackage.getDocument() resolve to existing classifiers rather
        // than null.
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

        // By this point this package is frozen and every dependency named above has been created
        // and initialized.
        return theXmlsecPackage;
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XMLEncryption
     * <em>XML Encryption</em>}'.
     * @return the meta object for class '<em>XML Encryption</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XMLEncryption
     */
    @Override
    public EClass getXMLEncryption()
    {
        return xmlEncryptionEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XMLEncryption#getSymetricEncodingAlgorithmName
     * <em>Symetric Encoding Algorithm Name</em>}'.
     * @return the meta object for the attribute '<em>Symetric Encoding Algorithm Name</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XMLEncryption#getSymetricEncodingAlgorithmName()
     * @see #getXMLEncryption()
     */
    @Override
    public EAttribute getXMLEncryption_SymetricEncodingAlgorithmName()
    {
        // Index 0 is the position in this class's own feature list, which follows the order of the
        // createEAttribute calls in createPackageContents. It is not the feature id 8 passed
        // there. Reordering those calls silently changes which feature each getter returns.
        return (EAttribute) xmlEncryptionEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XMLEncryption#getEncryptMode
     * <em>Encrypt Mode</em>}'.
     * @return the meta object for the attribute '<em>Encrypt Mode</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XMLEncryption#getEncryptMode()
     * @see #getXMLEncryption()
     */
    @Override
    public EAttribute getXMLEncryption_EncryptMode()
    {
        return (EAttribute) xmlEncryptionEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XMLEncryption#getTransportKeyIdentifier
     * <em>Transport Key Identifier</em>}'.
     * @return the meta object for the attribute '<em>Transport Key Identifier</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XMLEncryption#getTransportKeyIdentifier()
     * @see #getXMLEncryption()
     */
    @Override
    public EAttribute getXMLEncryption_TransportKeyIdentifier()
    {
        return (EAttribute) xmlEncryptionEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithm
     * <em>Xml Security Algorithm</em>}'.
     * @return the meta object for class '<em>Xml Security Algorithm</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithm
     */
    @Override
    public EClass getXmlSecurityAlgorithm()
    {
        return xmlSecurityAlgorithmEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithm#getKeyIdentifierType
     * <em>Key Identifier Type</em>}'.
     * @return the meta object for the attribute '<em>Key Identifier Type</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithm#getKeyIdentifierType()
     * @see #getXmlSecurityAlgorithm()
     */
    @Override
    public EAttribute getXmlSecurityAlgorithm_KeyIdentifierType()
    {
        // Index 0 again, even though this attribute is created with feature id 4. Subclasses that
        // inherit it still reach it through this getter.
        return (EAttribute) xmlSecurityAlgorithmEClass.getEStructuralFeatures()
                .get(0);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSignature <em>Xml
     * Signature</em>}'.
     * @return the meta object for class '<em>Xml Signature</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSignature
     */
    @Override
    public EClass getXmlSignature()
    {
        return xmlSignatureEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSignature#getSignatureAlgorithmName
     * <em>Signature Algorithm Name</em>}'.
     * @return the meta object for the attribute '<em>Signature Algorithm Name</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSignature#getSignatureAlgorithmName()
     * @see #getXmlSignature()
     */
    @Override
    public EAttribute getXmlSignature_SignatureAlgorithmName()
    {
        return (EAttribute) xmlSignatureEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSignature#getSignatureCanonicalization
     * <em>Signature Canonicalization</em>}'.
     * @return the meta object for the attribute '<em>Signature Canonicalization</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSignature#getSignatureCanonicalization()
     * @see #getXmlSignature()
     */
    @Override
    public EAttribute getXmlSignature_SignatureCanonicalization()
    {
        return (EAttribute) xmlSignatureEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector
     * <em>Xml Security Algorithm With Node Selector</em>}'.
     * @return the meta object for class '<em>Xml Security Algorithm With Node Selector</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector
     */
    @Override
    public EClass getXmlSecurityAlgorithmWithNodeSelector()
    {
        return xmlSecurityAlgorithmWithNodeSelectorEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector#getXpathPartSelection
     * <em>Xpath Part Selection</em>}'.
     * @return the meta object for the attribute '<em>Xpath Part Selection</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector#getXpathPartSelection()
     * @see #getXmlSecurityAlgorithmWithNodeSelector()
     */
    @Override
    public EAttribute getXmlSecurityAlgorithmWithNodeSelector_XpathPartSelection()
    {
        return (EAttribute) xmlSecurityAlgorithmWithNodeSelectorEClass
                .getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector#isUseXpathPartSelection
     * <em>Use Xpath Part Selection</em>}'.
     * @return the meta object for the attribute '<em>Use Xpath Part Selection</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector#isUseXpathPartSelection()
     * @see #getXmlSecurityAlgorithmWithNodeSelector()
     */
    @Override
    public EAttribute getXmlSecurityAlgorithmWithNodeSelector_UseXpathPartSelection()
    {
        return (EAttribute) xmlSecurityAlgorithmWithNodeSelectorEClass
                .getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the containment reference '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector#getKeyInformation
     * <em>Key Information</em>}'.
     * @return the meta object for the containment reference '<em>Key Information</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector#getKeyInformation()
     * @see #getXmlSecurityAlgorithmWithNodeSelector()
     */
    @Override
    public EReference getXmlSecurityAlgorithmWithNodeSelector_KeyInformation()
    {
        // Position 2 in this class's own list, matching feature id 7 in createPackageContents. The
        // reference is required and containing.
        return (EReference) xmlSecurityAlgorithmWithNodeSelectorEClass
                .getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken
     * <em>User Name Token</em>}'.
     * @return the meta object for class '<em>User Name Token</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken
     */
    @Override
    public EClass getUserNameToken()
    {
        return userNameTokenEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken#getPasswordType
     * <em>Password Type</em>}'.
     * @return the meta object for the attribute '<em>Password Type</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken#getPasswordType()
     * @see #getUserNameToken()
     */
    @Override
    public EAttribute getUserNameToken_PasswordType()
    {
        return (EAttribute) userNameTokenEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken#getPassWord
     * <em>Pass Word</em>}'.
     * @return the meta object for the attribute '<em>Pass Word</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken#getPassWord()
     * @see #getUserNameToken()
     */
    @Override
    public EAttribute getUserNameToken_PassWord()
    {
        return (EAttribute) userNameTokenEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken#isUseID <em>Use
     * ID</em>}'.
     * @return the meta object for the attribute '<em>Use ID</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken#isUseID()
     * @see #getUserNameToken()
     */
    @Override
    public EAttribute getUserNameToken_UseID()
    {
        // This reads the third attribute created for UserNameToken, id 7. Inherited ids 0–4 do not
        // appear in this local list.
        return (EAttribute) userNameTokenEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken#getId
     * <em>Id</em>}'.
     * @return the meta object for the attribute '<em>Id</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken#getId()
     * @see #getUserNameToken()
     */
    @Override
    public EAttribute getUserNameToken_Id()
    {
        return (EAttribute) userNameTokenEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityAlgorithm
     * <em>Algorithm</em>}'.
     * @return the meta object for class '<em>Algorithm</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityAlgorithm
     */
    @Override
    public EClass getSecurityAlgorithm()
    {
        return securityAlgorithmEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityAlgorithm#getActorName
     * <em>Actor Name</em>}'.
     * @return the meta object for the attribute '<em>Actor Name</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityAlgorithm#getActorName()
     * @see #getSecurityAlgorithm()
     */
    @Override
    public EAttribute getSecurityAlgorithm_ActorName()
    {
        return (EAttribute) securityAlgorithmEClass.getEStructuralFeatures()
                .get(0);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityAlgorithm#isUseActor
     * <em>Use Actor</em>}'.
     * @return the meta object for the attribute '<em>Use Actor</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityAlgorithm#isUseActor()
     * @see #getSecurityAlgorithm()
     */
    @Override
    public EAttribute getSecurityAlgorithm_UseActor()
    {
        return (EAttribute) securityAlgorithmEClass.getEStructuralFeatures()
                .get(1);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityAlgorithm#isMustUnderstand
     * <em>Must Understand</em>}'.
     * @return the meta object for the attribute '<em>Must Understand</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityAlgorithm#isMustUnderstand()
     * @see #getSecurityAlgorithm()
     */
    @Override
    public EAttribute getSecurityAlgorithm_MustUnderstand()
    {
        return (EAttribute) securityAlgorithmEClass.getEStructuralFeatures()
                .get(2);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.X509Key <em>X509 Key</em>}'.
     * @return the meta object for class '<em>X509 Key</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.X509Key
     */
    @Override
    public EClass getX509Key()
    {
        return x509KeyEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.X509Key#getPassWord
     * <em>Pass Word</em>}'.
     * @return the meta object for the attribute '<em>Pass Word</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.X509Key#getPassWord()
     * @see #getX509Key()
     */
    @Override
    public EAttribute getX509Key_PassWord()
    {
        return (EAttribute) x509KeyEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.X509Key#getKeyStoreAliasName
     * <em>Key Store Alias Name</em>}'.
     * @return the meta object for the attribute '<em>Key Store Alias Name</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.X509Key#getKeyStoreAliasName()
     * @see #getX509Key()
     */
    @Override
    public EAttribute getX509Key_KeyStoreAliasName()
    {
        return (EAttribute) x509KeyEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.KeyInformation
     * <em>Key Information</em>}'.
     * @return the meta object for class '<em>Key Information</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.KeyInformation
     */
    @Override
    public EClass getKeyInformation()
    {
        return keyInformationEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.KeyInformation#getName
     * <em>Name</em>}'.
     * @return the meta object for the attribute '<em>Name</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.KeyInformation#getName()
     * @see #getKeyInformation()
     */
    @Override
    public EAttribute getKeyInformation_Name()
    {
        return (EAttribute) keyInformationEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.RawKey <em>Raw Key</em>}'.
     * @return the meta object for class '<em>Raw Key</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.RawKey
     */
    @Override
    public EClass getRawKey()
    {
        return rawKeyEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.RawKey#getRawKey
     * <em>Raw Key</em>}'.
     * @return the meta object for the attribute '<em>Raw Key</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.RawKey#getRawKey()
     * @see #getRawKey()
     */
    @Override
    public EAttribute getRawKey_RawKey()
    {
        return (EAttribute) rawKeyEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlAddAlgorithm <em>Xml Add
     * Algorithm</em>}'.
     * @return the meta object for class '<em>Xml Add Algorithm</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlAddAlgorithm
     */
    @Override
    public EClass getXmlAddAlgorithm()
    {
        return xmlAddAlgorithmEClass;
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.TimeStamps <em>Time
     * Stamps</em>}'.
     * @return the meta object for class '<em>Time Stamps</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.TimeStamps
     */
    @Override
    public EClass getTimeStamps()
    {
        return timeStampsEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.TimeStamps#getTtl
     * <em>Ttl</em>}'.
     * @return the meta object for the attribute '<em>Ttl</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.TimeStamps#getTtl()
     * @see #getTimeStamps()
     */
    @Override
    public EAttribute getTimeStamps_Ttl()
    {
        return (EAttribute) timeStampsEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.TimeStamps#getUnit
     * <em>Unit</em>}'.
     * @return the meta object for the attribute '<em>Unit</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.TimeStamps#getUnit()
     * @see #getTimeStamps()
     */
    @Override
    public EAttribute getTimeStamps_Unit()
    {
        return (EAttribute) timeStampsEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLAssertion
     * <em>SAML Assertion</em>}'.
     * @return the meta object for class '<em>SAML Assertion</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLAssertion
     */
    @Override
    public EClass getSAMLAssertion()
    {
        return samlAssertionEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLAssertion#getAssertion
     * <em>Assertion</em>}'.
     * @return the meta object for the attribute '<em>Assertion</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLAssertion#getAssertion()
     * @see #getSAMLAssertion()
     */
    @Override
    public EAttribute getSAMLAssertion_Assertion()
    {
        return (EAttribute) samlAssertionEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature
     * <em>SAML Signature</em>}'.
     * @return the meta object for class '<em>SAML Signature</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature
     */
    @Override
    public EClass getSAMLSignature()
    {
        return samlSignatureEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature#isUseSenderVouches
     * <em>Use Sender Vouches</em>}'.
     * @return the meta object for the attribute '<em>Use Sender Vouches</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature#isUseSenderVouches()
     * @see #getSAMLSignature()
     */
    @Override
    public EAttribute getSAMLSignature_UseSenderVouches()
    {
        return (EAttribute) samlSignatureEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature#isUseKeyHolder
     * <em>Use Key Holder</em>}'.
     * @return the meta object for the attribute '<em>Use Key Holder</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature#isUseKeyHolder()
     * @see #getSAMLSignature()
     */
    @Override
    public EAttribute getSAMLSignature_UseKeyHolder()
    {
        return (EAttribute) samlSignatureEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature#getIssuer
     * <em>Issuer</em>}'.
     * @return the meta object for the attribute '<em>Issuer</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature#getIssuer()
     * @see #getSAMLSignature()
     */
    @Override
    public EAttribute getSAMLSignature_Issuer()
    {
        return (EAttribute) samlSignatureEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature#getSubjectNameId
     * <em>Subject Name Id</em>}'.
     * @return the meta object for the attribute '<em>Subject Name Id</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature#getSubjectNameId()
     * @see #getSAMLSignature()
     */
    @Override
    public EAttribute getSAMLSignature_SubjectNameId()
    {
        return (EAttribute) samlSignatureEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature#getSubjectNameIdQualifier
     * <em>Subject Name Id Qualifier</em>}'.
     * @return the meta object for the attribute '<em>Subject Name Id Qualifier</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature#getSubjectNameIdQualifier()
     * @see #getSAMLSignature()
     */
    @Override
    public EAttribute getSAMLSignature_SubjectNameIdQualifier()
    {
        return (EAttribute) samlSignatureEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Returns the meta object for the containment reference '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature#getIssuerkey
     * <em>Issuerkey</em>}'.
     * @return the meta object for the containment reference '<em>Issuerkey</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature#getIssuerkey()
     * @see #getSAMLSignature()
     */
    @Override
    public EReference getSAMLSignature_Issuerkey()
    {
        // issuerkey is the sixth own feature of SAMLSignature and the only reference among them.
        // It must stay last in creation order for index 5 to hold.
        return (EReference) samlSignatureEClass.getEStructuralFeatures().get(5);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortStore
     * <em>Port Store</em>}'.
     * @return the meta object for class '<em>Port Store</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortStore
     */
    @Override
    public EClass getSecurityPortStore()
    {
        return securityPortStoreEClass;
    }

    /**
     * Returns the meta object for the containment reference list '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortStore#getSecurityPortConfiguration
     * <em>Security Port Configuration</em>}'.
     * @return the meta object for the containment reference list '<em>Security Port Configuration</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortStore#getSecurityPortConfiguration()
     * @see #getSecurityPortStore()
     */
    @Override
    public EReference getSecurityPortStore_SecurityPortConfiguration()
    {
        // The only feature of the store, so index 0 and feature id 0 coincide here.
        return (EReference) securityPortStoreEClass.getEStructuralFeatures()
                .get(0);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortConfiguration
     * <em>Port Configuration</em>}'.
     * @return the meta object for class '<em>Port Configuration</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortConfiguration
     */
    @Override
    public EClass getSecurityPortConfiguration()
    {
        return securityPortConfigurationEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortConfiguration#getAliasName
     * <em>Alias Name</em>}'.
     * @return the meta object for the attribute '<em>Alias Name</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortConfiguration#getAliasName()
     * @see #getSecurityPortConfiguration()
     */
    @Override
    public EAttribute getSecurityPortConfiguration_AliasName()
    {
        return (EAttribute) securityPortConfigurationEClass
                .getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the containment reference '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortConfiguration#getIChainedAlgorithm
     * <em>IChained Algorithm</em>}'.
     * @return the meta object for the containment reference '<em>IChained Algorithm</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortConfiguration#getIChainedAlgorithm()
     * @see #getSecurityPortConfiguration()
     */
    @Override
    public EReference getSecurityPortConfiguration_IChainedAlgorithm()
    {
        return (EReference) securityPortConfigurationEClass
                .getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.CustomSecurityAlgorithm
     * <em>Custom Algorithm</em>}'.
     * @return the meta object for class '<em>Custom Algorithm</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.CustomSecurityAlgorithm
     */
    @Override
    public EClass getCustomSecurityAlgorithm()
    {
        return customSecurityAlgorithmEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.CustomSecurityAlgorithm#getClassName
     * <em>Class Name</em>}'.
     * @return the meta object for the attribute '<em>Class Name</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.CustomSecurityAlgorithm#getClassName()
     * @see #getCustomSecurityAlgorithm()
     */
    @Override
    public EAttribute getCustomSecurityAlgorithm_ClassName()
    {
        return (EAttribute) customSecurityAlgorithmEClass
                .getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.CustomSecurityAlgorithm#getAlgorithmName
     * <em>Algorithm Name</em>}'.
     * @return the meta object for the attribute '<em>Algorithm Name</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.CustomSecurityAlgorithm#getAlgorithmName()
     * @see #getCustomSecurityAlgorithm()
     */
    @Override
    public EAttribute getCustomSecurityAlgorithm_AlgorithmName()
    {
        return (EAttribute) customSecurityAlgorithmEClass
                .getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the containment reference list '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.CustomSecurityAlgorithm#getSimpleProperty
     * <em>Simple Property</em>}'.
     * @return the meta object for the containment reference list '<em>Simple Property</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.CustomSecurityAlgorithm#getSimpleProperty()
     * @see #getCustomSecurityAlgorithm()
     */
    @Override
    public EReference getCustomSecurityAlgorithm_SimpleProperty()
    {
        return (EReference) customSecurityAlgorithmEClass
                .getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.ISecurityAlgorithm
     * <em>ISecurity Algorithm</em>}'.
     * @return the meta object for class '<em>ISecurity Algorithm</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.ISecurityAlgorithm
     */
    @Override
    public EClass getISecurityAlgorithm()
    {
        return iSecurityAlgorithmEClass;
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm
     * <em>IChained Algorithm</em>}'.
     * @return the meta object for class '<em>IChained Algorithm</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm
     */
    @Override
    public EClass getIChainedAlgorithm()
    {
        return iChainedAlgorithmEClass;
    }

    /**
     * Returns the meta object for the containment reference '
     * {@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm#getNextprocess
     * <em>Nextprocess</em>}'.
     * @return the meta object for the containment reference '<em>Nextprocess</em>'.
     * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm#getNextprocess()
     * @see #getIChainedAlgorithm()
     */
    @Override
    public EReference getIChainedAlgorithm_Nextprocess()
    {
        // nextprocess is both local index 0 and feature id 0, because IChainedAlgorithm has no
        // features from supertypes.
        return (EReference) iChainedAlgorithmEClass.getEStructuralFeatures()
                .get(0);
    }

    /**
     * Returns the factory that creates the instances of the model.
     * @return the factory that creates the instances of the model.
     */
    @Override
    public XmlsecFactory getXmlsecFactory()
    {
        // The factory here is the XmlsecFactory.eINSTANCE passed to the constructor, so the cast
        // holds.
        return (XmlsecFactory) getEFactoryInstance();
    }

    /**
     * This per-instance guard, together with isInitialized, lets init call both phases on shared
     * packages without rebuilding them.
     */
    private boolean isCreated = false;

    /**
     * Creates the meta-model objects for the package. This method is guarded to have no affect on any invocation but its
     * first.
     */
    public void createPackageContents()
    {
        // Repeat calls return at once. The first call has already assigned every classifier field,
        // and creating them again would duplicate classes in the package.
        if (isCreated)
            return;
        isCreated = true;

        // Create classes and their features
        xmlEncryptionEClass = createEClass(0);
        // These numbers are feature ids counted across the whole inheritance chain, not positions
        // in this class's own list. XMLEncryption inherits nextprocess (0) from IChainedAlgorithm;
        // actorName, useActor and mustUnderstand (1–3) from SecurityAlgorithm; keyIdentifierType
        // (4) from XmlSecurityAlgorithm; and xpathPartSelection, useXpathPartSelection and
        // KeyInformation (5–7) from XmlSecurityAlgorithmWithNodeSelector. Its own three attributes
        // therefore take ids 8, 9 and 10.
        createEAttribute(xmlEncryptionEClass, 8);
        createEAttribute(xmlEncryptionEClass, 9);
        createEAttribute(xmlEncryptionEClass, 10);

        xmlSecurityAlgorithmEClass = createEClass(1);
        // Inherits ids 0–3 through SecurityAlgorithm, so its single own attribute is 4.
        createEAttribute(xmlSecurityAlgorithmEClass, 4);

        xmlSignatureEClass = createEClass(2);
        // XmlSignature and XMLEncryption are siblings under XmlSecurityAlgorithmWithNodeSelector.
        // Both therefore start their own features at 8, and the same id can denote different
        // features in different classes.
        createEAttribute(xmlSignatureEClass, 8);
        createEAttribute(xmlSignatureEClass, 9);

        xmlSecurityAlgorithmWithNodeSelectorEClass = createEClass(3);
        // Ids continue after keyIdentifierType (4): xpathPartSelection is 5, useXpathPartSelection
        // is 6 and the KeyInformation reference is 7. Subclasses start their own features at 8.
        createEAttribute(xmlSecurityAlgorithmWithNodeSelectorEClass, 5);
        createEAttribute(xmlSecurityAlgorithmWithNodeSelectorEClass, 6);
        createEReference(xmlSecurityAlgorithmWithNodeSelectorEClass, 7);

        userNameTokenEClass = createEClass(4);
        // UserNameToken's own features start at 5 because of the order of its two supertypes.
        // XmlAddAlgorithm comes first and brings ids 0–3 (nextprocess plus SecurityAlgorithm's
        // three attributes). KeyInformation comes second and brings name at 4. Swapping the
        // supertype order in initializePackageContents would shift these ids.
        createEAttribute(userNameTokenEClass, 5);
        createEAttribute(userNameTokenEClass, 6);
        createEAttribute(userNameTokenEClass, 7);
        createEAttribute(userNameTokenEClass, 8);

        securityAlgorithmEClass = createEClass(5);
        // nextprocess, inherited from IChainedAlgorithm, holds id 0, so SecurityAlgorithm's own
        // attributes are 1–3.
        createEAttribute(securityAlgorithmEClass, 1);
        createEAttribute(securityAlgorithmEClass, 2);
        createEAttribute(securityAlgorithmEClass, 3);

        x509KeyEClass = createEClass(6);
        // X509Key inherits only name (0) from KeyInformation, so passWord is 1 and
        // keyStoreAliasName is 2.
        createEAttribute(x509KeyEClass, 1);
        createEAttribute(x509KeyEClass, 2);

        keyInformationEClass = createEClass(7);
        // KeyInformation has no supertype, so its only feature starts at 0.
        createEAttribute(keyInformationEClass, 0);

        rawKeyEClass = createEClass(8);
        // name (0) is inherited from KeyInformation, so rawKey is 1.
        createEAttribute(rawKeyEClass, 1);

        // XmlAddAlgorithm adds no features. It only groups TimeStamps, SAMLAssertion and
        // UserNameToken under SecurityAlgorithm.
        xmlAddAlgorithmEClass = createEClass(9);

        timeStampsEClass = createEClass(10);
        // TimeStamps inherits ids 0–3 through XmlAddAlgorithm, which adds no features of its own.
        // ttl and unit are therefore 4 and 5.
        createEAttribute(timeStampsEClass, 4);
        createEAttribute(timeStampsEClass, 5);

        samlAssertionEClass = createEClass(11);
        // Same numbering as TimeStamps: ids 0–3 are inherited through XmlAddAlgorithm, so
        // assertion is 4.
        createEAttribute(samlAssertionEClass, 4);

        samlSignatureEClass = createEClass(12);
        // SAMLSignature extends XmlSignature, so it inherits ids 0–9: the eight up to and
        // including the node selector's, then signatureAlgorithmName (8) and
        // signatureCanonicalization (9). Its five attributes take 10–14 and the issuerkey
        // reference takes 15.
        createEAttribute(samlSignatureEClass, 10);
        createEAttribute(samlSignatureEClass, 11);
        createEAttribute(samlSignatureEClass, 12);
        createEAttribute(samlSignatureEClass, 13);
        createEAttribute(samlSignatureEClass, 14);
        createEReference(samlSignatureEClass, 15);

        securityPortStoreEClass = createEClass(13);
        // SecurityPortStore and SecurityPortConfiguration have no supertypes, so their features
        // are numbered from 0.
        createEReference(securityPortStoreEClass, 0);

        securityPortConfigurationEClass = createEClass(14);
        createEAttribute(securityPortConfigurationEClass, 0);
        createEReference(securityPortConfigurationEClass, 1);

        customSecurityAlgorithmEClass = createEClass(15);
        // CustomSecurityAlgorithm extends IChainedAlgorithm directly. It inherits only nextprocess
        // (0), so className, algorithmName and SimpleProperty are 1–3, unlike the
        // SecurityAlgorithm branch.
        createEAttribute(customSecurityAlgorithmEClass, 1);
        createEAttribute(customSecurityAlgorithmEClass, 2);
        createEReference(customSecurityAlgorithmEClass, 3);

        // ISecurityAlgorithm has no structural features, only the two operations added in
        // initializePackageContents.
        iSecurityAlgorithmEClass = createEClass(16);

        iChainedAlgorithmEClass = createEClass(17);
        // nextprocess is id 0 in IChainedAlgorithm and in every class below it. This is why the
        // SecurityAlgorithm and CustomSecurityAlgorithm branches both start their own features at
        // 1.
        createEReference(iChainedAlgorithmEClass, 0);
    }

    /**
     * This guards the second phase separately, so a package can be created without yet being
     * initialized while its dependencies are still being built.
     */
    private boolean isInitialized = false;

    /**
     * Complete the initialization of the package and its meta-model. This method is guarded to have no affect on any
     * invocation but its first.
     */
    public void initializePackageContents()
    {
        // A second run would add every supertype, operation and parameter twice, so only the first
        // call does any work.
        if (isInitialized)
            return;
        isInitialized = true;

        // Initialize package
        setName("xmlsec"); //$NON-NLS-1$
        // The namespace prefix is the full Java package name rather than a short token.
        setNsPrefix("com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec"); //$NON-NLS-1$
        // This must equal the URI in the constructor and in init. Otherwise the registry lookup in
        // init will not find this package.
        setNsURI("http:///com/ibm/rational/test/lt/models/wscore/backward701/datamodel/security/xmlsec.ecore"); //$NON-NLS-1$

        // Obtain other dependent packages
        TypesPackage theTypesPackage = (TypesPackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore"); //$NON-NLS-1$
        // These lookups rely on init having already registered the types, security and utils
        // packages under exactly these nsURIs.
        SecurityPackage theSecurityPackage = (SecurityPackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/security.ecore"); //$NON-NLS-1$
        UtilsPackage theUtilsPackage = (UtilsPackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore"); //$NON-NLS-1$

        // Add supertypes to classes
        xmlEncryptionEClass.getESuperTypes().add(this.getXmlSecurityAlgorithmWithNodeSelector());
        xmlSecurityAlgorithmEClass.getESuperTypes().add(this.getSecurityAlgorithm());
        xmlSignatureEClass.getESuperTypes()
                .add(this.getXmlSecurityAlgorithmWithNodeSelector());
        xmlSecurityAlgorithmWithNodeSelectorEClass.getESuperTypes()
                .add(this.getXmlSecurityAlgorithm());
        // Supertype order is significant here. XmlAddAlgorithm is listed before KeyInformation,
        // and the inherited feature ids 0–4 that createPackageContents assumes for UserNameToken
        // follow from that order.
        userNameTokenEClass.getESuperTypes().add(this.getXmlAddAlgorithm());
        userNameTokenEClass.getESuperTypes().add(this.getKeyInformation());
        securityAlgorithmEClass.getESuperTypes().add(this.getIChainedAlgorithm());
        x509KeyEClass.getESuperTypes().add(this.getKeyInformation());
        rawKeyEClass.getESuperTypes().add(this.getKeyInformation());
        xmlAddAlgorithmEClass.getESuperTypes().add(this.getSecurityAlgorithm());
        timeStampsEClass.getESuperTypes().add(this.getXmlAddAlgorithm());
        samlAssertionEClass.getESuperTypes().add(this.getXmlAddAlgorithm());
        samlSignatureEClass.getESuperTypes().add(this.getXmlSignature());
        customSecurityAlgorithmEClass.getESuperTypes().add(this.getIChainedAlgorithm());
        // IChainedAlgorithm is the root of the chain hierarchy. Every concrete algorithm here
        // reaches ISecurityAlgorithm through it, either by way of SecurityAlgorithm or directly,
        // as CustomSecurityAlgorithm does.
        iChainedAlgorithmEClass.getESuperTypes().add(this.getISecurityAlgorithm());

        // Initialize classes and features; add operations and parameters
        initEClass(xmlEncryptionEClass, XMLEncryption.class,
                "XMLEncryption", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        // All attributes in this package follow the same pattern: single-valued and optional
        // (0..1), with no default literal and not unsettable. An unset attribute therefore reads
        // as its Java default, such as null for EString or false for EBoolean.
        initEAttribute(getXMLEncryption_SymetricEncodingAlgorithmName(), ecorePackage.getEString(),
                "symetricEncodingAlgorithmName", null, 0, 1, XMLEncryption.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getXMLEncryption_EncryptMode(), ecorePackage.getEBoolean(),
                "encryptMode", null, 0, 1, XMLEncryption.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getXMLEncryption_TransportKeyIdentifier(), ecorePackage.getEString(),
                "transportKeyIdentifier", null, 0, 1, XMLEncryption.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        // Abstract and interface: XmlSecurityAlgorithm only contributes keyIdentifierType to
        // subclasses and has no instances of its own. SecurityAlgorithm, KeyInformation,
        // XmlAddAlgorithm, ISecurityAlgorithm and IChainedAlgorithm are declared the same way.
        initEClass(xmlSecurityAlgorithmEClass, XmlSecurityAlgorithm.class,
                "XmlSecurityAlgorithm", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getXmlSecurityAlgorithm_KeyIdentifierType(), ecorePackage.getEString(),
                "keyIdentifierType", null, 0, 1, XmlSecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        initEClass(xmlSignatureEClass, XmlSignature.class,
                "XmlSignature", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getXmlSignature_SignatureAlgorithmName(), ecorePackage.getEString(),
                "signatureAlgorithmName", null, 0, 1, XmlSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getXmlSignature_SignatureCanonicalization(), ecorePackage.getEString(),
                "signatureCanonicalization", null, 0, 1, XmlSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        // verifySignature returns an EBoolean bounded 0..1 and takes the signed Document plus a
        // KeystoreManager, both types from other packages.
        EOperation op = addEOperation(xmlSignatureEClass, ecorePackage.getEBoolean(), "verifySignature", 0, 1); //$NON-NLS-1$
        addEParameter(op, theTypesPackage.getDocument(), "signedDocument", 0, 1); //$NON-NLS-1$
        addEParameter(op, theSecurityPackage.getKeystoreManager(), "manager", 0, 1); //$NON-NLS-1$

        initEClass(xmlSecurityAlgorithmWithNodeSelectorEClass, XmlSecurityAlgorithmWithNodeSelector.class,
                "XmlSecurityAlgorithmWithNodeSelector", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getXmlSecurityAlgorithmWithNodeSelector_XpathPartSelection(), ecorePackage.getEString(),
                "xpathPartSelection", null, 0, 1, XmlSecurityAlgorithmWithNodeSelector.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getXmlSecurityAlgorithmWithNodeSelector_UseXpathPartSelection(), ecorePackage.getEBoolean(),
                "useXpathPartSelection", null, 0, 1, XmlSecurityAlgorithmWithNodeSelector.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        // Lower bound 1: every node-selecting algorithm, including XMLEncryption and XmlSignature,
        // requires exactly one contained KeyInformation. Since KeyInformation is abstract, the
        // value must be an X509Key, RawKey or UserNameToken.
        initEReference(getXmlSecurityAlgorithmWithNodeSelector_KeyInformation(), this.getKeyInformation(), null,
                "KeyInformation", null, 1, 1, XmlSecurityAlgorithmWithNodeSelector.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        initEClass(userNameTokenEClass, UserNameToken.class,
                "UserNameToken", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getUserNameToken_PasswordType(), ecorePackage.getEString(),
                "passwordType", null, 0, 1, UserNameToken.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getUserNameToken_PassWord(), ecorePackage.getEString(),
                "passWord", null, 0, 1, UserNameToken.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getUserNameToken_UseID(), ecorePackage.getEBoolean(),
                "useID", null, 0, 1, UserNameToken.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getUserNameToken_Id(), ecorePackage.getEString(),
                "id", null, 0, 1, UserNameToken.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        initEClass(securityAlgorithmEClass, SecurityAlgorithm.class,
                "SecurityAlgorithm", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getSecurityAlgorithm_ActorName(), ecorePackage.getEString(),
                "actorName", null, 0, 1, SecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getSecurityAlgorithm_UseActor(), ecorePackage.getEBoolean(),
                "useActor", null, 0, 1, SecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getSecurityAlgorithm_MustUnderstand(), ecorePackage.getEBoolean(),
                "mustUnderstand", null, 0, 1, SecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        // A null type makes process void. The Document subject is handled in place rather than
        // returned.
        op = addEOperation(securityAlgorithmEClass, null, "process"); //$NON-NLS-1$
        addEParameter(op, theTypesPackage.getDocument(), "subject", 0, 1); //$NON-NLS-1$
        addEParameter(op, theSecurityPackage.getKeystoreManager(), "manager", 0, 1); //$NON-NLS-1$

        op = addEOperation(securityAlgorithmEClass, null, "unProcess"); //$NON-NLS-1$
        addEParameter(op, theTypesPackage.getDocument(), "subject", 0, 1); //$NON-NLS-1$
        addEParameter(op, theSecurityPackage.getKeystoreManager(), "manager", 0, 1); //$NON-NLS-1$

        initEClass(x509KeyEClass, X509Key.class,
                "X509Key", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getX509Key_PassWord(), ecorePackage.getEString(),
                "passWord", null, 0, 1, X509Key.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getX509Key_KeyStoreAliasName(), ecorePackage.getEString(),
                "keyStoreAliasName", null, 0, 1, X509Key.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        initEClass(keyInformationEClass, KeyInformation.class,
                "KeyInformation", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getKeyInformation_Name(), ecorePackage.getEString(),
                "name", null, 0, 1, KeyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        initEClass(rawKeyEClass, RawKey.class,
                "RawKey", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getRawKey_RawKey(), ecorePackage.getEString(),
                "rawKey", null, 0, 1, RawKey.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        initEClass(xmlAddAlgorithmEClass, XmlAddAlgorithm.class,
                "XmlAddAlgorithm", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

        initEClass(timeStampsEClass, TimeStamps.class,
                "TimeStamps", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        // ttl and unit are plain EInt values with no default literal, so both read as 0 until set.
        initEAttribute(getTimeStamps_Ttl(), ecorePackage.getEInt(),
                "ttl", null, 0, 1, TimeStamps.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getTimeStamps_Unit(), ecorePackage.getEInt(),
                "unit", null, 0, 1, TimeStamps.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        initEClass(samlAssertionEClass, SAMLAssertion.class,
                "SAMLAssertion", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getSAMLAssertion_Assertion(), ecorePackage.getEString(),
                "assertion", null, 0, 1, SAMLAssertion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        // This is an operation with no parameters, not an attribute. Nothing about it is stored or
        // serialized.
        addEOperation(samlAssertionEClass, theTypesPackage.getDocument(), "getDocument", 0, 1); //$NON-NLS-1$

        initEClass(samlSignatureEClass, SAMLSignature.class,
                "SAMLSignature", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getSAMLSignature_UseSenderVouches(), ecorePackage.getEBoolean(),
                "useSenderVouches", null, 0, 1, SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getSAMLSignature_UseKeyHolder(), ecorePackage.getEBoolean(),
                "useKeyHolder", null, 0, 1, SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getSAMLSignature_Issuer(), ecorePackage.getEString(),
                "issuer", null, 0, 1, SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getSAMLSignature_SubjectNameId(), ecorePackage.getEString(),
                "subjectNameId", null, 0, 1, SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getSAMLSignature_SubjectNameIdQualifier(), ecorePackage.getEString(),
                "subjectNameIdQualifier", null, 0, 1, SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        // Unlike the required KeyInformation inherited from the node selector, issuerkey is
        // optional (0..1). Both are containments, so one key object cannot fill both slots at
        // once.
        initEReference(getSAMLSignature_Issuerkey(), this.getKeyInformation(), null,
                "issuerkey", null, 0, 1, SAMLSignature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        initEClass(securityPortStoreEClass, SecurityPortStore.class,
                "SecurityPortStore", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        // Upper bound -1 makes this an unbounded, ordered list in which each configuration belongs
        // to exactly one store.
        initEReference(getSecurityPortStore_SecurityPortConfiguration(), this.getSecurityPortConfiguration(), null,
                "SecurityPortConfiguration", null, 0, -1, SecurityPortStore.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        // Declares an operation that returns an IChainedAlgorithm for an alias id. Its body lives
        // in the instance class, not in this metadata.
        op = addEOperation(securityPortStoreEClass, this.getIChainedAlgorithm(), "getSecurityAlgorithmById", 0, 1); //$NON-NLS-1$
        addEParameter(op, ecorePackage.getEString(), "aliasId", 0, 1); //$NON-NLS-1$

        // A null return type declares a void operation.
        op = addEOperation(securityPortStoreEClass, null, "setSecurityAlgorithm"); //$NON-NLS-1$
        addEParameter(op, this.getIChainedAlgorithm(), "algorithm", 0, 1); //$NON-NLS-1$
        addEParameter(op, ecorePackage.getEString(), "id", 0, 1); //$NON-NLS-1$

        initEClass(securityPortConfigurationEClass, SecurityPortConfiguration.class,
                "SecurityPortConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getSecurityPortConfiguration_AliasName(), ecorePackage.getEString(),
                "aliasName", null, 0, 1, SecurityPortConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        // Each port configuration requires exactly one contained chain head. Further algorithms
        // hang off that head's nextprocess.
        initEReference(getSecurityPortConfiguration_IChainedAlgorithm(), this.getIChainedAlgorithm(), null,
                "IChainedAlgorithm", null, 1, 1, SecurityPortConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        initEClass(customSecurityAlgorithmEClass, CustomSecurityAlgorithm.class,
                "CustomSecurityAlgorithm", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getCustomSecurityAlgorithm_ClassName(), ecorePackage.getEString(),
                "className", null, 0, 1, CustomSecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getCustomSecurityAlgorithm_AlgorithmName(), ecorePackage.getEString(),
                "algorithmName", null, 0, 1, CustomSecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        // The element type comes from the utils package. This is one reason that package's
        // contents must exist before this method runs.
        initEReference(getCustomSecurityAlgorithm_SimpleProperty(), theUtilsPackage.getSimpleProperty(), null,
                "SimpleProperty", null, 0, -1, CustomSecurityAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

        op = addEOperation(customSecurityAlgorithmEClass, null, "setExecutionObject"); //$NON-NLS-1$
        addEParameter(op, theTypesPackage.getObject(), "executionObject", 0, 1); //$NON-NLS-1$

        initEClass(iSecurityAlgorithmEClass, ISecurityAlgorithm.class,
                "ISecurityAlgorithm", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

        // These one-parameter process and unProcess operations sit beside the two-parameter
        // versions on SecurityAlgorithm, which also take a KeystoreManager. SecurityAlgorithm
        // subclasses therefore carry both forms.
        op = addEOperation(iSecurityAlgorithmEClass, null, "process"); //$NON-NLS-1$
        addEParameter(op, theTypesPackage.getDocument(), "subject", 0, 1); //$NON-NLS-1$

        op = addEOperation(iSecurityAlgorithmEClass, null, "unProcess"); //$NON-NLS-1$
        addEParameter(op, theTypesPackage.getDocument(), "subject", 0, 1); //$NON-NLS-1$

        initEClass(iChainedAlgorithmEClass, IChainedAlgorithm.class,
                "IChainedAlgorithm", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        // nextprocess is a containment of the same type, so each link in a chain owns the next
        // one. Adding an algorithm here takes it out of any container it was in before. The bound
        // 0..1 allows the chain to end.
        initEReference(getIChainedAlgorithm_Nextprocess(), this.getIChainedAlgorithm(), null,
                "nextprocess", null, 0, 1, IChainedAlgorithm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    }

} //XmlsecPackageImpl
