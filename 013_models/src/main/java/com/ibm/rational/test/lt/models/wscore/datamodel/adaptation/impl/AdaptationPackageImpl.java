package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceResolver;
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
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.XmlsecPackageImpl;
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
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model Package.
 * <!-- end-user-doc -->
 * @generated
 */
public class AdaptationPackageImpl extends EPackageImpl implements AdaptationPackage {
    private EClass iElementReferencableEClass = null;

    private EClass iResourceProxyEClass = null;

    private EClass resourceProxyEClass = null;

    private EClass resourceResolverEClass = null;

    /**
     * Creates an instance of the package with its namespace URI and factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #eNS_URI
     * @see #init()
     * @generated
     */
    private AdaptationPackageImpl() {
        super(eNS_URI, AdaptationFactory.eINSTANCE);
    }

    private static boolean isInited = false;

    /**
     * Creates and initializes the <b>Package</b> for this
     * model, and for any others upon which it depends.
     * <p>The packages are initialized in two steps:
     * meta-model objects for all of the packages are created before any
     * are initialized, since one package's meta-model objects may refer to
     * those of another.
     * <p>Invocation of this method will not affect any packages that have
     * already been initialized.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #eNS_URI
     * @see #createPackageContents()
     * @see #initializePackageContents()
     * @generated
     */
    public static AdaptationPackage init() {
        if (isInited) {
            return (AdaptationPackage)EPackage.Registry.INSTANCE.getEPackage(AdaptationPackage.eNS_URI);
        }
        // Obtain or create and register package
        AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(AdaptationPackage.eNS_URI) instanceof AdaptationPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(AdaptationPackage.eNS_URI) : new AdaptationPackageImpl());
        isInited = true;
        // Obtain or create and register interdependencies
        UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(UtilsPackage.eNS_URI) instanceof UtilsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(UtilsPackage.eNS_URI) : UtilsPackage.eINSTANCE);
        TypesPackageImpl theTypesPackage = (TypesPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(TypesPackage.eNS_URI) instanceof TypesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(TypesPackage.eNS_URI) : TypesPackage.eINSTANCE);
        TransportPackageImpl theTransportPackage = (TransportPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(TransportPackage.eNS_URI) instanceof TransportPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(TransportPackage.eNS_URI) : TransportPackage.eINSTANCE);
        DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(DatamodelPackage.eNS_URI) instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(DatamodelPackage.eNS_URI) : DatamodelPackage.eINSTANCE);
        MimePackageImpl theMimePackage = (MimePackageImpl)(EPackage.Registry.INSTANCE.getEPackage(MimePackage.eNS_URI) instanceof MimePackageImpl ? EPackage.Registry.INSTANCE.getEPackage(MimePackage.eNS_URI) : MimePackage.eINSTANCE);
        WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(WsdlPackage.eNS_URI) instanceof WsdlPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(WsdlPackage.eNS_URI) : WsdlPackage.eINSTANCE);
        ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(ProtocolPackage.eNS_URI) instanceof ProtocolPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(ProtocolPackage.eNS_URI) : ProtocolPackage.eINSTANCE);
        HttpPackageImpl theHttpPackage = (HttpPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(HttpPackage.eNS_URI) instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(HttpPackage.eNS_URI) : HttpPackage.eINSTANCE);
        JmsPackageImpl theJmsPackage = (JmsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(JmsPackage.eNS_URI) instanceof JmsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(JmsPackage.eNS_URI) : JmsPackage.eINSTANCE);
        MqPackageImpl theMqPackage = (MqPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(MqPackage.eNS_URI) instanceof MqPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(MqPackage.eNS_URI) : MqPackage.eINSTANCE);
        SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(SerializationPackage.eNS_URI) instanceof SerializationPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(SerializationPackage.eNS_URI) : SerializationPackage.eINSTANCE);
        SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(SecurityPackage.eNS_URI) instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(SecurityPackage.eNS_URI) : SecurityPackage.eINSTANCE);
        XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(XmlsecPackage.eNS_URI) instanceof XmlsecPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(XmlsecPackage.eNS_URI) : XmlsecPackage.eINSTANCE);
        XmlPackageImpl theXmlPackage = (XmlPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(XmlPackage.eNS_URI) instanceof XmlPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(XmlPackage.eNS_URI) : XmlPackage.eINSTANCE);
        XsdPackageImpl theXsdPackage = (XsdPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(XsdPackage.eNS_URI) instanceof XsdPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(XsdPackage.eNS_URI) : XsdPackage.eINSTANCE);
        // Create package meta-data objects
        theAdaptationPackage.createPackageContents();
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
        theXmlsecPackage.createPackageContents();
        theXmlPackage.createPackageContents();
        theXsdPackage.createPackageContents();
        // Initialize created meta-data
        theAdaptationPackage.initializePackageContents();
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
        theXmlsecPackage.initializePackageContents();
        theXmlPackage.initializePackageContents();
        theXsdPackage.initializePackageContents();
        // Mark meta-data to indicate it can't be changed
        theAdaptationPackage.freeze();
        return theAdaptationPackage;
    }

    public EClass getIElementReferencable() {
        return iElementReferencableEClass;
    }

    public EAttribute getIElementReferencable_Id() {
        return (EAttribute)iElementReferencableEClass.getEStructuralFeatures().get(0);
    }

    public EClass getIResourceProxy() {
        return iResourceProxyEClass;
    }

    public EAttribute getIResourceProxy_PortablePath() {
        return (EAttribute)iResourceProxyEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getIResourceProxy_TimeStamp() {
        return (EAttribute)iResourceProxyEClass.getEStructuralFeatures().get(1);
    }

    public EClass getResourceProxy() {
        return resourceProxyEClass;
    }

    public EClass getResourceResolver() {
        return resourceResolverEClass;
    }

    public AdaptationFactory getAdaptationFactory() {
        return (AdaptationFactory)getEFactoryInstance();
    }

    private boolean isCreated = false;

    /**
     * Creates the meta-model objects for the package.  This method is
     * guarded to have no affect on any invocation but its first.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void createPackageContents() {
        if (isCreated) return;
        isCreated = true;
        // Create classes and their features
        iElementReferencableEClass = createEClass(IELEMENT_REFERENCABLE);
        createEAttribute(iElementReferencableEClass, IELEMENT_REFERENCABLE__ID);
        iResourceProxyEClass = createEClass(IRESOURCE_PROXY);
        createEAttribute(iResourceProxyEClass, IRESOURCE_PROXY__PORTABLE_PATH);
        createEAttribute(iResourceProxyEClass, IRESOURCE_PROXY__TIME_STAMP);
        resourceProxyEClass = createEClass(RESOURCE_PROXY);
        resourceResolverEClass = createEClass(RESOURCE_RESOLVER);
    }

    private boolean isInitialized = false;

    /**
     * Complete the initialization of the package and its meta-model.  This
     * method is guarded to have no affect on any invocation but its first.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void initializePackageContents() {
        if (isInitialized) return;
        isInitialized = true;
        // Initialize package
        setName("adaptation"); //$NON-NLS-1$
        setNsPrefix("com.ibm.rational.test.lt.models.wscore.datamodel.adaptation"); //$NON-NLS-1$
        setNsURI(eNS_URI);
        // Obtain other dependent packages
        TypesPackage theTypesPackage = (TypesPackage)EPackage.Registry.INSTANCE.getEPackage(TypesPackage.eNS_URI);
        // Add supertypes to classes
        resourceProxyEClass.getESuperTypes().add(this.getIResourceProxy());
        // Initialize classes and features; add operations and parameters
        initEClass(iElementReferencableEClass, IElementReferencable.class, "IElementReferencable", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getIElementReferencable_Id(), ecorePackage.getEString(), "id", null, 0, 1, IElementReferencable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        addEOperation(iElementReferencableEClass, ecorePackage.getEBoolean(), "isUsed", 0, 1); //$NON-NLS-1$
        initEClass(iResourceProxyEClass, IResourceProxy.class, "IResourceProxy", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEAttribute(getIResourceProxy_PortablePath(), ecorePackage.getEString(), "portablePath", null, 0, 1, IResourceProxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEAttribute(getIResourceProxy_TimeStamp(), ecorePackage.getELong(), "timeStamp", null, 0, 1, IResourceProxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
        initEClass(resourceProxyEClass, ResourceProxy.class, "ResourceProxy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        initEClass(resourceResolverEClass, ResourceResolver.class, "ResourceResolver", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
        EOperation op = addEOperation(resourceResolverEClass, theTypesPackage.getFile(), "getFile", 0, 1); //$NON-NLS-1$
        addEParameter(op, this.getIResourceProxy(), "proxy", 0, 1); //$NON-NLS-1$
    }

} //AdaptationPackageImpl
