/*
 * Allows a received ping wherever the shared WebSocket container rules allow, and lets it take
 * children.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;

public class WebSocketReceivePingHandler extends WebSocketAbstractHandler {
	
	@Override
	public boolean canAddUnder(final IAddChangeContext context, final IAddedElementDescriptor addedElementDesc) {
		// There is no check on existing children or on nesting here, unlike the close handlers.
		return WebSocketAbstractHandler.isWebsocketValidParent(context.parent());
	}

	@Override
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor) {
		return true;
	}
}
