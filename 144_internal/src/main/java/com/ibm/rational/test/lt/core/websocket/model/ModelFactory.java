/*
 * Declares one creation method for each of the eight concrete WebSocket frame classes, four sent
 * and four received, plus a shared instance that ModelFactoryImpl.init takes from the EMF registry
 * or creates.
 */
package com.ibm.rational.test.lt.core.websocket.model;

import com.ibm.rational.test.lt.core.websocket.model.impl.ModelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the WebSocket test elements.
 */
public interface ModelFactory extends EFactory {

	ModelFactory eINSTANCE = ModelFactoryImpl.init();

	WebSocketRequestMessage createWebSocketRequestMessage();

	WebSocketRequestPing createWebSocketRequestPing();

	WebSocketRequestPong createWebSocketRequestPong();

	WebSocketRequestClose createWebSocketRequestClose();

	WebSocketResponseMessage createWebSocketResponseMessage();

	WebSocketResponsePing createWebSocketResponsePing();

	WebSocketResponsePong createWebSocketResponsePong();

	WebSocketResponseClose createWebSocketResponseClose();

	ModelPackage getModelPackage();
}
