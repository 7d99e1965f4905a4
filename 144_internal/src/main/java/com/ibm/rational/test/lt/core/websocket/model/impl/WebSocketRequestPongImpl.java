/*
 * A concrete pong request: it answers its own class through eStaticClass and inherits every
 * attribute and the substituter list from WebSocketRequestImpl.
 */
package com.ibm.rational.test.lt.core.websocket.model.impl;

import com.ibm.rational.test.lt.core.websocket.model.ModelPackage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestPong;

import org.eclipse.emf.ecore.EClass;

public class WebSocketRequestPongImpl extends WebSocketRequestImpl implements WebSocketRequestPong {

	protected WebSocketRequestPongImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WEB_SOCKET_REQUEST_PONG;
	}
}
