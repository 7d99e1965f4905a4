package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;

/**
 * Add rules for send ping: allowed under a WebSocket parent, and it may hold children.
 */
public class WebSocketSendPingHandler extends WebSocketAbstractHandler {

	/**
	 * The send ping is valid only under a valid web socket parent
	 */
	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {
		// Uses the same parent rule as the other WebSocket actions.
		return isWebsocketValidParent(context.parent());
	}

	/**
	 * The send ping accepts children
	 */
	@Override
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor) {
		return true;
	}
}
