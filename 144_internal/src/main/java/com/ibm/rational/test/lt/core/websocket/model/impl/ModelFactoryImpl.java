/*
 * Creates the eight concrete WebSocket frame objects for EMF. The create method maps an EClass's
 * classifier id to the matching creation method, and each creation method returns a new
 * implementation object. ModelFactory.eINSTANCE is set from init, which prefers a factory already
 * registered under the package namespace URI and falls back to a new instance.
 */
package com.ibm.rational.test.lt.core.websocket.model.impl;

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

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class ModelFactoryImpl extends EFactoryImpl implements ModelFactory {

	/**
	 * A factory found in the registry is returned as is. A null result, or any exception from the
	 * lookup or the cast, is logged through the Ecore plug-in where it occurs, and a new factory
	 * is made instead.
	 */
	public static ModelFactory init() {
		try {
			ModelFactory theModelFactory = (ModelFactory)EPackage.Registry.INSTANCE.getEFactory(ModelPackage.eNS_URI);
			if (theModelFactory != null) {
				return theModelFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ModelFactoryImpl();
	}

	public ModelFactoryImpl() {
		super();
	}

	/**
	 * Only the eight concrete ids have a case. For example, an EClass reporting id 4 gives a new
	 * WebSocketRequestPingImpl. Ids 0 to 2, for element, request and response, fall to default and
	 * throw IllegalArgumentException naming the class.
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case ModelPackage.WEB_SOCKET_REQUEST_MESSAGE: return createWebSocketRequestMessage();
			case ModelPackage.WEB_SOCKET_REQUEST_PING: return createWebSocketRequestPing();
			case ModelPackage.WEB_SOCKET_REQUEST_PONG: return createWebSocketRequestPong();
			case ModelPackage.WEB_SOCKET_REQUEST_CLOSE: return createWebSocketRequestClose();
			case ModelPackage.WEB_SOCKET_RESPONSE_MESSAGE: return createWebSocketResponseMessage();
			case ModelPackage.WEB_SOCKET_RESPONSE_PING: return createWebSocketResponsePing();
			case ModelPackage.WEB_SOCKET_RESPONSE_PONG: return createWebSocketResponsePong();
			case ModelPackage.WEB_SOCKET_RESPONSE_CLOSE: return createWebSocketResponseClose();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Each creation method returns a new object on every call; nothing is cached or shared.
	 */
	public WebSocketRequestMessage createWebSocketRequestMessage() {
		return new WebSocketRequestMessageImpl();
	}

	public WebSocketRequestPing createWebSocketRequestPing() {
		return new WebSocketRequestPingImpl();
	}

	public WebSocketRequestPong createWebSocketRequestPong() {
		return new WebSocketRequestPongImpl();
	}

	public WebSocketRequestClose createWebSocketRequestClose() {
		return new WebSocketRequestCloseImpl();
	}

	public WebSocketResponseMessage createWebSocketResponseMessage() {
		return new WebSocketResponseMessageImpl();
	}

	public WebSocketResponsePing createWebSocketResponsePing() {
		return new WebSocketResponsePingImpl();
	}

	public WebSocketResponsePong createWebSocketResponsePong() {
		return new WebSocketResponsePongImpl();
	}

	public WebSocketResponseClose createWebSocketResponseClose() {
		return new WebSocketResponseCloseImpl();
	}

	/**
	 * Casts the package this factory is attached to; any package that does not implement
	 * ModelPackage would fail the cast.
	 */
	public ModelPackage getModelPackage() {
		return (ModelPackage)getEPackage();
	}
}
