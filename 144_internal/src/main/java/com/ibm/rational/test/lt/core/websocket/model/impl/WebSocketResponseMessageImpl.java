/*
 * A concrete message response: it answers its own class through eStaticClass and inherits the
 * attributes, data sources and size check from WebSocketResponseImpl.
 */
package com.ibm.rational.test.lt.core.websocket.model.impl;

import com.ibm.rational.test.lt.core.websocket.model.ModelPackage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponseMessage;

import org.eclipse.emf.ecore.EClass;

public class WebSocketResponseMessageImpl extends WebSocketResponseImpl implements WebSocketResponseMessage {

	protected WebSocketResponseMessageImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WEB_SOCKET_RESPONSE_MESSAGE;
	}
}
