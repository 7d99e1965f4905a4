/*
 * Builds and registers the Ecore metadata for the WebSocket element model: an abstract base
 * element with twenty attributes, abstract request and response classes under it, and eight
 * concrete request and response kinds. The static init() makes the single instance and loads the
 * behavior, cbdata and vp packages that supply its supertypes. It then runs three steps in a fixed
 * order: createPackageContents makes empty classes and features, initializePackageContents adds
 * supertypes, names, types and multiplicities, and freeze closes the package. Only after that does
 * init() register the package under its namespace URI. The class and feature getters return what
 * those steps built, so they are only meaningful once init() has run.
 */
package com.ibm.rational.test.lt.core.websocket.model.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequest;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponse;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestMessage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestPing;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestPong;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestClose;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponseMessage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponsePing;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponsePong;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponseClose;
import com.ibm.rational.test.lt.core.websocket.model.ModelFactory;
import com.ibm.rational.test.lt.core.websocket.model.ModelPackage;
import com.ibm.rational.test.lt.core.websocket.model.vp.VpPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class ModelPackageImpl extends EPackageImpl implements ModelPackage {

	/**
	 * Each EClass field stays null until createPackageContents fills it. Before that, the class
	 * getters return null, and the feature getters and initializePackageContents throw a
	 * NullPointerException.
	 */
	private EClass webSocketElementEClass = null;

	private EClass webSocketRequestEClass = null;

	private EClass webSocketResponseEClass = null;

	private EClass webSocketRequestMessageEClass = null;

	private EClass webSocketRequestPingEClass = null;

	private EClass webSocketRequestPongEClass = null;

	private EClass webSocketRequestCloseEClass = null;

	private EClass webSocketResponseMessageEClass = null;

	private EClass webSocketResponsePingEClass = null;

	private EClass webSocketResponsePongEClass = null;

	private EClass webSocketResponseCloseEClass = null;

	/**
	 * Private, so instances come only from init(). It passes the namespace URI and the model
	 * factory to the EMF base package, which keeps the factory as the one that getModelFactory
	 * casts back.
	 */
	private ModelPackageImpl() {
		super(eNS_URI, ModelFactory.eINSTANCE);
	}

	/**
	 * Static, so it guards init() for the whole class: after the first call, later calls only look
	 * the package up.
	 */
	private static boolean isInited = false;

	public static ModelPackage init() {
		// Later calls fetch the package from the global registry by its namespace URI instead of
		// building it again.
		if (isInited) return (ModelPackage)EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI);

		// Reuses a ModelPackageImpl already registered under this URI. If anything else or nothing
		// is there, a fresh instance is made, and it replaces that registry entry at the end of
		// init().
		ModelPackageImpl theModelPackage = (ModelPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new ModelPackageImpl());

		// Set before the dependent packages load and before the contents are built, so a call back
		// into init() during those steps returns at the top instead of building a second package.
		isInited = true;

		// The common behavior model's packages register themselves, so that their classes can be
		// read as supertypes here.
		BehaviorPackage.eINSTANCE.eClass();
		CbdataPackage.eINSTANCE.eClass();
		VpPackage.eINSTANCE.eClass();

		// Creation must come first, because initializePackageContents reads the EClass fields and
		// their feature lists and would throw on the first supertype call if they were still null.
		theModelPackage.createPackageContents();
		theModelPackage.initializePackageContents();
		// Freezing comes only after every class, feature and supertype is set, marking the
		// metadata as complete.
		theModelPackage.freeze();

		// Registered last, so the registry holds this instance only once it is fully built; every
		// later init() call returns this entry.
		EPackage.Registry.INSTANCE.put(ModelPackage.eNS_URI, theModelPackage);
		return theModelPackage;
	}

	/**
	 * Each class getter returns the field set by createPackageContents, so it hands out the same
	 * EClass object on every call.
	 */
	public EClass getWebSocketElement() {
		return webSocketElementEClass;
	}

	public EClass getWebSocketRequest() {
		return webSocketRequestEClass;
	}

	public EClass getWebSocketResponse() {
		return webSocketResponseEClass;
	}

	public EClass getWebSocketRequestMessage() {
		return webSocketRequestMessageEClass;
	}

	public EClass getWebSocketRequestPing() {
		return webSocketRequestPingEClass;
	}

	public EClass getWebSocketRequestPong() {
		return webSocketRequestPongEClass;
	}

	public EClass getWebSocketRequestClose() {
		return webSocketRequestCloseEClass;
	}

	public EClass getWebSocketResponseMessage() {
		return webSocketResponseMessageEClass;
	}

	public EClass getWebSocketResponsePing() {
		return webSocketResponsePingEClass;
	}

	public EClass getWebSocketResponsePong() {
		return webSocketResponsePongEClass;
	}

	public EClass getWebSocketResponseClose() {
		return webSocketResponseCloseEClass;
	}

	/**
	 * Feature getters index the class's own feature list in the order createPackageContents made
	 * them, so the index equals the feature id minus 6. Index 0 is channelId (id 6) and index 19
	 * is dummy (id 25). Adding an attribute in between shifts every later index and id.
	 */
	public EAttribute getWebSocketElement_ChannelId() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getWebSocketElement_StartTime() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getWebSocketElement_EndTime() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getWebSocketElement_ThinkTimeDuration() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getWebSocketElement_ThinkTimeActivated() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getWebSocketElement_TimeoutDuration() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getWebSocketElement_TimeoutActivated() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getWebSocketElement_PacketTicket() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getWebSocketElement_Rsv1() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getWebSocketElement_Rsv2() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getWebSocketElement_Rsv3() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(10);
	}

	public EAttribute getWebSocketElement_WebSocketExtensions() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(11);
	}

	public EAttribute getWebSocketElement_HeaderCode() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(12);
	}

	public EAttribute getWebSocketElement_TextFormat() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(13);
	}

	public EAttribute getWebSocketElement_TextData() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(14);
	}

	public EAttribute getWebSocketElement_BinaryData() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(15);
	}

	public EAttribute getWebSocketElement_ConnectionInfo() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(16);
	}

	public EAttribute getWebSocketElement_FinalMessage() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(17);
	}

	public EAttribute getWebSocketElement_Continue() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(18);
	}

	public EAttribute getWebSocketElement_Dummy() {
		return (EAttribute)webSocketElementEClass.getEStructuralFeatures().get(19);
	}

	/**
	 * WebSocketResponse has a single own feature, so index 0 is the containment reference created
	 * with id 27. The inherited data-source list is not in this local list.
	 */
	public EReference getWebSocketResponse_ResponseSizeVP() {
		return (EReference)webSocketResponseEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Casts the factory given to the constructor back to the model's own factory interface.
	 */
	public ModelFactory getModelFactory() {
		return (ModelFactory)getEFactoryInstance();
	}

	/**
	 * Guards createPackageContents, so a second call keeps the EClass objects already handed out
	 * rather than replacing them with new ones.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the classes and their features. Feature ids count the inherited features first: the
	 * element container's 6 and the element's own, then a host's one list (substituters or data
	 * sources).
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		webSocketElementEClass = createEClass(WEB_SOCKET_ELEMENT);
		// Each call appends one attribute to the element class's own list, with ids 6 to 25
		// following the six inherited container features. For example, id 13 is index 7, which
		// getWebSocketElement_PacketTicket reads.
		createEAttribute(webSocketElementEClass, 6);
		createEAttribute(webSocketElementEClass, 7);
		createEAttribute(webSocketElementEClass, 8);
		createEAttribute(webSocketElementEClass, 9);
		createEAttribute(webSocketElementEClass, 10);
		createEAttribute(webSocketElementEClass, 11);
		createEAttribute(webSocketElementEClass, 12);
		createEAttribute(webSocketElementEClass, 13);
		createEAttribute(webSocketElementEClass, 14);
		createEAttribute(webSocketElementEClass, 15);
		createEAttribute(webSocketElementEClass, 16);
		createEAttribute(webSocketElementEClass, 17);
		createEAttribute(webSocketElementEClass, 18);
		createEAttribute(webSocketElementEClass, 19);
		createEAttribute(webSocketElementEClass, 20);
		createEAttribute(webSocketElementEClass, 21);
		createEAttribute(webSocketElementEClass, 22);
		createEAttribute(webSocketElementEClass, 23);
		createEAttribute(webSocketElementEClass, 24);

		// Id 25 is the twentieth attribute, at index 19, and is read by getWebSocketElement_Dummy.
		createEAttribute(webSocketElementEClass, 25);

		// The request class declares no feature of its own; it gets the element's attributes and
		// the substituter list from its two supertypes.
		webSocketRequestEClass = createEClass(WEB_SOCKET_REQUEST);

		webSocketResponseEClass = createEClass(WEB_SOCKET_RESPONSE);
		// Worked ids: the 6 container features and the 20 element attributes take ids 0 to 25, and
		// the data-source host's list takes 26. The response's own reference is therefore 27.
		createEReference(webSocketResponseEClass, 27);

		// The eight concrete kinds add no features; each inherits all of its features from the
		// request or the response class.
		webSocketRequestMessageEClass = createEClass(WEB_SOCKET_REQUEST_MESSAGE);
		webSocketRequestPingEClass = createEClass(WEB_SOCKET_REQUEST_PING);
		webSocketRequestPongEClass = createEClass(WEB_SOCKET_REQUEST_PONG);
		webSocketRequestCloseEClass = createEClass(WEB_SOCKET_REQUEST_CLOSE);
		webSocketResponseMessageEClass = createEClass(WEB_SOCKET_RESPONSE_MESSAGE);
		webSocketResponsePingEClass = createEClass(WEB_SOCKET_RESPONSE_PING);
		webSocketResponsePongEClass = createEClass(WEB_SOCKET_RESPONSE_PONG);
		webSocketResponseCloseEClass = createEClass(WEB_SOCKET_RESPONSE_CLOSE);
	}

	/**
	 * Guards initializePackageContents; without it, a second call would add every supertype a
	 * second time.
	 */
	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// The name, prefix and namespace URI come from constants of the ModelPackage interface.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// These lookups rely on init() having loaded the three packages first. A package absent
		// from the registry gives null here, and the supertype calls below then throw.
		BehaviorPackage theBehaviorPackage = (BehaviorPackage)EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		CbdataPackage theCbdataPackage = (CbdataPackage)EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);
		VpPackage theVpPackage = (VpPackage)EPackage.Registry.INSTANCE.getEPackage(VpPackage.eNS_URI);

		// Supertype order fixes the inherited feature ids. Container features come first, then for
		// requests and responses the element's attributes, then the host's list. The ids 27 and 26
		// counted in createPackageContents depend on this order.
		webSocketElementEClass.getESuperTypes().add(theBehaviorPackage.getCBElementContainer());
		webSocketRequestEClass.getESuperTypes().add(this.getWebSocketElement());
		webSocketRequestEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		webSocketResponseEClass.getESuperTypes().add(this.getWebSocketElement());
		webSocketResponseEClass.getESuperTypes().add(theCbdataPackage.getDataSourceHost());
		webSocketRequestMessageEClass.getESuperTypes().add(this.getWebSocketRequest());
		webSocketRequestPingEClass.getESuperTypes().add(this.getWebSocketRequest());
		webSocketRequestPongEClass.getESuperTypes().add(this.getWebSocketRequest());
		webSocketRequestCloseEClass.getESuperTypes().add(this.getWebSocketRequest());
		webSocketResponseMessageEClass.getESuperTypes().add(this.getWebSocketResponse());
		webSocketResponsePingEClass.getESuperTypes().add(this.getWebSocketResponse());
		webSocketResponsePongEClass.getESuperTypes().add(this.getWebSocketResponse());
		webSocketResponseCloseEClass.getESuperTypes().add(this.getWebSocketResponse());

		// WebSocketElement, WebSocketRequest and WebSocketResponse are marked abstract here, and
		// their Java implementations are abstract classes; only the eight leaf classes below are
		// concrete.
		initEClass(webSocketElementEClass, WebSocketElement.class, "WebSocketElement", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Every attribute is single-valued with bounds 0 and 1, has no default literal, and is
		// stored and changeable (not transient, volatile or derived). The Ecore type named here
		// decides the boxed type the implementation getters cast to, such as Long for ELong.
		initEAttribute(getWebSocketElement_ChannelId(), type("ELong"), "channelId", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_StartTime(), type("ELong"), "startTime", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_EndTime(), type("ELong"), "endTime", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_ThinkTimeDuration(), type("ELong"), "thinkTimeDuration", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_ThinkTimeActivated(), type("EBoolean"), "thinkTimeActivated", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_TimeoutDuration(), type("ELong"), "timeoutDuration", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_TimeoutActivated(), type("EBoolean"), "timeoutActivated", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_PacketTicket(), type("EInt"), "packetTicket", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_Rsv1(), type("EBoolean"), "rsv1", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_Rsv2(), type("EBoolean"), "rsv2", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_Rsv3(), type("EBoolean"), "rsv3", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_WebSocketExtensions(), type("EString"), "webSocketExtensions", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		// headerCode is an EByte, so its getter unboxes a Byte and returns a value in the range
		// -128 to 127.
		initEAttribute(getWebSocketElement_HeaderCode(), type("EByte"), "headerCode", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_TextFormat(), type("EBoolean"), "textFormat", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_TextData(), type("EString"), "textData", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		// binaryData is plain text here. WebSocketUtil.getContentSize Base64-decodes it to count
		// the payload bytes, and text that is not valid Base64 makes that decoder throw
		// IllegalArgumentException.
		initEAttribute(getWebSocketElement_BinaryData(), type("EString"), "binaryData", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_ConnectionInfo(), type("EString"), "connectionInfo", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_FinalMessage(), type("EBoolean"), "finalMessage", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getWebSocketElement_Continue(), type("EBoolean"), "continue", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$

		// Uses the same settings as the attributes above. Its type comes straight from the Ecore
		// package's EBoolean rather than through type(), which resolves to the same classifier.
		initEAttribute(getWebSocketElement_Dummy(), ecorePackage.getEBoolean(), "dummy", null, 0, 1, WebSocketElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(webSocketRequestEClass, WebSocketRequest.class, "WebSocketRequest", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		initEClass(webSocketResponseEClass, WebSocketResponse.class, "WebSocketResponse", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// A containment reference (composite, no proxy resolution) to at most one VPResponseSize
		// from the vp package, so a size check set on a response becomes that response's child.
		initEReference(getWebSocketResponse_ResponseSizeVP(), theVpPackage.getVPResponseSize(), null, "responseSizeVP", null, 0, 1, WebSocketResponse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// Each concrete class is bound to its Java interface and left instantiable.
		initEClass(webSocketRequestMessageEClass, WebSocketRequestMessage.class, "WebSocketRequestMessage", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(webSocketRequestPingEClass, WebSocketRequestPing.class, "WebSocketRequestPing", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(webSocketRequestPongEClass, WebSocketRequestPong.class, "WebSocketRequestPong", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(webSocketRequestCloseEClass, WebSocketRequestClose.class, "WebSocketRequestClose", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(webSocketResponseMessageEClass, WebSocketResponseMessage.class, "WebSocketResponseMessage", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(webSocketResponsePingEClass, WebSocketResponsePing.class, "WebSocketResponsePing", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(webSocketResponsePongEClass, WebSocketResponsePong.class, "WebSocketResponsePong", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(webSocketResponseCloseEClass, WebSocketResponseClose.class, "WebSocketResponseClose", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		// Puts the finished package in a resource whose URI is the namespace URI.
		createResource(eNS_URI);
	}

	/** The Ecore data type of the given name (EString, ELong...). */
	private EClassifier type(String name) {
		// Looks the name up among the Ecore package's classifiers. The name must match exactly,
		// since an unknown name yields null and leaves the attribute without a type.
		return ecorePackage.getEClassifier(name);
	}
}
