/*
 * Creates a sent-message element under a standard WebSocket container that has a WebSocket
 * connection. It relies on updateWebSocketElement for insertion, default settings, connection
 * choice and naming.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.websocket.model.ModelFactory;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestMessage;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.ui.websocket.internal.layout.WebSockeyLayoutMessages;

public class WebSocketRequestMessageNewAction extends WebSocketNewAction {

	@Override
	protected boolean isValidParent(Object parent) {
		// Both conditions must hold, and a parent that is not a CBActionElement is refused before
		// any cast.
		if (WebSocketUtil.websocketConnectionExists(parent) && (parent instanceof CBActionElement)) {
			return WebSocketAbstractHandler.isWebsocketValidParent((CBActionElement)parent);
		}
		return false;
	}
	
	@Override
	public CBActionElement createNewModelObject(IAddChangeContext context) {
		
		CBActionElement template = null;

		// Returns null, adding nothing, when the parent fails isValidParent.
		if (isValidParent(context.parent())) {
			WebSocketRequestMessage element = ModelFactory.eINSTANCE.createWebSocketRequestMessage();
			updateWebSocketElement(context.parent(), element, WebSockeyLayoutMessages.WEBSOCKET_REQUEST_MESSAGE_NAME);
			template = element;
		}
		return template;
	}
}
