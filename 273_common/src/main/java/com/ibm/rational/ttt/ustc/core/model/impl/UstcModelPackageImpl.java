/*
 * Builds and registers the Ecore metadata for the client's model in two passes.
 * createPackageContents makes every class, the enum and each feature with its id, and
 * initializePackageContents then names them and sets their types, bounds, supertypes and
 * containment. init runs both passes once, freezes the package and puts it in the global package
 * registry under its namespace URI. The feature getters read features by position in each class's
 * own feature list, so they depend on the order of the createEAttribute and createEReference
 * calls.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdPackage;
import com.ibm.rational.ttt.ustc.core.model.Service;
import com.ibm.rational.ttt.ustc.core.model.ServiceState;
import com.ibm.rational.ttt.ustc.core.model.UstcModelFactory;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import com.ibm.rational.ttt.ustc.core.model.XmlService;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.CallHistory;
import com.ibm.rational.ttt.ustc.core.model.DotNetService;
import com.ibm.rational.ttt.ustc.core.model.JMSService;
import com.ibm.rational.ttt.ustc.core.model.MQNService;
import com.ibm.rational.ttt.ustc.core.model.MQService;
import com.ibm.rational.ttt.ustc.core.model.URLService;
import com.ibm.rational.ttt.ustc.core.model.USTC;
import com.ibm.rational.ttt.ustc.core.model.UstcStore;
import com.ibm.rational.ttt.ustc.core.model.WadlAlias;
import com.ibm.rational.ttt.ustc.core.model.WadlService;
import com.ibm.rational.ttt.ustc.core.model.WebService;
import com.ibm.rational.ttt.ustc.core.model.WsdlAlias;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The universal test client's package. The model holds the client's store (a web-service
 * configuration with the WSDL store and schema catalog), the history of the calls sent, and the
 * services called (WSDL ports, HTTP, JMS, MQ, native MQ and .NET end points, WADL methods) with
 * their calls, each a request of the web-service model and its last response.
 */
public class UstcModelPackageImpl extends EPackageImpl implements UstcModelPackage {

	/**
	 * One EClass per model class, filled by createPackageContents and returned by the getters;
	 * they stay null until init has run.
	 */
	private EClass callEClass, archivedCallEClass, callHistoryEClass, serviceEClass, webServiceEClass, xmlServiceEClass, uRLServiceEClass, jMSServiceEClass, mQServiceEClass, mQNServiceEClass, dotNetServiceEClass, wadlServiceEClass, wsdlAliasEClass, wadlAliasEClass, ustcStoreEClass, uSTCEClass;

	/**
	 * The ServiceState enum, whose literals are added from ServiceState.VALUES in
	 * initializePackageContents.
	 */
	private EEnum serviceStateEEnum;

	/**
	 * Static, so the package is built at most once per class loader; later calls to init return
	 * the registered instance.
	 */
	private static boolean isInited = false;

	/**
	 * Instances come only from init; the constructor hands a new UstcModelFactoryImpl to
	 * EPackageImpl as this package's factory.
	 */
	private UstcModelPackageImpl() {
		super(eNS_URI, new UstcModelFactoryImpl());
	}

	public static UstcModelPackage init() {
		// Once the package is built, it is looked up in the registry rather than rebuilt.
		if (isInited)
			return (UstcModelPackage) EPackage.Registry.INSTANCE.getEPackage(UstcModelPackage.eNS_URI);
		// Reuses a UstcModelPackageImpl already registered under the URI; any other registry
		// entry, such as a descriptor, is passed over and a new package is made.
		UstcModelPackageImpl thePackage = (UstcModelPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof UstcModelPackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI) : new UstcModelPackageImpl());
		isInited = true;
		// Order matters: the contents must exist before they can be initialized, and freeze is
		// applied only after both passes have finished.
		thePackage.createPackageContents();
		thePackage.initializePackageContents();
		thePackage.freeze();
		// Registering under eNS_URI is what lets UstcModelFactoryImpl.init and later calls to init
		// find this instance.
		EPackage.Registry.INSTANCE.put(UstcModelPackage.eNS_URI, thePackage);
		return thePackage;
	}

	/**
	 * Feature ids are positions within each class's own features, counted from 0, and not across
	 * supertypes. For example, ArchivedCall's date is 0 and its service is 1 even though it
	 * inherits Call's six features. A getter such as getCall_State reads index 4, so inserting a
	 * feature here shifts every later getter of that class.
	 */
	private void createPackageContents() {
		callEClass = createEClass(CALL);
		// Call's features are 0 name, 1 request, 2 response, 3 version, 4 state and 5 monitoring.
		createEAttribute(callEClass, 0);
		createEReference(callEClass, 1);
		createEReference(callEClass, 2);
		createEAttribute(callEClass, 3);
		createEAttribute(callEClass, 4);
		createEAttribute(callEClass, 5);
		archivedCallEClass = createEClass(ARCHIVED_CALL);
		createEAttribute(archivedCallEClass, 0);
		createEReference(archivedCallEClass, 1);
		callHistoryEClass = createEClass(CALL_HISTORY);
		createEReference(callHistoryEClass, 0);
		// Service has one feature, its calls, which WebService, XmlService and WadlService
		// inherit.
		serviceEClass = createEClass(SERVICE);
		createEReference(serviceEClass, 0);
		webServiceEClass = createEClass(WEB_SERVICE);
		createEReference(webServiceEClass, 0);
		createEAttribute(webServiceEClass, 1);
		// XmlService declares no features of its own. The JMS, MQ, native MQ and .NET services
		// each declare a configuration at index 0, which USTCImpl finds by name.
		xmlServiceEClass = createEClass(XML_SERVICE);
		uRLServiceEClass = createEClass(URLSERVICE);
		createEAttribute(uRLServiceEClass, 0);
		createEAttribute(uRLServiceEClass, 1);
		jMSServiceEClass = createEClass(JMSSERVICE);
		createEReference(jMSServiceEClass, 0);
		mQServiceEClass = createEClass(MQSERVICE);
		createEReference(mQServiceEClass, 0);
		mQNServiceEClass = createEClass(MQNSERVICE);
		createEReference(mQNServiceEClass, 0);
		createEAttribute(mQNServiceEClass, 1);
		dotNetServiceEClass = createEClass(DOT_NET_SERVICE);
		createEReference(dotNetServiceEClass, 0);
		wadlServiceEClass = createEClass(WADL_SERVICE);
		createEAttribute(wadlServiceEClass, 0);
		wsdlAliasEClass = createEClass(WSDL_ALIAS);
		createEReference(wsdlAliasEClass, 0);
		createEReference(wsdlAliasEClass, 1);
		createEAttribute(wsdlAliasEClass, 2);
		wadlAliasEClass = createEClass(WADL_ALIAS);
		createEAttribute(wadlAliasEClass, 0);
		createEReference(wadlAliasEClass, 1);
		createEAttribute(wadlAliasEClass, 2);
		ustcStoreEClass = createEClass(USTC_STORE);
		createEReference(ustcStoreEClass, 0);
		createEReference(ustcStoreEClass, 1);
		// USTC's nine references, 0 to 8, follow the order of its getters below, from store to
		// wadlAliases.
		uSTCEClass = createEClass(USTC);
		createEReference(uSTCEClass, 0);
		createEReference(uSTCEClass, 1);
		createEReference(uSTCEClass, 2);
		createEReference(uSTCEClass, 3);
		createEReference(uSTCEClass, 4);
		createEReference(uSTCEClass, 5);
		createEReference(uSTCEClass, 6);
		createEReference(uSTCEClass, 7);
		createEReference(uSTCEClass, 8);
		serviceStateEEnum = createEEnum(SERVICE_STATE);
	}

	/**
	 * Sets names, types and flags for everything built above; each class's supertype is added
	 * before initEClass is called for that class.
	 */
	private void initializePackageContents() {
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		initEEnum(serviceStateEEnum, ServiceState.class, "ServiceState"); //$NON-NLS-1$
		// Adds one enum literal per ServiceState value, in the enum's order.
		for (ServiceState s : ServiceState.VALUES)
			addEEnumLiteral(serviceStateEEnum, s);
		initEClass(callEClass, Call.class, "Call", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		attribute(getCall_Name(), EcorePackage.eINSTANCE.getEString(), "name"); //$NON-NLS-1$
		// Request and response are single containments, so a call owns its request and its
		// response.
		reference(getCall_Request(), MessagePackage.eINSTANCE.getRequest(), "request", 1, true); //$NON-NLS-1$
		reference(getCall_Response(), MessagePackage.eINSTANCE.getResponse(), "response", 1, true); //$NON-NLS-1$
		attribute(getCall_Version(), EcorePackage.eINSTANCE.getELong(), "version"); //$NON-NLS-1$
		attribute(getCall_State(), serviceStateEEnum, "state"); //$NON-NLS-1$
		attribute(getCall_Monitoring(), EcorePackage.eINSTANCE.getEBoolean(), "monitoring"); //$NON-NLS-1$
		// ArchivedCall extends Call, so it has Call's features plus a date and a non-containing
		// reference to the service it came from.
		archivedCallEClass.getESuperTypes().add(callEClass);
		initEClass(archivedCallEClass, ArchivedCall.class, "ArchivedCall", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		attribute(getArchivedCall_Date(), EcorePackage.eINSTANCE.getEDate(), "date"); //$NON-NLS-1$
		reference(getArchivedCall_Service(), serviceEClass, "service", 1, false); //$NON-NLS-1$
		initEClass(callHistoryEClass, CallHistory.class, "CallHistory", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// The history owns the archived calls; an upper bound of -1 makes the feature an unbounded
		// list.
		reference(getCallHistory_Calls(), archivedCallEClass, "calls", -1, true); //$NON-NLS-1$
		// Service is abstract, and each service owns its calls, so a call sits in at most one
		// service at a time.
		initEClass(serviceEClass, Service.class, "Service", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		reference(getService_Calls(), callEClass, "calls", -1, true); //$NON-NLS-1$
		webServiceEClass.getESuperTypes().add(serviceEClass);
		initEClass(webServiceEClass, WebService.class, "WebService", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Port is a plain reference to a WSDL model object held elsewhere and is not owned here.
		reference(getWebService_Port(), WsdlPackage.eINSTANCE.getWsdlPort(), "port", 1, false); //$NON-NLS-1$
		attribute(getWebService_Version(), EcorePackage.eINSTANCE.getELong(), "version"); //$NON-NLS-1$
		xmlServiceEClass.getESuperTypes().add(serviceEClass);
		initEClass(xmlServiceEClass, XmlService.class, "XmlService", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		uRLServiceEClass.getESuperTypes().add(xmlServiceEClass);
		initEClass(uRLServiceEClass, URLService.class, "URLService", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		attribute(getURLService_Url(), EcorePackage.eINSTANCE.getEString(), "url"); //$NON-NLS-1$
		attribute(getURLService_HttpVerb(), EcorePackage.eINSTANCE.getEString(), "httpVerb"); //$NON-NLS-1$
		jMSServiceEClass.getESuperTypes().add(xmlServiceEClass);
		initEClass(jMSServiceEClass, JMSService.class, "JMSService", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// The JMS service refers to a protocol configuration alias store without owning it;
		// USTCImpl.addXmlCall compares this reference by identity to pick the service.
		reference(getJMSService_Configuration(), ProtocolPackage.eINSTANCE.getProtocolConfigurationAliasStore(), "configuration", 1, false); //$NON-NLS-1$
		mQServiceEClass.getESuperTypes().add(xmlServiceEClass);
		initEClass(mQServiceEClass, MQService.class, "MQService", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		reference(getMQService_Configuration(), ProtocolPackage.eINSTANCE.getProtocolConfigurationAliasStore(), "configuration", 1, false); //$NON-NLS-1$
		mQNServiceEClass.getESuperTypes().add(xmlServiceEClass);
		initEClass(mQNServiceEClass, MQNService.class, "MQNService", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Native MQ adds a queues string after its configuration, while .NET has only the
		// configuration.
		reference(getMQNService_Configuration(), ProtocolPackage.eINSTANCE.getProtocolConfigurationAliasStore(), "configuration", 1, false); //$NON-NLS-1$
		attribute(getMQNService_Queues(), EcorePackage.eINSTANCE.getEString(), "queues"); //$NON-NLS-1$
		dotNetServiceEClass.getESuperTypes().add(xmlServiceEClass);
		initEClass(dotNetServiceEClass, DotNetService.class, "DotNetService", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		reference(getDotNetService_Configuration(), ProtocolPackage.eINSTANCE.getProtocolConfigurationAliasStore(), "configuration", 1, false); //$NON-NLS-1$
		wadlServiceEClass.getESuperTypes().add(serviceEClass);
		initEClass(wadlServiceEClass, WadlService.class, "WadlService", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		attribute(getWadlService_MethodUniqueId(), EcorePackage.eINSTANCE.getEString(), "methodUniqueId"); //$NON-NLS-1$
		initEClass(wsdlAliasEClass, WsdlAlias.class, "WsdlAlias", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		reference(getWsdlAlias_Wsdl(), WsdlPackage.eINSTANCE.getWsdl(), "wsdl", 1, false); //$NON-NLS-1$
		// A WSDL alias owns its web services, so WebService objects are kept per WSDL and not
		// directly under USTC.
		reference(getWsdlAlias_Services(), webServiceEClass, "services", -1, true); //$NON-NLS-1$
		attribute(getWsdlAlias_LastKnownTimestamp(), EcorePackage.eINSTANCE.getELong(), "lastKnownTimestamp"); //$NON-NLS-1$
		initEClass(wadlAliasEClass, WadlAlias.class, "WadlAlias", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// A WADL alias is keyed by its resource proxy path string, which USTCImpl compares with
		// the application's resource path.
		attribute(getWadlAlias_ResourceProxyPath(), EcorePackage.eINSTANCE.getEString(), "resourceProxyPath"); //$NON-NLS-1$
		reference(getWadlAlias_Services(), wadlServiceEClass, "services", -1, true); //$NON-NLS-1$
		attribute(getWadlAlias_LastKnownTimestamp(), EcorePackage.eINSTANCE.getELong(), "lastKnownTimestamp"); //$NON-NLS-1$
		// UstcStore extends the data model's web-service configuration, which is why UstcStoreImpl
		// keeps that class's generated features.
		ustcStoreEClass.getESuperTypes().add(DatamodelPackage.eINSTANCE.getRPTWebServiceConfiguration());
		initEClass(ustcStoreEClass, UstcStore.class, "UstcStore", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		reference(getUstcStore_WsdlStore(), DatamodelPackage.eINSTANCE.getWSDLStore(), "wsdlStore", 1, false); //$NON-NLS-1$
		// The WSDL store is only referenced, while the schema catalog is contained by the store.
		reference(getUstcStore_SchemasStore(), XsdPackage.eINSTANCE.getXSDCatalog(), "schemasStore", 1, true); //$NON-NLS-1$
		initEClass(uSTCEClass, USTC.class, "USTC", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Every USTC reference is a containment, so the root owns the store, the history, the
		// service lists and both alias lists.
		reference(getUSTC_Store(), ustcStoreEClass, "store", 1, true); //$NON-NLS-1$
		reference(getUSTC_CallHistory(), callHistoryEClass, "callHistory", 1, true); //$NON-NLS-1$
		reference(getUSTC_UrlServices(), uRLServiceEClass, "urlServices", -1, true); //$NON-NLS-1$
		reference(getUSTC_JmsServices(), jMSServiceEClass, "jmsServices", -1, true); //$NON-NLS-1$
		reference(getUSTC_MqServices(), mQServiceEClass, "mqServices", -1, true); //$NON-NLS-1$
		reference(getUSTC_MqnServices(), mQNServiceEClass, "mqnServices", -1, true); //$NON-NLS-1$
		reference(getUSTC_DotnetServices(), dotNetServiceEClass, "dotnetServices", -1, true); //$NON-NLS-1$
		reference(getUSTC_WsdlAliases(), wsdlAliasEClass, "wsdlAliases", -1, true); //$NON-NLS-1$
		reference(getUSTC_WadlAliases(), wadlAliasEClass, "wadlAliases", -1, true); //$NON-NLS-1$
		// Creates a resource with the namespace URI and places the package in it, so references to
		// its classes can be serialized.
		createResource(eNS_URI);
	}

	/**
	 * Every attribute is optional and single-valued (0..1) with no default literal. Each is
	 * changeable, persisted, not an ID, not unsettable and not derived, and the containing class's
	 * instance class is the owner type.
	 */
	private void attribute(EAttribute attribute, EClassifier type, String name) {
		initEAttribute(attribute, type, name, null, 0, 1, attribute.getEContainingClass().getInstanceClass(), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
	}

	/**
	 * Every reference has lower bound 0 and no opposite; an upperBound of 1 gives a single value
	 * and -1 gives a list. Proxies are not resolved, and the containment flag decides whether the
	 * target is owned.
	 */
	private void reference(EReference reference, EClass type, String name, int upperBound, boolean containment) {
		initEReference(reference, type, null, name, null, 0, upperBound, reference.getEContainingClass().getInstanceClass(), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, containment, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
	}

	/**
	 * Each getter below casts the feature at a fixed index; for example, getUSTC_WadlAliases reads
	 * index 8, the ninth reference created for USTC.
	 */
	public EClass getCall() { return callEClass; }
	public EAttribute getCall_Name() { return (EAttribute) callEClass.getEStructuralFeatures().get(0); }
	public EReference getCall_Request() { return (EReference) callEClass.getEStructuralFeatures().get(1); }
	public EReference getCall_Response() { return (EReference) callEClass.getEStructuralFeatures().get(2); }
	public EAttribute getCall_Version() { return (EAttribute) callEClass.getEStructuralFeatures().get(3); }
	public EAttribute getCall_State() { return (EAttribute) callEClass.getEStructuralFeatures().get(4); }
	public EAttribute getCall_Monitoring() { return (EAttribute) callEClass.getEStructuralFeatures().get(5); }
	public EClass getArchivedCall() { return archivedCallEClass; }
	public EAttribute getArchivedCall_Date() { return (EAttribute) archivedCallEClass.getEStructuralFeatures().get(0); }
	public EReference getArchivedCall_Service() { return (EReference) archivedCallEClass.getEStructuralFeatures().get(1); }
	public EClass getCallHistory() { return callHistoryEClass; }
	public EReference getCallHistory_Calls() { return (EReference) callHistoryEClass.getEStructuralFeatures().get(0); }
	public EClass getService() { return serviceEClass; }
	public EReference getService_Calls() { return (EReference) serviceEClass.getEStructuralFeatures().get(0); }
	public EClass getWebService() { return webServiceEClass; }
	public EReference getWebService_Port() { return (EReference) webServiceEClass.getEStructuralFeatures().get(0); }
	public EAttribute getWebService_Version() { return (EAttribute) webServiceEClass.getEStructuralFeatures().get(1); }
	public EClass getXmlService() { return xmlServiceEClass; }
	public EClass getURLService() { return uRLServiceEClass; }
	public EAttribute getURLService_Url() { return (EAttribute) uRLServiceEClass.getEStructuralFeatures().get(0); }
	public EAttribute getURLService_HttpVerb() { return (EAttribute) uRLServiceEClass.getEStructuralFeatures().get(1); }
	public EClass getJMSService() { return jMSServiceEClass; }
	public EReference getJMSService_Configuration() { return (EReference) jMSServiceEClass.getEStructuralFeatures().get(0); }
	public EClass getMQService() { return mQServiceEClass; }
	public EReference getMQService_Configuration() { return (EReference) mQServiceEClass.getEStructuralFeatures().get(0); }
	public EClass getMQNService() { return mQNServiceEClass; }
	public EReference getMQNService_Configuration() { return (EReference) mQNServiceEClass.getEStructuralFeatures().get(0); }
	public EAttribute getMQNService_Queues() { return (EAttribute) mQNServiceEClass.getEStructuralFeatures().get(1); }
	public EClass getDotNetService() { return dotNetServiceEClass; }
	public EReference getDotNetService_Configuration() { return (EReference) dotNetServiceEClass.getEStructuralFeatures().get(0); }
	public EClass getWadlService() { return wadlServiceEClass; }
	public EAttribute getWadlService_MethodUniqueId() { return (EAttribute) wadlServiceEClass.getEStructuralFeatures().get(0); }
	public EClass getWsdlAlias() { return wsdlAliasEClass; }
	public EReference getWsdlAlias_Wsdl() { return (EReference) wsdlAliasEClass.getEStructuralFeatures().get(0); }
	public EReference getWsdlAlias_Services() { return (EReference) wsdlAliasEClass.getEStructuralFeatures().get(1); }
	public EAttribute getWsdlAlias_LastKnownTimestamp() { return (EAttribute) wsdlAliasEClass.getEStructuralFeatures().get(2); }
	public EClass getWadlAlias() { return wadlAliasEClass; }
	public EAttribute getWadlAlias_ResourceProxyPath() { return (EAttribute) wadlAliasEClass.getEStructuralFeatures().get(0); }
	public EReference getWadlAlias_Services() { return (EReference) wadlAliasEClass.getEStructuralFeatures().get(1); }
	public EAttribute getWadlAlias_LastKnownTimestamp() { return (EAttribute) wadlAliasEClass.getEStructuralFeatures().get(2); }
	public EClass getUstcStore() { return ustcStoreEClass; }
	public EReference getUstcStore_WsdlStore() { return (EReference) ustcStoreEClass.getEStructuralFeatures().get(0); }
	public EReference getUstcStore_SchemasStore() { return (EReference) ustcStoreEClass.getEStructuralFeatures().get(1); }
	public EClass getUSTC() { return uSTCEClass; }
	public EReference getUSTC_Store() { return (EReference) uSTCEClass.getEStructuralFeatures().get(0); }
	public EReference getUSTC_CallHistory() { return (EReference) uSTCEClass.getEStructuralFeatures().get(1); }
	public EReference getUSTC_UrlServices() { return (EReference) uSTCEClass.getEStructuralFeatures().get(2); }
	public EReference getUSTC_JmsServices() { return (EReference) uSTCEClass.getEStructuralFeatures().get(3); }
	public EReference getUSTC_MqServices() { return (EReference) uSTCEClass.getEStructuralFeatures().get(4); }
	public EReference getUSTC_MqnServices() { return (EReference) uSTCEClass.getEStructuralFeatures().get(5); }
	public EReference getUSTC_DotnetServices() { return (EReference) uSTCEClass.getEStructuralFeatures().get(6); }
	public EReference getUSTC_WsdlAliases() { return (EReference) uSTCEClass.getEStructuralFeatures().get(7); }
	public EReference getUSTC_WadlAliases() { return (EReference) uSTCEClass.getEStructuralFeatures().get(8); }
	public EEnum getServiceState() { return serviceStateEEnum; }
	/**
	 * Returns the factory set on this package, which the constructor sets to a new
	 * UstcModelFactoryImpl, cast to the model's interface.
	 */
	public UstcModelFactory getUstcModelFactory() { return (UstcModelFactory) getEFactoryInstance(); }
}
