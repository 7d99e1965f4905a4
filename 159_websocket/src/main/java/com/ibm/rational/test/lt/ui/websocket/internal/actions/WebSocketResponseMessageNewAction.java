/*
 * Creates a received-message element under a request message or a standard container, provided a
 * WebSocket connection exists, and passes it to updateWebSocketElement.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.websocket.model.ModelFactory;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestMessage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponseMessage;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.ui.websocket.internal.layout.WebSockeyLayoutMessages;

public class WebSocketResponseMessageNewAction extends WebSocketNewAction {
	
	@Override
	protected boolean isValidParent(Object parent) {
		if (WebSocketUtil.websocketConnectionExists(parent)) {
			// A request message is accepted outright, whatever the shared container list says
			// about it.
			if (parent instanceof WebSocketRequestMessage) {
				return true;
			}
			if (parent instanceof CBActionElement) {
				return WebSocketAbstractHandler.isWebsocketValidParent((CBActionElement)parent);
			}
		}
		return false;
	}

	@Override
	public CBActionElement createNewModelObject(IAddChangeContext context) {
		
		CBActionElement template = null;

		// An invalid parent gives null; a valid one gets the element added to its element list
		// when it is a CBElementHost, and the element is named from the response-message label.
		if (isValidParent(context.parent())) {
			WebSocketResponseMessage element = ModelFactory.eINSTANCE.createWebSocketResponseMessage();
			updateWebSocketElement(context.parent(), element, WebSockeyLayoutMessages.WEBSOCKET_RESPONSE_MESSAGE_NAME);
			template = element;
		}
		return template;
	}
}
