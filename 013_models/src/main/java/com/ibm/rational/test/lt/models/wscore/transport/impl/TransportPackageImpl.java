/*
 * Builds and holds the EMF metamodel for the transport model: seven EClasses, the features of
 * MessageTransporter and TransportContext, the supertype links between transporters and the
 * signatures of their send, receive and timeOut operations. The static init method gets or makes
 * this package and each package it depends on. It then runs createPackageContents on all of them
 * before it runs initializePackageContents on any, because initialization here links to
 * classifiers owned by the datamodel, protocol and HTTP packages. The getters read fields that
 * createPackageContents fills in, so they return null or fail until that has run. Each phase has
 * its own guard flag, so repeated calls do nothing.
 */
package com.ibm.rational.test.lt.models.wscore.transport.impl;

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
import com.ibm.rational.test.lt.models.wscore.transport.HttpTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.JMSTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.MQTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.MessageTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.ReceptionListener;
import com.ibm.rational.test.lt.models.wscore.transport.TransportContext;
import com.ibm.rational.test.lt.models.wscore.transport.TransportFactory;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;
import com.ibm.rational.test.lt.models.wscore.transport.UIHttpTransporter;
import com.ibm.rational.test.lt.models.wscore.types.TypesPackage;
import com.ibm.rational.test.lt.models.wscore.types.impl.TypesPackageImpl;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;
import com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class TransportPackageImpl extends EPackageImpl implements TransportPackage {
	/**
	 * Metaclass for MessageTransporter, the common supertype of the HTTP, JMS and MQ transporters;
	 * like the other EClass fields it stays null until createPackageContents runs.
	 */
	private EClass messageTransporterEClass = null;

	/**
	 * Metaclass that carries the receive and timeOut operations and is the type of the reception
	 * parameter of both send operations.
	 */
	private EClass receptionListenerEClass = null;

	/**
	 * Metaclass for HttpTransporter, which is also the supertype of UIHttpTransporter.
	 */
	private EClass httpTransporterEClass = null;

	private EClass jmsTransporterEClass = null;

	/**
	 * Metaclass holding the two required references to the web service configuration and the WSDL
	 * store; a MessageTransporter contains at most one instance of it.
	 */
	private EClass transportContextEClass = null;

	/**
	 * Metaclass for UIHttpTransporter; it reaches MessageTransporter only through HttpTransporter.
	 */
	private EClass uiHttpTransporterEClass = null;

	private EClass mqTransporterEClass = null;

	/**
	 * Private, so instances are made only inside init; it passes the namespace URI and the factory
	 * singleton that getTransportFactory later casts back.
	 */
	private TransportPackageImpl() {
		super(eNS_URI, TransportFactory.eINSTANCE);
	}

	/**
	 * Static, so one flag covers the whole class: once set, every later call to init returns
	 * whatever the registry holds under this URI instead of building again.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 * This method drives initialization for interdependent packages directly, in parallel with this package, itself.
	 * <p>Of this package and its interdependencies, all packages which have not yet been registered by their URI values are first created
	 * and registered.  The packages are then initialized in two steps: meta-model objects for all of the packages are created before any
	 * are initialized, since one package's meta-model objects may refer to those of another.
	 * <p>Invocation of this method will not affect any packages that have already been initialized.
	 * @return Package
	 */
	public static TransportPackage init() {
		// After the first run the package is not cached here but looked up in the global registry;
		// the cast assumes that URI still maps to a TransportPackage.
		if (isInited) return (TransportPackage)EPackage.Registry.INSTANCE.getEPackage(TransportPackage.eNS_URI);

		// Obtain or create and register package
		TransportPackageImpl theTransportPackage = (TransportPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(TransportPackage.eNS_URI) instanceof TransportPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(TransportPackage.eNS_URI) : new TransportPackageImpl());

		// Set before any dependency is resolved or built, so a call to init that re-enters during
		// the steps below takes the early return above.
		isInited = true;

		// Obtain or create and register interdependencies
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(UtilsPackage.eNS_URI) instanceof UtilsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(UtilsPackage.eNS_URI) : UtilsPackage.eINSTANCE);
		// Every dependency follows the same rule as the Utils package above: reuse the registry
		// entry when it is already the Impl class, otherwise take the interface's eINSTANCE; the
		// cast throws ClassCastException if neither object is of the Impl type.
		TypesPackageImpl theTypesPackage = (TypesPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(TypesPackage.eNS_URI) instanceof TypesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(TypesPackage.eNS_URI) : TypesPackage.eINSTANCE);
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
		AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(AdaptationPackage.eNS_URI) instanceof AdaptationPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(AdaptationPackage.eNS_URI) : AdaptationPackage.eINSTANCE);
		XsdPackageImpl theXsdPackage = (XsdPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(XsdPackage.eNS_URI) instanceof XsdPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(XsdPackage.eNS_URI) : XsdPackage.eINSTANCE);

		// Create package meta-data objects
		theTransportPackage.createPackageContents();
		// Phase one for the dependencies: their bare classifiers and features must exist before
		// phase two, because initializePackageContents in one package links to classifiers of
		// another.
		theUtilsPackage.createPackageContents();
		theTypesPackage.createPackageContents();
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
		theAdaptationPackage.createPackageContents();
		theXsdPackage.createPackageContents();

		// Initialize created meta-data
		theTransportPackage.initializePackageContents();
		// Phase two sets names, supertypes, typed features and operations; at this point every
		// classifier referenced across the packages already exists, whatever order the packages
		// are listed in.
		theUtilsPackage.initializePackageContents();
		theTypesPackage.initializePackageContents();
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
		theAdaptationPackage.initializePackageContents();
		theXsdPackage.initializePackageContents();

		// Fix loaded packages
		theTransportPackage.freeze();


		// This may be a package object that was already in the registry, not one newly built, so
		// it is the instance both phases were run on.
		return theTransportPackage;
	}


	public EClass getMessageTransporter() {
		return messageTransporterEClass;
	}


	/**
	 * Index 0 holds only because createPackageContents adds the context reference to
	 * MessageTransporter first; changing the order of the createEReference calls changes which
	 * feature this returns.
	 */
	public EReference getMessageTransporter_Context() {
		return (EReference)messageTransporterEClass.getEStructuralFeatures().get(0);
	}


	public EClass getReceptionListener() {
		return receptionListenerEClass;
	}


	public EClass getHttpTransporter() {
		return httpTransporterEClass;
	}


	public EClass getJMSTransporter() {
		return jmsTransporterEClass;
	}


	public EClass getTransportContext() {
		return transportContextEClass;
	}


	/**
	 * Relies on creation order: RPTWebServiceConfiguration is the first reference added to
	 * TransportContext and WSDLStore the second, which matches get(0) here and get(1) below.
	 */
	public EReference getTransportContext_RPTWebServiceConfiguration() {
		return (EReference)transportContextEClass.getEStructuralFeatures().get(0);
	}


	public EReference getTransportContext_WSDLStore() {
		return (EReference)transportContextEClass.getEStructuralFeatures().get(1);
	}


	public EClass getUIHttpTransporter() {
		return uiHttpTransporterEClass;
	}


	public EClass getMQTransporter() {
		return mqTransporterEClass;
	}


	public TransportFactory getTransportFactory() {
		// Casts back the factory that the constructor passed in, TransportFactory.eINSTANCE.
		return (TransportFactory)getEFactoryInstance();
	}

	/**
	 * A per-instance guard, unlike the static isInited, so each package object builds its
	 * classifiers at most once.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// Returns early on every call after the first, so init and any other caller can both
		// invoke this without creating duplicate classifiers.
		if (isCreated) return;
		// Set before the work starts, so a call that re-enters while the classes are being built
		// also returns early.
		isCreated = true;

		// Create classes and their features
		messageTransporterEClass = createEClass(MESSAGE_TRANSPORTER);
		// Adds context as feature 0 of MessageTransporter; its type, bounds and containment are
		// given later in initializePackageContents.
		createEReference(messageTransporterEClass, MESSAGE_TRANSPORTER__CONTEXT);

		receptionListenerEClass = createEClass(RECEPTION_LISTENER);

		httpTransporterEClass = createEClass(HTTP_TRANSPORTER);

		jmsTransporterEClass = createEClass(JMS_TRANSPORTER);

		transportContextEClass = createEClass(TRANSPORT_CONTEXT);
		// The order of these two calls fixes the indexes 0 and 1 that the TransportContext getters
		// depend on.
		createEReference(transportContextEClass, TRANSPORT_CONTEXT__RPT_WEB_SERVICE_CONFIGURATION);
		createEReference(transportContextEClass, TRANSPORT_CONTEXT__WSDL_STORE);

		uiHttpTransporterEClass = createEClass(UI_HTTP_TRANSPORTER);

		mqTransporterEClass = createEClass(MQ_TRANSPORTER);
	}

	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// The same guard scheme as createPackageContents, applied to the second phase.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		DatamodelPackage theDatamodelPackage = (DatamodelPackage)EPackage.Registry.INSTANCE.getEPackage(DatamodelPackage.eNS_URI);
		// Read from the registry with no null check, so these packages must be registered before
		// this runs, which init ensures.
		ProtocolPackage theProtocolPackage = (ProtocolPackage)EPackage.Registry.INSTANCE.getEPackage(ProtocolPackage.eNS_URI);
		HttpPackage theHttpPackage = (HttpPackage)EPackage.Registry.INSTANCE.getEPackage(HttpPackage.eNS_URI);

		// Add supertypes to classes
		httpTransporterEClass.getESuperTypes().add(this.getMessageTransporter());
		// The HTTP, JMS and MQ transporters inherit the context reference and the send operation
		// from MessageTransporter; UIHttpTransporter gets them through HttpTransporter.
		jmsTransporterEClass.getESuperTypes().add(this.getMessageTransporter());
		uiHttpTransporterEClass.getESuperTypes().add(this.getHttpTransporter());
		mqTransporterEClass.getESuperTypes().add(this.getMessageTransporter());

		// Initialize classes and features; add operations and parameters
		initEClass(messageTransporterEClass, MessageTransporter.class, "MessageTransporter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// context is optional (0..1) and a containment reference, so the TransportContext belongs
		// to its transporter and is not resolved as a proxy; it is not transient, so it is saved
		// with the transporter.
		initEReference(getMessageTransporter_Context(), this.getTransportContext(), null, "context", null, 0, 1, MessageTransporter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// send returns a Boolean object rather than a primitive, so its result may be null; every
		// parameter is single-valued with bounds 0..1.
		EOperation op = addEOperation(messageTransporterEClass, ecorePackage.getEBooleanObject(), "send", 0, 1);
		addEParameter(op, theDatamodelPackage.getWSMessageCall(), "message", 0, 1);
		addEParameter(op, this.getReceptionListener(), "reception", 0, 1);
		addEParameter(op, ecorePackage.getEBoolean(), "oneWay", 0, 1);
		addEParameter(op, ecorePackage.getELong(), "timeOut", 0, 1);
		addEParameter(op, theProtocolPackage.getProtocol(), "protocolInformation", 0, 1);

		initEClass(receptionListenerEClass, ReceptionListener.class, "ReceptionListener", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// A null return type makes receive and timeOut void operations; receive takes one
		// IXmlAnswer and timeOut takes no parameters.
		op = addEOperation(receptionListenerEClass, null, "receive");
		addEParameter(op, theDatamodelPackage.getIXmlAnswer(), "answer", 0, 1);

		addEOperation(receptionListenerEClass, null, "timeOut");

		initEClass(httpTransporterEClass, HttpTransporter.class, "HttpTransporter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// HttpTransporter declares its own send, which adds a url string and takes the narrower
		// HttpProtocol type for the protocol information.
		op = addEOperation(httpTransporterEClass, ecorePackage.getEBooleanObject(), "send", 0, 1);
		addEParameter(op, theDatamodelPackage.getWSMessageCall(), "message", 0, 1);
		addEParameter(op, this.getReceptionListener(), "reception", 0, 1);
		addEParameter(op, ecorePackage.getEBoolean(), "oneWay", 0, 1);
		addEParameter(op, ecorePackage.getELong(), "timeOut", 0, 1);
		addEParameter(op, ecorePackage.getEString(), "url", 0, 1);
		addEParameter(op, theHttpPackage.getHttpProtocol(), "protocolInformation", 0, 1);

		// JMSTransporter and MQTransporter add no features or operations beyond those they
		// inherit.
		initEClass(jmsTransporterEClass, JMSTransporter.class, "JMSTransporter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(transportContextEClass, TransportContext.class, "TransportContext", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Both TransportContext references are required (1..1), non-containment and resolve
		// proxies, so the configuration and the WSDL store are shared objects that may sit in
		// another resource.
		initEReference(getTransportContext_RPTWebServiceConfiguration(), theDatamodelPackage.getRPTWebServiceConfiguration(), null, "RPTWebServiceConfiguration", null, 1, 1, TransportContext.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTransportContext_WSDLStore(), theDatamodelPackage.getWSDLStore(), null, "WSDLStore", null, 1, 1, TransportContext.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(uiHttpTransporterEClass, UIHttpTransporter.class, "UIHttpTransporter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(mqTransporterEClass, MQTransporter.class, "MQTransporter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource(eNS_URI);
	}

} //TransportPackageImpl
