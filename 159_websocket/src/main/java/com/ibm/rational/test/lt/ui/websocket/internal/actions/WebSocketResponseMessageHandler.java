/*
 * Allows a received message directly beneath a request message or in any standard WebSocket
 * container, and lets it take children.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestMessage;

public class WebSocketResponseMessageHandler extends WebSocketAbstractHandler {
	
	@Override
	public boolean canAddUnder(final IAddChangeContext context, final IAddedElementDescriptor addedElementDesc) {
		// A request message is accepted without checking its existing children, so several
		// responses may follow one request.
		if (context.parent() instanceof WebSocketRequestMessage) {
			return true;
		}
		return WebSocketAbstractHandler.isWebsocketValidParent(context.parent());
	}

	@Override
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor) {
		return true;
	}
}
