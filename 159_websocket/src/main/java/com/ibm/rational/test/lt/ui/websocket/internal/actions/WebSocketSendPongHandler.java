package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponsePing;

public class WebSocketSendPongHandler extends WebSocketAbstractHandler {

	/**
	 * The send pong is valid only under a WebSocket Response Ping that has
	 * no children yet
	 */
	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {
		if (context.parent() instanceof WebSocketResponsePing) {

			// Only an empty ping response qualifies, so a ping gets at most one pong reply.
			return ((WebSocketResponsePing) context.parent()).getElements().isEmpty();
		}
		return false;
	}

	/**
	 * The send pong have no children
	 */
	@Override
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor) {
		// A pong is a leaf: nothing may be added under it.
		return false;
	}
}
