package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl;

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
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage;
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
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class JmsPackageImpl extends EPackageImpl implements JmsPackage {
	/**
	 * @generated
	 */
	private EClass jmsProtocolConfigurationEClass = null;

	/**
	 * @generated
	 */
	private EClass jmsProtocolEClass = null;

	/**
	 * @generated
	 */
	private EClass jmsProtocolAliasEClass = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 * @generated
	 */
	private JmsPackageImpl() {
		super("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore", JmsFactory.eINSTANCE); //$NON-NLS-1$
	}

	/**
	 * <!-- begin-user-doc -->
	 * This private variable keeps the information if the
	 * init() method was already called.
	 * <!-- end-user-doc -->
	 */
	private static boolean isInited = false;

	/**
	 * This method initializes the main package for
	 * this model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return JmsPackage
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static JmsPackage init() {
		if (isInited) {
			return (JmsPackage) EPackage.Registry.INSTANCE
					.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore"); //$NON-NLS-1$
		}

		// Obtain or create and register package
		JmsPackageImpl theJmsPackage = (JmsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") instanceof JmsPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") //$NON-NLS-1$
				: new JmsPackageImpl());

		isInited = true;

		// Obtain or create and register interdependencies
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") //$NON-NLS-1$
				: UtilsPackage.eINSTANCE);
		TypesPackageImpl theTypesPackage = (TypesPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") //$NON-NLS-1$
				: TypesPackage.eINSTANCE);
		TransportPackageImpl theTransportPackage = (TransportPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") //$NON-NLS-1$
				: TransportPackage.eINSTANCE);
		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") //$NON-NLS-1$
				: DatamodelPackage.eINSTANCE);
		MimePackageImpl theMimePackage = (MimePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") instanceof MimePackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") //$NON-NLS-1$
				: MimePackage.eINSTANCE);
		WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") instanceof WsdlPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") //$NON-NLS-1$
				: WsdlPackage.eINSTANCE);
		ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") //$NON-NLS-1$
				: ProtocolPackage.eINSTANCE);
		HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") //$NON-NLS-1$
				: HttpPackage.eINSTANCE);
		MqPackageImpl theMqPackage = (MqPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") instanceof MqPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") //$NON-NLS-1$
				: MqPackage.eINSTANCE);
		SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") instanceof SerializationPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") //$NON-NLS-1$
				: SerializationPackage.eINSTANCE);
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") //$NON-NLS-1$
				: SecurityPackage.eINSTANCE);
		XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") //$NON-NLS-1$
				: XmlsecPackage.eINSTANCE);
		XmlPackageImpl theXmlPackage = (XmlPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") instanceof XmlPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") //$NON-NLS-1$
				: XmlPackage.eINSTANCE);
		AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") instanceof AdaptationPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") //$NON-NLS-1$
				: AdaptationPackage.eINSTANCE);
		XsdPackageImpl theXsdPackage = (XsdPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") instanceof XsdPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") //$NON-NLS-1$
				: XsdPackage.eINSTANCE);

		// Create package meta-data objects
		theJmsPackage.createPackageContents();
		theUtilsPackage.createPackageContents();
		theTypesPackage.createPackageContents();
		theTransportPackage.createPackageContents();
		theDatamodelPackage.createPackageContents();
		theMimePackage.createPackageContents();
		theWsdlPackage.createPackageContents();
		theProtocolPackage.createPackageContents();
		theHttpPackage.createPackageContents();
		theMqPackage.createPackageContents();
		theSerializationPackage.createPackageContents();
		theSecurityPackage.createPackageContents();
		theXmlsecPackage.createPackageContents();
		theXmlPackage.createPackageContents();
		theAdaptationPackage.createPackageContents();
		theXsdPackage.createPackageContents();

		// Initialize created meta-data
		theJmsPackage.initializePackageContents();
		theUtilsPackage.initializePackageContents();
		theTypesPackage.initializePackageContents();
		theTransportPackage.initializePackageContents();
		theDatamodelPackage.initializePackageContents();
		theMimePackage.initializePackageContents();
		theWsdlPackage.initializePackageContents();
		theProtocolPackage.initializePackageContents();
		theHttpPackage.initializePackageContents();
		theMqPackage.initializePackageContents();
		theSerializationPackage.initializePackageContents();
		theSecurityPackage.initializePackageContents();
		theXmlsecPackage.initializePackageContents();
		theXmlPackage.initializePackageContents();
		theAdaptationPackage.initializePackageContents();
		theXsdPackage.initializePackageContents();

		// Fix loaded packages
		theJmsPackage.freeze();

		return theJmsPackage;
	}

	/**
	 * @generated
	 */
	public EClass getJMSProtocolConfiguration() {
		return jmsProtocolConfigurationEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getJMSProtocolConfiguration_DestinationStyle() {
		return (EAttribute) jmsProtocolConfigurationEClass
				.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EAttribute getJMSProtocolConfiguration_EndPointAdress() {
		return (EAttribute) jmsProtocolConfigurationEClass
				.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EAttribute getJMSProtocolConfiguration_UseBasicAuth() {
		return (EAttribute) jmsProtocolConfigurationEClass
				.getEStructuralFeatures().get(2);
	}

	/**
	 * @generated
	 */
	public EAttribute getJMSProtocolConfiguration_UseCustomAdapter() {
		return (EAttribute) jmsProtocolConfigurationEClass
				.getEStructuralFeatures().get(3);
	}

	/**
	 * @generated
	 */
	public EAttribute getJMSProtocolConfiguration_AdapterClassName() {
		return (EAttribute) jmsProtocolConfigurationEClass
				.getEStructuralFeatures().get(4);
	}

	/**
	 * @generated
	 */
	public EAttribute getJMSProtocolConfiguration_UseTextMessage() {
		return (EAttribute) jmsProtocolConfigurationEClass
				.getEStructuralFeatures().get(5);
	}

	/**
	 * @generated
	 */
	public EAttribute getJMSProtocolConfiguration_UseTemporaryObject() {
		return (EAttribute) jmsProtocolConfigurationEClass
				.getEStructuralFeatures().get(6);
	}

	/**
	 * @generated
	 */
	public EAttribute getJMSProtocolConfiguration_ReceptionPointAddress() {
		return (EAttribute) jmsProtocolConfigurationEClass
				.getEStructuralFeatures().get(7);
	}

	/**
	 * @generated
	 */
	public EReference getJMSProtocolConfiguration_BasicAuthentification() {
		return (EReference) jmsProtocolConfigurationEClass
				.getEStructuralFeatures().get(8);
	}

	/**
	 * @generated
	 */
	public EReference getJMSProtocolConfiguration_ContextFactoryInformation() {
		return (EReference) jmsProtocolConfigurationEClass
				.getEStructuralFeatures().get(9);
	}

	/**
	 * @generated
	 */
	public EReference getJMSProtocolConfiguration_ConnectorInformation() {
		return (EReference) jmsProtocolConfigurationEClass
				.getEStructuralFeatures().get(10);
	}

	/**
	 * @generated
	 */
	public EClass getJMSProtocol() {
		return jmsProtocolEClass;
	}

	/**
	 * @generated
	 */
	public EClass getJMSProtocolAlias() {
		return jmsProtocolAliasEClass;
	}

	/**
	 * @generated
	 */
	public EReference getJMSProtocolAlias_SimpleProperty() {
		return (EReference) jmsProtocolAliasEClass.getEStructuralFeatures().get(
				0);
	}

	/**
	 * @generated
	 */
	public JmsFactory getJmsFactory() {
		return (JmsFactory) getEFactoryInstance();
	}

	/**
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) {
			return;
		}
		isCreated = true;

		// Create classes and their features
		jmsProtocolConfigurationEClass = createEClass(0);
		createEAttribute(jmsProtocolConfigurationEClass, 0);
		createEAttribute(jmsProtocolConfigurationEClass, 1);
		createEAttribute(jmsProtocolConfigurationEClass, 2);
		createEAttribute(jmsProtocolConfigurationEClass, 3);
		createEAttribute(jmsProtocolConfigurationEClass, 4);
		createEAttribute(jmsProtocolConfigurationEClass, 5);
		createEAttribute(jmsProtocolConfigurationEClass, 6);
		createEAttribute(jmsProtocolConfigurationEClass, 7);
		createEReference(jmsProtocolConfigurationEClass, 8);
		createEReference(jmsProtocolConfigurationEClass, 9);
		createEReference(jmsProtocolConfigurationEClass, 10);

		jmsProtocolEClass = createEClass(1);

		jmsProtocolAliasEClass = createEClass(2);
		createEReference(jmsProtocolAliasEClass, 1);
	}

	/**
	 * @generated
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) {
			return;
		}
		isInitialized = true;

		// Initialize package
		setName("jms"); //$NON-NLS-1$
		setNsPrefix("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms"); //$NON-NLS-1$
		setNsURI("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore"); //$NON-NLS-1$

		// Obtain other dependent packages
		ProtocolPackage theProtocolPackage = (ProtocolPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore"); //$NON-NLS-1$
		UtilsPackage theUtilsPackage = (UtilsPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore"); //$NON-NLS-1$

		// Add supertypes to classes
		jmsProtocolConfigurationEClass.getESuperTypes().add(
				theProtocolPackage.getProtocolConfiguration());
		jmsProtocolEClass.getESuperTypes().add(
				theProtocolPackage.getProtocol());
		jmsProtocolAliasEClass.getESuperTypes().add(
				theProtocolPackage.getProtocolConfigurationAlias());

		// Initialize classes and features; add operations and parameters
		initEClass(
				jmsProtocolConfigurationEClass,
				JMSProtocolConfiguration.class,
				"JMSProtocolConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getJMSProtocolConfiguration_DestinationStyle(), ecorePackage
				.getEString(), "destinationStyle", null, 0, 1, JMSProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getJMSProtocolConfiguration_EndPointAdress(), ecorePackage
				.getEString(), "endPointAdress", null, 0, 1, JMSProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getJMSProtocolConfiguration_UseBasicAuth(), ecorePackage
				.getEBoolean(), "useBasicAuth", null, 0, 1, JMSProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getJMSProtocolConfiguration_UseCustomAdapter(), ecorePackage
				.getEBoolean(), "useCustomAdapter", null, 0, 1, JMSProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getJMSProtocolConfiguration_AdapterClassName(), ecorePackage
				.getEString(), "AdapterClassName", null, 0, 1, JMSProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getJMSProtocolConfiguration_UseTextMessage(), ecorePackage
				.getEBoolean(), "useTextMessage", null, 0, 1, JMSProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getJMSProtocolConfiguration_UseTemporaryObject(), ecorePackage
				.getEBoolean(), "useTemporaryObject", null, 0, 1, JMSProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getJMSProtocolConfiguration_ReceptionPointAddress(), ecorePackage
				.getEString(), "receptionPointAddress", null, 0, 1, JMSProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getJMSProtocolConfiguration_BasicAuthentification(),
				theProtocolPackage.getBasicAuthentification(), null, "BasicAuthentification", null, 0, 1, JMSProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getJMSProtocolConfiguration_ContextFactoryInformation(),
				theUtilsPackage.getSimpleProperty(), null, "ContextFactoryInformation", null, 0, -1, JMSProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getJMSProtocolConfiguration_ConnectorInformation(),
				theUtilsPackage.getSimpleProperty(), null, "ConnectorInformation", null, 0, -1, JMSProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(jmsProtocolEClass, JMSProtocol.class, "JMSProtocol", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		initEClass(
				jmsProtocolAliasEClass,
				JMSProtocolAlias.class,
				"JMSProtocolAlias", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEReference(getJMSProtocolAlias_SimpleProperty(),
				theUtilsPackage.getSimpleProperty(), null, "SimpleProperty", null, 0, -1, JMSProtocolAlias.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	}

}
