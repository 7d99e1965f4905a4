/*
 * Creates a WebSocket request-pong element only as the reply inside a received ping. The parent
 * must be a WebSocketResponsePing on an existing connection that has no children, so this action
 * adds a pong only to a ping that has none yet.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.websocket.model.ModelFactory;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestPong;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponsePing;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.ui.websocket.internal.layout.WebSockeyLayoutMessages;

public class WebSocketSendPongNewAction extends WebSocketNewAction {

	@Override
	protected boolean isValidParent(Object object) {
		if (WebSocketUtil.websocketConnectionExists(object) && object instanceof WebSocketResponsePing) {

			// Once any child exists under the ping, a second pong is refused.
			return ((WebSocketResponsePing) object).getElements().isEmpty();
		}
		return false;
	}

	public CBActionElement createNewModelObject(IAddChangeContext context) {
		if (isValidParent(context.parent())) {
			WebSocketRequestPong actionElement = ModelFactory.eINSTANCE.createWebSocketRequestPong();
			updateWebSocketElement(context.parent(), actionElement, WebSockeyLayoutMessages.WEBSOCKET_REQUEST_PONG_NAME);
			return actionElement;
		} else {
			// Null signals a rejected parent, and nothing is built.
			return null;
		}
	}

}
