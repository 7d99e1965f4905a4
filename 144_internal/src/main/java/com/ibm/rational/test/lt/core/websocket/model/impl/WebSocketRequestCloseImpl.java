/*
 * A concrete close request: it answers its own class through eStaticClass and inherits every
 * attribute and the substituter list from WebSocketRequestImpl.
 */
package com.ibm.rational.test.lt.core.websocket.model.impl;

import com.ibm.rational.test.lt.core.websocket.model.ModelPackage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestClose;

import org.eclipse.emf.ecore.EClass;

public class WebSocketRequestCloseImpl extends WebSocketRequestImpl implements WebSocketRequestClose {

	protected WebSocketRequestCloseImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WEB_SOCKET_REQUEST_CLOSE;
	}
}
