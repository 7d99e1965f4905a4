/*
 * A concrete ping response: it answers its own class through eStaticClass and inherits the
 * attributes, data sources and size check from WebSocketResponseImpl.
 */
package com.ibm.rational.test.lt.core.websocket.model.impl;

import com.ibm.rational.test.lt.core.websocket.model.ModelPackage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponsePing;

import org.eclipse.emf.ecore.EClass;

public class WebSocketResponsePingImpl extends WebSocketResponseImpl implements WebSocketResponsePing {

	protected WebSocketResponsePingImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WEB_SOCKET_RESPONSE_PING;
	}
}
