/*
 * Builds and registers the Ecore metadata for the MQ part of the model: four classes (protocol
 * configuration, protocol, configuration alias and message descriptor) with their attributes and
 * references. Callers get the package through the static init, which fetches or creates this
 * package and its sibling packages, then runs two passes over all of them. The first pass creates
 * the bare classes and features. The second names them, types them and links them across packages.
 * The package is then frozen. Every feature getter reads a class's feature list by position, so it
 * only works after the first pass has filled those lists.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl;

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
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage;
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
 * Holds one EClass per model class; the features hang off those classes and are read back by
 * index, with no separate fields for them.
 */
public class MqPackageImpl extends EPackageImpl implements MqPackage {
	/**
	 * Each EClass field stays null until createPackageContents assigns it, so any getter called
	 * earlier fails when it dereferences the field.
	 */
	private EClass mqProtocolConfigurationEClass = null;

	private EClass mqProtocolEClass = null;

	private EClass mqProtocolConfigurationAliasEClass = null;

	private EClass mqMessageDescriptorEClass = null;

	/**
	 * Private so that instances come only from init, which checks the package registry before
	 * constructing one.
	 */
	private MqPackageImpl() {
		super("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore", MqFactory.eINSTANCE);
	}

	/**
	 * Set once per class loader and never reset; after it is true, init only looks the package up
	 * in the registry.
	 */
	private static boolean isInited = false;

	/**
	 * Returns the single MQ package, building the whole set of related packages on the first call.
	 * The order matters: all packages get their classes created before any of them is initialised,
	 * because initialisation wires references between packages.
	 */
	public static MqPackage init() {
		// On a repeat call the package is taken from the registry by its namespace URI, so this
		// branch relies on the registry holding an entry for that URI.
		if (isInited)
			return (MqPackage) EPackage.Registry.INSTANCE
					.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore");

		// Reuses a registered instance only if it is really an MqPackageImpl; any other registered
		// object, or none, leads to a fresh instance.
		MqPackageImpl theMqPackage = (MqPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") instanceof MqPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore")
						: new MqPackageImpl());

		// Set before the sibling packages are fetched, so a nested call to init made while they
		// are obtained returns at the guard instead of building a second MQ package.
		isInited = true;

		// Each sibling package is found the same way: the registered object if it has the concrete
		// Impl type, otherwise the interface's eINSTANCE, cast to the Impl type so its create and
		// initialise methods can be called.
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore")
						: UtilsPackage.eINSTANCE);

		TypesPackageImpl theTypesPackage = (TypesPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore")
						: TypesPackage.eINSTANCE);

		TransportPackageImpl theTransportPackage = (TransportPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore")
						: TransportPackage.eINSTANCE);

		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") instanceof DatamodelPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore")
						: DatamodelPackage.eINSTANCE);

		MimePackageImpl theMimePackage = (MimePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") instanceof MimePackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore")
						: MimePackage.eINSTANCE);

		WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") instanceof WsdlPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore")
						: WsdlPackage.eINSTANCE);

		ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore")
						: ProtocolPackage.eINSTANCE);

		HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") instanceof HttpPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore")
						: HttpPackage.eINSTANCE);

		JmsPackageImpl theJmsPackage = (JmsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") instanceof JmsPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore")
						: JmsPackage.eINSTANCE);

		SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") instanceof SerializationPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore")
						: SerializationPackage.eINSTANCE);

		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore")
						: SecurityPackage.eINSTANCE);

		XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore")
						: XmlsecPackage.eINSTANCE);

		XmlPackageImpl theXmlPackage = (XmlPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") instanceof XmlPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore")
						: XmlPackage.eINSTANCE);

		AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") instanceof AdaptationPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore")
						: AdaptationPackage.eINSTANCE);

		XsdPackageImpl theXsdPackage = (XsdPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") instanceof XsdPackageImpl
				? EPackage.Registry.INSTANCE
						.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore")
						: XsdPackage.eINSTANCE);

		// First pass: every package builds its empty classes and feature slots. None of these
		// calls touch another package's contents, so their order among themselves does not matter.
		theMqPackage.createPackageContents();

		theUtilsPackage.createPackageContents();

		theTypesPackage.createPackageContents();

		theTransportPackage.createPackageContents();

		theDatamodelPackage.createPackageContents();

		theMimePackage.createPackageContents();

		theWsdlPackage.createPackageContents();

		theProtocolPackage.createPackageContents();

		theHttpPackage.createPackageContents();

		theJmsPackage.createPackageContents();

		theSerializationPackage.createPackageContents();

		theSecurityPackage.createPackageContents();

		theXmlsecPackage.createPackageContents();

		theXmlPackage.createPackageContents();

		theAdaptationPackage.createPackageContents();

		theXsdPackage.createPackageContents();

		// Second pass, run only after every package has finished the first pass, because
		// initialising MQ asks the protocol, HTTP and utils packages for their classes to use as
		// supertypes and reference types.
		theMqPackage.initializePackageContents();

		theUtilsPackage.initializePackageContents();

		theTypesPackage.initializePackageContents();

		theTransportPackage.initializePackageContents();

		theDatamodelPackage.initializePackageContents();

		theMimePackage.initializePackageContents();

		theWsdlPackage.initializePackageContents();

		theProtocolPackage.initializePackageContents();

		theHttpPackage.initializePackageContents();

		theJmsPackage.initializePackageContents();

		theSerializationPackage.initializePackageContents();

		theSecurityPackage.initializePackageContents();

		theXmlsecPackage.initializePackageContents();

		theXmlPackage.initializePackageContents();

		theAdaptationPackage.initializePackageContents();

		theXsdPackage.initializePackageContents();

		// Freezes only the MQ package's metadata once both passes are done; the sibling packages
		// are not frozen here.
		theMqPackage.freeze();

		return theMqPackage;
	}

	/**
	 * Returns the class built at class ID 0 in createPackageContents; null before that pass.
	 */
	public EClass getMQProtocolConfiguration() {
		return mqProtocolConfigurationEClass;
	}

	/**
	 * Feature getters index the class's own feature list, which holds features in the order
	 * createPackageContents added them. Here position 0 is the first feature created,
	 * useTemporaryObjects. Reordering the create calls would shift every index below.
	 */
	public EAttribute getMQProtocolConfiguration_UseTemporaryObjects() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getMQProtocolConfiguration_ReplyToQueueName() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures()
				.get(1);
	}

	public EAttribute getMQProtocolConfiguration_SendQueueManagerName() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures()
				.get(2);
	}

	public EAttribute getMQProtocolConfiguration_SendQueueName() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures()
				.get(3);
	}

	public EAttribute getMQProtocolConfiguration_RemoteQueueManagerAdress() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures()
				.get(4);
	}

	public EAttribute getMQProtocolConfiguration_RemoteQueueManagerPort() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures()
				.get(5);
	}

	public EAttribute getMQProtocolConfiguration_RemoveClientChannel() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures()
				.get(6);
	}

	public EAttribute getMQProtocolConfiguration_UseLocalQueueManager() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures()
				.get(7);
	}

	public EAttribute getMQProtocolConfiguration_UseSSLConfiguration() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures()
				.get(8);
	}

	public EAttribute getMQProtocolConfiguration_SslCypherSuiteName() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures()
				.get(9);
	}

	/**
	 * Reads the message-descriptor class, not the configuration class, even though it sits among
	 * the configuration getters. Position 10 is the last feature created for the descriptor, the
	 * SimpleProperty reference.
	 */
	public EReference getMQMessageDescriptor_SimpleProperty() {
		return (EReference) mqMessageDescriptorEClass.getEStructuralFeatures()
				.get(10);
	}

	/**
	 * Position 10 is the eleventh feature created on the configuration class, the attribute whose
	 * create call passes 10.
	 */
	public EAttribute getMQProtocolConfiguration_UseSOAPoverMQ() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures()
				.get(10);
	}

	public EAttribute getMQProtocolConfiguration_TargetService() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures()
				.get(11);
	}

	/**
	 * Positions 12 and 13 are the two references created right after the twelve attributes at
	 * positions 0 to 11.
	 */
	public EReference getMQProtocolConfiguration_SSLConnection() {
		return (EReference) mqProtocolConfigurationEClass.getEStructuralFeatures()
				.get(12);
	}

	public EReference getMQProtocolConfiguration_MQMessageDescriptor() {
		return (EReference) mqProtocolConfigurationEClass.getEStructuralFeatures()
				.get(13);
	}

	/**
	 * Positions 14 to 19 follow the create calls that use named constants. These indices depend on
	 * call order, not on the constants' values.
	 */
	public EAttribute getMQProtocolConfiguration_UseBasicAuth() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures().get(14);
	}

	public EAttribute getMQProtocolConfiguration_UseMQSCPAuth() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures().get(15);
	}

	public EReference getMQProtocolConfiguration_BasicAuthentication() {
		return (EReference) mqProtocolConfigurationEClass.getEStructuralFeatures().get(16);
	}

	public EAttribute getMQProtocolConfiguration_PassMessageId() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures().get(17);
	}

	public EAttribute getMQProtocolConfiguration_NoCorrelation() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures().get(18);
	}

	public EAttribute getMQProtocolConfiguration_UseTextMessage() {
		return (EAttribute) mqProtocolConfigurationEClass.getEStructuralFeatures().get(19);
	}

	/**
	 * The protocol class has no features of its own, so it has only this class getter.
	 */
	public EClass getMQProtocol() {
		return mqProtocolEClass;
	}

	public EClass getMQProtocolConfigurationAlias() {
		return mqProtocolConfigurationAliasEClass;
	}

	/**
	 * The alias class gets its attribute first and its reference second, so soapAction sits at
	 * position 0 and the descriptor reference at position 1. The IDs passed at creation are 1 and
	 * 2, but the getters use list positions, not those IDs.
	 */
	public EReference getMQProtocolConfigurationAlias_MQMessageDescriptor() {
		return (EReference) mqProtocolConfigurationAliasEClass.getEStructuralFeatures()
				.get(1);
	}

	/**
	 * Returns the first feature created on the alias class.
	 */
	public EAttribute getMQProtocolConfigurationAlias_SoapAction() {
		return (EAttribute) mqProtocolConfigurationAliasEClass.getEStructuralFeatures()
				.get(0);
	}

	/**
	 * The message-descriptor class has ten attributes at positions 0 to 9, then one reference at
	 * position 10.
	 */
	public EClass getMQMessageDescriptor() {
		return mqMessageDescriptorEClass;
	}

	public EAttribute getMQMessageDescriptor_MessageCharacterSet() {
		return (EAttribute) mqMessageDescriptorEClass.getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getMQMessageDescriptor_MessageEncoding() {
		return (EAttribute) mqMessageDescriptorEClass.getEStructuralFeatures()
				.get(1);
	}

	public EAttribute getMQMessageDescriptor_MessageFormat() {
		return (EAttribute) mqMessageDescriptorEClass.getEStructuralFeatures()
				.get(2);
	}

	public EAttribute getMQMessageDescriptor_MessageType() {
		return (EAttribute) mqMessageDescriptorEClass.getEStructuralFeatures()
				.get(3);
	}

	public EAttribute getMQMessageDescriptor_MessagePersistanceType() {
		return (EAttribute) mqMessageDescriptorEClass.getEStructuralFeatures()
				.get(4);
	}

	public EAttribute getMQMessageDescriptor_MessagePriority() {
		return (EAttribute) mqMessageDescriptorEClass.getEStructuralFeatures()
				.get(5);
	}

	public EAttribute getMQMessageDescriptor_TargetService() {
		return (EAttribute) mqMessageDescriptorEClass.getEStructuralFeatures()
				.get(6);
	}

	public EAttribute getMQMessageDescriptor_CustomizeMessageHeader() {
		return (EAttribute) mqMessageDescriptorEClass.getEStructuralFeatures()
				.get(7);
	}

	public EAttribute getMQMessageDescriptor_MCDFolder() {
		return (EAttribute) mqMessageDescriptorEClass.getEStructuralFeatures()
				.get(8);
	}

	public EAttribute getMQMessageDescriptor_USRFolder() {
		return (EAttribute) mqMessageDescriptorEClass.getEStructuralFeatures()
				.get(9);
	}

	/**
	 * Returns the factory given to the constructor, cast back to the MQ factory type.
	 */
	public MqFactory getMqFactory() {
		return (MqFactory) getEFactoryInstance();
	}

	/**
	 * Guards the first pass so that repeated calls, for example from the sibling packages'
	 * initialisation, do not add duplicate classes or features.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the four classes with IDs 0 to 3 and adds empty feature slots to each. Names, types
	 * and bounds are left for initializePackageContents. Only the order of calls within a class
	 * decides the list positions the getters use.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// The twelve attributes are followed by two references, matching getter positions 0 to 11
		// for the attributes and 12 to 13 for the references.
		mqProtocolConfigurationEClass = createEClass(0);
		createEAttribute(mqProtocolConfigurationEClass,
				0);
		createEAttribute(mqProtocolConfigurationEClass,
				1);
		createEAttribute(mqProtocolConfigurationEClass,
				2);
		createEAttribute(mqProtocolConfigurationEClass,
				3);
		createEAttribute(mqProtocolConfigurationEClass,
				4);
		createEAttribute(mqProtocolConfigurationEClass,
				5);
		createEAttribute(mqProtocolConfigurationEClass,
				6);
		createEAttribute(mqProtocolConfigurationEClass,
				7);
		createEAttribute(mqProtocolConfigurationEClass,
				8);
		createEAttribute(mqProtocolConfigurationEClass,
				9);
		createEAttribute(mqProtocolConfigurationEClass,
				10);
		createEAttribute(mqProtocolConfigurationEClass,
				11);
		createEReference(mqProtocolConfigurationEClass,
				12);
		createEReference(mqProtocolConfigurationEClass,
				13);
		// Added after the two references, so useBasicAuth lands at position 14 and useTextMessage
		// at position 19, whatever the constants hold.
		createEAttribute(mqProtocolConfigurationEClass, MQ_PROTOCOL_CONFIGURATION__USE_BASIC_AUTH);
		createEAttribute(mqProtocolConfigurationEClass, MQ_PROTOCOL_CONFIGURATION__USE_MQSCP_AUTH);
		createEReference(mqProtocolConfigurationEClass, MQ_PROTOCOL_CONFIGURATION__BASIC_AUTHENTICATION);
		createEAttribute(mqProtocolConfigurationEClass, MQ_PROTOCOL_CONFIGURATION__PASS_MESSAGE_ID);
		createEAttribute(mqProtocolConfigurationEClass, MQ_PROTOCOL_CONFIGURATION__NO_CORRELATION);
		createEAttribute(mqProtocolConfigurationEClass, MQ_PROTOCOL_CONFIGURATION__USE_TEXT_MESSAGE);

		// Created with no features; it still gets class ID 1 so the alias and descriptor keep IDs
		// 2 and 3.
		mqProtocolEClass = createEClass(1);

		mqProtocolConfigurationAliasEClass = createEClass(2);
		// The attribute is added before the reference, which is why the attribute getter uses
		// index 0 and the reference getter index 1.
		createEAttribute(mqProtocolConfigurationAliasEClass, 1);
		createEReference(mqProtocolConfigurationAliasEClass, 2);

		// Ten attributes with IDs 0 to 9, then one reference with ID 10. Here ID and list position
		// match.
		mqMessageDescriptorEClass = createEClass(3);
		createEAttribute(mqMessageDescriptorEClass, 0);
		createEAttribute(mqMessageDescriptorEClass, 1);
		createEAttribute(mqMessageDescriptorEClass, 2);
		createEAttribute(mqMessageDescriptorEClass, 3);
		createEAttribute(mqMessageDescriptorEClass, 4);
		createEAttribute(mqMessageDescriptorEClass, 5);
		createEAttribute(mqMessageDescriptorEClass, 6);
		createEAttribute(mqMessageDescriptorEClass, 7);
		createEAttribute(mqMessageDescriptorEClass, 8);
		createEAttribute(mqMessageDescriptorEClass, 9);
		createEReference(mqMessageDescriptorEClass, 10);
	}

	/**
	 * Guards the second pass so that names, supertypes and feature settings are applied only once.
	 */
	private boolean isInitialized = false;

	/**
	 * Fills in the classes created by the first pass, so it must run after createPackageContents.
	 * Otherwise the getters it calls dereference null class fields.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// The namespace URI set here is the same string init and the constructor use, so lookups
		// by that URI find this package.
		setName("mq");//$NON-NLS-1$
		setNsPrefix("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq");//$NON-NLS-1$
		setNsURI("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore");//$NON-NLS-1$

		// These packages are read from the registry, so the lookup must find them there. init
		// makes sure their first pass has run before this method is called.
		ProtocolPackage theProtocolPackage = (ProtocolPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore");//$NON-NLS-1$
		HttpPackage theHttpPackage = (HttpPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore");//$NON-NLS-1$
		// Looks the utils package up by its interface constant rather than by a literal URI,
		// unlike the two lookups above.
		UtilsPackage theUtilsPackage = (UtilsPackage) EPackage.Registry.INSTANCE
				.getEPackage(UtilsPackage.eNS_URI);

		// Supertypes are added before initEClass. The configuration, protocol and alias classes
		// each extend their counterpart in the protocol package. The message descriptor gets no
		// supertype here.
		mqProtocolConfigurationEClass.getESuperTypes()
				.add(theProtocolPackage.getProtocolConfiguration());
		mqProtocolEClass.getESuperTypes().add(theProtocolPackage.getProtocol());
		mqProtocolConfigurationAliasEClass.getESuperTypes()
				.add(theProtocolPackage.getProtocolConfigurationAlias());

		// The three booleans are abstract, interface and generated. false, false, true makes a
		// concrete, generated class.
		initEClass(mqProtocolConfigurationEClass, MQProtocolConfiguration.class,
				"MQProtocolConfiguration", false, false, true);//$NON-NLS-1$
		// The eight trailing booleans follow the order spelled out by the named constants further
		// down: transient, volatile, changeable, unsettable, id, unique, derived, ordered. So
		// false, false, true, false, false, true, false, true means a stored, changeable, non-ID,
		// single-valued (0..1) attribute with no default.
		initEAttribute(getMQProtocolConfiguration_UseTemporaryObjects(),
				ecorePackage.getEBoolean(), "useTemporaryObjects", null, 0, 1,//$NON-NLS-1$
				MQProtocolConfiguration.class, false, false, true, false, false, true, false,
				true);
		initEAttribute(getMQProtocolConfiguration_ReplyToQueueName(), ecorePackage.getEString(),
				"replyToQueueName", null, 0, 1, MQProtocolConfiguration.class, false, false, true, //$NON-NLS-1$
				false, false, true, false, true);
		initEAttribute(getMQProtocolConfiguration_SendQueueManagerName(),
				ecorePackage.getEString(), "sendQueueManagerName", null, 0, 1, //$NON-NLS-1$
				MQProtocolConfiguration.class, false, false, true, false, false, true, false,
				true);
		initEAttribute(getMQProtocolConfiguration_SendQueueName(), ecorePackage.getEString(),
				"sendQueueName", null, 0, 1, MQProtocolConfiguration.class, false, false, true, //$NON-NLS-1$
				false, false, true, false, true);
		initEAttribute(getMQProtocolConfiguration_RemoteQueueManagerAdress(),
				ecorePackage.getEString(), "remoteQueueManagerAdress", null, 0, 1, //$NON-NLS-1$
				MQProtocolConfiguration.class, false, false, true, false, false, true, false,
				true);
		// An int-typed attribute; all other settings match the string and boolean attributes
		// around it.
		initEAttribute(getMQProtocolConfiguration_RemoteQueueManagerPort(), ecorePackage.getEInt(),
				"remoteQueueManagerPort", null, 0, 1, MQProtocolConfiguration.class, false, false, //$NON-NLS-1$
				true, false, false, true, false, true);
		initEAttribute(getMQProtocolConfiguration_RemoveClientChannel(), ecorePackage.getEString(),
				"removeClientChannel", null, 0, 1, MQProtocolConfiguration.class, false, false, true, //$NON-NLS-1$
				false, false, true, false, true);

		initEAttribute(getMQProtocolConfiguration_UseLocalQueueManager(),
				ecorePackage.getEBoolean(), "useLocalQueueManager", null, 0, 1,//$NON-NLS-1$
				MQProtocolConfiguration.class, false, false, true, false, false, true, false,
				true);

		initEAttribute(getMQProtocolConfiguration_UseSSLConfiguration(),
				ecorePackage.getEBoolean(), "useSSLConfiguration", null, 0, 1,//$NON-NLS-1$
				MQProtocolConfiguration.class, false, false, true, false, false, true, false,
				true);

		initEAttribute(getMQProtocolConfiguration_SslCypherSuiteName(),
				ecorePackage.getEString(), "sslCypherSuiteName", null, 0, 1,//$NON-NLS-1$
				MQProtocolConfiguration.class, false, false, true, false, false, true, false,
				true);

		initEAttribute(getMQProtocolConfiguration_UseSOAPoverMQ(), ecorePackage.getEBoolean(),
				"useSOAPoverMQ", null, 0, 1, MQProtocolConfiguration.class, false, false, //$NON-NLS-1$
				true, false, false, true, false, true);

		initEAttribute(getMQProtocolConfiguration_TargetService(), ecorePackage.getEString(),
				"targetService", null, 0, 1, MQProtocolConfiguration.class, false, false, //$NON-NLS-1$
				true, false, false, true, false, true);

		// For references the booleans run transient, volatile, changeable, containment, resolve
		// proxies, unsettable, unique, derived, ordered. The fourth being true makes the SSL
		// connection a contained, optional (0..1) child whose type comes from the HTTP package.
		initEReference(getMQProtocolConfiguration_SSLConnection(),
				theHttpPackage.getSSLConnection(), null, "SSLConnection", null, 0, 1, MQProtocolConfiguration.class, //$NON-NLS-1$
				false, false, true, true, false, false, true, false, true);

		// Lower bound 1 and upper bound 1 make the message descriptor a required, contained single
		// child of every configuration.
		initEReference(getMQProtocolConfiguration_MQMessageDescriptor(), this.getMQMessageDescriptor(), null,
				"MQMessageDescriptor", null, 1, 1, MQProtocolConfiguration.class, false, false, true, //$NON-NLS-1$
				true, false, false, true, false, true);
		// Spells out with constants the same settings the literal booleans give the earlier
		// attributes.
		initEAttribute(getMQProtocolConfiguration_UseBasicAuth(), ecorePackage.getEBoolean(), "useBasicAuth", null, 0, 1, MQProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getMQProtocolConfiguration_UseMQSCPAuth(), ecorePackage.getEBoolean(), "useMQSCPAuth", null, 0, 1, MQProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// A contained, optional reference typed by the protocol package's basic-authentication
		// class, with proxy resolution off like the other references here.
		initEReference(getMQProtocolConfiguration_BasicAuthentication(), theProtocolPackage.getBasicAuthentification(), null, "basicAuthentication", null, 0, 1, MQProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getMQProtocolConfiguration_PassMessageId(), ecorePackage.getEBoolean(), "passMessageId", null, 0, 1, MQProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getMQProtocolConfiguration_NoCorrelation(), ecorePackage.getEBoolean(), "noCorrelation", null, 0, 1, MQProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getMQProtocolConfiguration_UseTextMessage(), ecorePackage.getEBoolean(), "useTextMessage", null, 0, 1, MQProtocolConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// Only the class itself is initialised, since it has no features of its own.
		initEClass(mqProtocolEClass, MQProtocol.class, "MQProtocol", false, false, true);//$NON-NLS-1$

		// Concrete and generated, like the other three classes.
		initEClass(mqProtocolConfigurationAliasEClass, MQProtocolConfigurationAlias.class, "MQProtocolConfigurationAlias", //$NON-NLS-1$
				false, false, true);
		initEAttribute(getMQProtocolConfigurationAlias_SoapAction(), ecorePackage.getEString(),
				"soapAction", null, 0, 1, MQProtocolConfigurationAlias.class, false, false, //$NON-NLS-1$
				true, false, false, true, false, true);

		// The alias, like the configuration, owns exactly one required descriptor as a contained
		// child.
		initEReference(getMQProtocolConfigurationAlias_MQMessageDescriptor(), this.getMQMessageDescriptor(), null,
				"MQMessageDescriptor", null, 1, 1, MQProtocolConfigurationAlias.class, false, false, //$NON-NLS-1$
				true, true, false, false, true, false, true);

		// Declared without a supertype, unlike the other three classes.
		initEClass(mqMessageDescriptorEClass, MQMessageDescriptor.class, "MQMessageDescriptor", false, false, true);//$NON-NLS-1$

		// Character set, encoding, type, persistence type and priority are int attributes; format,
		// target service and the two folders are strings; customizeMessageHeader is a boolean.
		initEAttribute(getMQMessageDescriptor_MessageCharacterSet(), ecorePackage.getEInt(),
				"messageCharacterSet", null, 0, 1, MQMessageDescriptor.class, false, false, //$NON-NLS-1$
				true, false, false, true, false, true);
		initEAttribute(getMQMessageDescriptor_MessageEncoding(), ecorePackage.getEInt(),
				"messageEncoding", null, 0, 1, MQMessageDescriptor.class, false, false, //$NON-NLS-1$
				true, false, false, true, false, true);
		initEAttribute(getMQMessageDescriptor_MessageFormat(), ecorePackage.getEString(),
				"messageFormat", null, 0, 1, MQMessageDescriptor.class, false, false, //$NON-NLS-1$
				true, false, false, true, false, true);
		initEAttribute(getMQMessageDescriptor_MessageType(), ecorePackage.getEInt(), "messageType", //$NON-NLS-1$
				null, 0, 1, MQMessageDescriptor.class, false, false,
				true, false, false, true, false, true);
		initEAttribute(getMQMessageDescriptor_MessagePersistanceType(),
				ecorePackage.getEInt(), "messagePersistanceType", null, 0, 1, //$NON-NLS-1$
				MQMessageDescriptor.class, false, false,
				true, false, false, true, false, true);
		initEAttribute(getMQMessageDescriptor_MessagePriority(), ecorePackage.getEInt(),
				"messagePriority", null, 0, 1, MQMessageDescriptor.class, false, false, //$NON-NLS-1$
				true, false, false, true, false, true);
		initEAttribute(getMQMessageDescriptor_TargetService(), ecorePackage.getEString(),
				"targetService", null, 0, 1, MQMessageDescriptor.class, false, false, //$NON-NLS-1$
				true, false, false, true, false, true);
		initEAttribute(getMQMessageDescriptor_CustomizeMessageHeader(),
				ecorePackage.getEBoolean(), "customizeMessageHeader", null, 0, 1, //$NON-NLS-1$
				MQMessageDescriptor.class, false, false,
				true, false, false, true, false, true);

		initEAttribute(getMQMessageDescriptor_MCDFolder(), ecorePackage.getEString(), "MCDFolder", //$NON-NLS-1$
				null, 0, 1, MQMessageDescriptor.class, false, false,
				true, false, false, true, false, true);

		initEAttribute(getMQMessageDescriptor_USRFolder(), ecorePackage.getEString(), "USRFolder", //$NON-NLS-1$
				null, 0, 1, MQMessageDescriptor.class, false, false,
				true, false, false, true, false, true);
		// An upper bound of -1 means unbounded, so the descriptor holds any number of contained
		// properties, typed by the utils package's class.
		initEReference(getMQMessageDescriptor_SimpleProperty(), theUtilsPackage.getSimpleProperty(), null,
				"SimpleProperty", null, 0, -1, MQMessageDescriptor.class, false, false, true, true, false, //$NON-NLS-1$
				false, true, false, true);
	}
}
