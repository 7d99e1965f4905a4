/*
 * Decides where a WebSocket request-close element may be inserted in the test tree and builds it
 * there. createNewModelObject runs isValidParent on the context's parent again before creating the
 * element. It then passes the parent, the new element and its display name to the inherited
 * updateWebSocketElement.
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

public class WebSocketSendCloseNewAction extends WebSocketNewAction {

	@Override
	protected boolean isValidParent(Object object) {

		if (WebSocketUtil.websocketConnectionExists(object)) {
			// This check comes first, so a nested web socket element is rejected even when it is a
			// response close with no children.
			if (object instanceof WebSocketElement && ((WebSocketElement) object).getParent() instanceof WebSocketElement) {
				// Not allowed under a web socket element nested in another web socket element
				return false;
			} else if (object instanceof WebSocketResponseClose) {
				// A response close accepts the new close only while it has no children yet.
				return ((WebSocketResponseClose) object).getElements().isEmpty();
			} else if (object instanceof CBActionElement) {
				// Any other action element is judged by the rule shared with the handlers.
				return WebSocketAbstractHandler.isWebsocketValidParent((CBActionElement) object);
			}
		}
		return false;
	}

	public CBActionElement createNewModelObject(IAddChangeContext context) {
		if (isValidParent(context.parent())) {
			WebSocketRequestClose actionElement = ModelFactory.eINSTANCE.createWebSocketRequestClose();
			updateWebSocketElement(context.parent(), actionElement, WebSockeyLayoutMessages.WEBSOCKET_REQUEST_CLOSE_NAME);
			return actionElement;
		} else {
			// Null means the parent failed the check, and no element is created.
			return null;
		}
	}
}
