/*
 * A concrete pong response: it answers its own class through eStaticClass and inherits the
 * attributes, data sources and size check from WebSocketResponseImpl.
 */
package com.ibm.rational.test.lt.core.websocket.model.impl;

import com.ibm.rational.test.lt.core.websocket.model.ModelPackage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponsePong;

import org.eclipse.emf.ecore.EClass;

public class WebSocketResponsePongImpl extends WebSocketResponseImpl implements WebSocketResponsePong {

	protected WebSocketResponsePongImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WEB_SOCKET_RESPONSE_PONG;
	}
}
