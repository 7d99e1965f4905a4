/*
 * Creates a received-pong element beneath an empty request ping for which a WebSocket connection
 * exists. The ping is passed as the parent to updateWebSocketElement for insertion, defaults and
 * naming.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.websocket.model.ModelFactory;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestPing;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponsePong;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.ui.websocket.internal.layout.WebSockeyLayoutMessages;

public class WebSocketReceivePongNewAction extends WebSocketNewAction {
	
	@Override
	protected boolean isValidParent(Object parent) {
		// For example, a ping that already holds a pong has a non-empty element list and is
		// refused, as is any parent other than a request ping.
		if (WebSocketUtil.websocketConnectionExists(parent) && (parent instanceof WebSocketRequestPing)) {
			return ((WebSocketRequestPing)parent).getElements().isEmpty();
		}
		return false;
	}
	
	@Override
	public CBActionElement createNewModelObject(IAddChangeContext context) {
		
		CBActionElement template = null;

		if (isValidParent(context.parent())) {
			WebSocketResponsePong element = ModelFactory.eINSTANCE.createWebSocketResponsePong();
			updateWebSocketElement(context.parent(), element, WebSockeyLayoutMessages.WEBSOCKET_RESPONSE_PONG_NAME);
			template = element;
		}
		return template;
	}
}
