/*
 * Lets a WebSocket request-ping element be created under any action element that has a WebSocket
 * connection and passes the shared handler rule. createNewModelObject checks the context's parent
 * before it builds and names the ping.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.websocket.model.ModelFactory;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestPing;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.ui.websocket.internal.layout.WebSockeyLayoutMessages;

public class WebSocketSendPingNewAction extends WebSocketNewAction {

	@Override
	protected boolean isValidParent(Object object) {

		// The instanceof test guards the cast on the next line, and objects that are not action
		// elements fall through to false.
		if (WebSocketUtil.websocketConnectionExists(object) && object instanceof CBActionElement) {
			return WebSocketAbstractHandler.isWebsocketValidParent((CBActionElement) object);
		}
		return false;
	}

	public CBActionElement createNewModelObject(IAddChangeContext context) {
		if (isValidParent(context.parent())) {
			WebSocketRequestPing actionElement = ModelFactory.eINSTANCE.createWebSocketRequestPing();
			updateWebSocketElement(context.parent(), actionElement, WebSockeyLayoutMessages.WEBSOCKET_REQUEST_PING_NAME);
			return actionElement;
		} else {
			// An invalid parent yields null instead of an element.
			return null;
		}
	}
		
}
