/*
 * Describes the WebSocket test model to EMF. Each class gets an integer classifier id, and the
 * getters return the EClass, EAttribute and EReference metadata that generic EMF code uses to
 * create and read frames. The shared instance comes from the implementation's init. The Literals
 * interface copies the same metadata into constants read through that instance. The ids list the
 * element, request and response bases first, then the eight concrete frame kinds, which
 * ModelFactoryImpl.create switches on.
 */
package com.ibm.rational.test.lt.core.websocket.model;

import com.ibm.rational.test.lt.core.websocket.model.impl.ModelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The WebSocket test model: the frames a test sends and receives. Its classes extend the common
 * behavior model's element container; requests host substituters and responses data sources.
 */
public interface ModelPackage extends EPackage {

	/**
	 * Name, namespace URI and prefix identify the package; ModelFactoryImpl.init looks the factory
	 * up in the EMF registry under eNS_URI, so that lookup depends on this value.
	 */
	String eNAME = "model"; //$NON-NLS-1$
	String eNS_URI = "http:///com/ibm/rational/test/lt/core/websocket/model.ecore"; //$NON-NLS-1$
	String eNS_PREFIX = "websocket"; //$NON-NLS-1$

	/**
	 * Set when the interface is initialized; every constant in Literals reads its metadata through
	 * this instance.
	 */
	ModelPackage eINSTANCE = ModelPackageImpl.init();
	/**
	 * Classifier ids: the factory's create compares getClassifierID against these values, so each
	 * EClass must report the id listed here. Ids 0 to 2 have no case in create and are rejected
	 * there.
	 */
	int WEB_SOCKET_ELEMENT = 0;
	int WEB_SOCKET_REQUEST = 1;
	int WEB_SOCKET_RESPONSE = 2;
	int WEB_SOCKET_REQUEST_MESSAGE = 3;
	int WEB_SOCKET_REQUEST_PING = 4;
	int WEB_SOCKET_REQUEST_PONG = 5;
	int WEB_SOCKET_REQUEST_CLOSE = 6;
	int WEB_SOCKET_RESPONSE_MESSAGE = 7;
	int WEB_SOCKET_RESPONSE_PING = 8;
	int WEB_SOCKET_RESPONSE_PONG = 9;
	int WEB_SOCKET_RESPONSE_CLOSE = 10;

	/**
	 * EClass getters, one for each classifier id above and in the same order.
	 */
	EClass getWebSocketElement();

	EClass getWebSocketRequest();

	EClass getWebSocketResponse();

	EClass getWebSocketRequestMessage();

	EClass getWebSocketRequestPing();

	EClass getWebSocketRequestPong();

	EClass getWebSocketRequestClose();

	EClass getWebSocketResponseMessage();

	EClass getWebSocketResponsePing();

	EClass getWebSocketResponsePong();

	EClass getWebSocketResponseClose();

	/**
	 * Features of the base element, shared by every request and response interface because both
	 * extend WebSocketElement.
	 */
	EAttribute getWebSocketElement_ChannelId();

	EAttribute getWebSocketElement_StartTime();

	EAttribute getWebSocketElement_EndTime();

	EAttribute getWebSocketElement_ThinkTimeDuration();

	EAttribute getWebSocketElement_ThinkTimeActivated();

	EAttribute getWebSocketElement_TimeoutDuration();

	EAttribute getWebSocketElement_TimeoutActivated();

	EAttribute getWebSocketElement_PacketTicket();

	EAttribute getWebSocketElement_Rsv1();

	EAttribute getWebSocketElement_Rsv2();

	EAttribute getWebSocketElement_Rsv3();

	EAttribute getWebSocketElement_WebSocketExtensions();

	EAttribute getWebSocketElement_HeaderCode();

	EAttribute getWebSocketElement_TextFormat();

	EAttribute getWebSocketElement_TextData();

	EAttribute getWebSocketElement_BinaryData();

	EAttribute getWebSocketElement_ConnectionInfo();

	EAttribute getWebSocketElement_FinalMessage();

	EAttribute getWebSocketElement_Continue();

	EAttribute getWebSocketElement_Dummy();

	/**
	 * The only reference feature in the package: the size verification point that a response
	 * holds.
	 */
	EReference getWebSocketResponse_ResponseSizeVP();

	/**
	 * The factory through which EMF creates this package's concrete classes.
	 */
	ModelFactory getModelFactory();

	/**
	 * Each constant holds the result of the matching getter on eINSTANCE, read once when Literals
	 * is first used.
	 */
	interface Literals {
		EClass WEB_SOCKET_ELEMENT = eINSTANCE.getWebSocketElement();
		EClass WEB_SOCKET_REQUEST = eINSTANCE.getWebSocketRequest();
		EClass WEB_SOCKET_RESPONSE = eINSTANCE.getWebSocketResponse();
		EClass WEB_SOCKET_REQUEST_MESSAGE = eINSTANCE.getWebSocketRequestMessage();
		EClass WEB_SOCKET_REQUEST_PING = eINSTANCE.getWebSocketRequestPing();
		EClass WEB_SOCKET_REQUEST_PONG = eINSTANCE.getWebSocketRequestPong();
		EClass WEB_SOCKET_REQUEST_CLOSE = eINSTANCE.getWebSocketRequestClose();
		EClass WEB_SOCKET_RESPONSE_MESSAGE = eINSTANCE.getWebSocketResponseMessage();
		EClass WEB_SOCKET_RESPONSE_PING = eINSTANCE.getWebSocketResponsePing();
		EClass WEB_SOCKET_RESPONSE_PONG = eINSTANCE.getWebSocketResponsePong();
		EClass WEB_SOCKET_RESPONSE_CLOSE = eINSTANCE.getWebSocketResponseClose();
		/**
		 * Feature constants are named after the class and the feature joined by a double
		 * underscore, for example WEB_SOCKET_ELEMENT__CHANNEL_ID for
		 * getWebSocketElement_ChannelId.
		 */
		EAttribute WEB_SOCKET_ELEMENT__CHANNEL_ID = eINSTANCE.getWebSocketElement_ChannelId();
		EAttribute WEB_SOCKET_ELEMENT__START_TIME = eINSTANCE.getWebSocketElement_StartTime();
		EAttribute WEB_SOCKET_ELEMENT__END_TIME = eINSTANCE.getWebSocketElement_EndTime();
		EAttribute WEB_SOCKET_ELEMENT__THINK_TIME_DURATION = eINSTANCE.getWebSocketElement_ThinkTimeDuration();
		EAttribute WEB_SOCKET_ELEMENT__THINK_TIME_ACTIVATED = eINSTANCE.getWebSocketElement_ThinkTimeActivated();
		EAttribute WEB_SOCKET_ELEMENT__TIMEOUT_DURATION = eINSTANCE.getWebSocketElement_TimeoutDuration();
		EAttribute WEB_SOCKET_ELEMENT__TIMEOUT_ACTIVATED = eINSTANCE.getWebSocketElement_TimeoutActivated();
		EAttribute WEB_SOCKET_ELEMENT__PACKET_TICKET = eINSTANCE.getWebSocketElement_PacketTicket();
		EAttribute WEB_SOCKET_ELEMENT__RSV1 = eINSTANCE.getWebSocketElement_Rsv1();
		EAttribute WEB_SOCKET_ELEMENT__RSV2 = eINSTANCE.getWebSocketElement_Rsv2();
		EAttribute WEB_SOCKET_ELEMENT__RSV3 = eINSTANCE.getWebSocketElement_Rsv3();
		EAttribute WEB_SOCKET_ELEMENT__WEB_SOCKET_EXTENSIONS = eINSTANCE.getWebSocketElement_WebSocketExtensions();
		EAttribute WEB_SOCKET_ELEMENT__HEADER_CODE = eINSTANCE.getWebSocketElement_HeaderCode();
		EAttribute WEB_SOCKET_ELEMENT__TEXT_FORMAT = eINSTANCE.getWebSocketElement_TextFormat();
		EAttribute WEB_SOCKET_ELEMENT__TEXT_DATA = eINSTANCE.getWebSocketElement_TextData();
		EAttribute WEB_SOCKET_ELEMENT__BINARY_DATA = eINSTANCE.getWebSocketElement_BinaryData();
		EAttribute WEB_SOCKET_ELEMENT__CONNECTION_INFO = eINSTANCE.getWebSocketElement_ConnectionInfo();
		EAttribute WEB_SOCKET_ELEMENT__FINAL_MESSAGE = eINSTANCE.getWebSocketElement_FinalMessage();
		EAttribute WEB_SOCKET_ELEMENT__CONTINUE = eINSTANCE.getWebSocketElement_Continue();
		EAttribute WEB_SOCKET_ELEMENT__DUMMY = eINSTANCE.getWebSocketElement_Dummy();
		EReference WEB_SOCKET_RESPONSE__RESPONSE_SIZE_VP = eINSTANCE.getWebSocketResponse_ResponseSizeVP();
	}
}
