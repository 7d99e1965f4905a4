/*
 * Creates a received-close element, following WebSocketReceiveCloseHandler's placement rules but
 * also requiring that a WebSocket connection exists for the parent. createNewModelObject rechecks
 * validity and hands the new element to updateWebSocketElement for insertion and defaults.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.websocket.model.ModelFactory;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestClose;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponseClose;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.ui.websocket.internal.layout.WebSockeyLayoutMessages;

public class WebSocketReceiveCloseNewAction extends WebSocketNewAction {

	@Override
	protected boolean isValidParent(Object parent) {

		if (WebSocketUtil.websocketConnectionExists(parent)) {
			// Same order as the handler: a parent nested in another WebSocket element is refused
			// first, then a request close is accepted only while empty, then the shared container
			// list applies.
			if (parent instanceof WebSocketElement && ((WebSocketElement)parent).getParent() instanceof WebSocketElement) {
				return false;
			}
			if (parent instanceof WebSocketRequestClose) {
				return ((WebSocketRequestClose)parent).getElements().isEmpty();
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

		if (isValidParent(context.parent())) {
			WebSocketResponseClose element = ModelFactory.eINSTANCE.createWebSocketResponseClose();
			updateWebSocketElement(context.parent(), element, WebSockeyLayoutMessages.WEBSOCKET_RESPONSE_CLOSE_NAME);
			template = element;
		}
		// Null is returned when the parent is not valid, and nothing is inserted.
		return template;
	}

}
