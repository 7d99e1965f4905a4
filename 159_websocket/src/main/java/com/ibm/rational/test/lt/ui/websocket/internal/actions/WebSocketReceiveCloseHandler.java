/*
 * Allows a received close beneath a request close that has no children yet, or in any standard
 * WebSocket container, but never under a WebSocket element that is itself nested in another
 * WebSocket element.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestClose;

public class WebSocketReceiveCloseHandler extends WebSocketAbstractHandler {
	
	@Override
	public boolean canAddUnder(final IAddChangeContext context, final IAddedElementDescriptor addedElementDesc) {
		// This check runs first, so it wins over the empty-request-close case below when both
		// apply.
		if (context.parent() instanceof WebSocketElement && context.parent().getParent() instanceof WebSocketElement) {
			return false;
		}
		
		if (context.parent() instanceof WebSocketRequestClose) {
			return ((WebSocketRequestClose)context.parent()).getElements().isEmpty();
		}
		
		return WebSocketAbstractHandler.isWebsocketValidParent(context.parent());
	}

	@Override
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor) {
		return true;
	}
}
