/*
 * Allows a received pong only directly beneath a request ping, and only while that ping has no
 * children.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestPing;

public class WebSocketReceivePongHandler extends WebSocketAbstractHandler {

	@Override
	public boolean canAddUnder(final IAddChangeContext context, final IAddedElementDescriptor addedElementDesc) {
		if (context.parent() instanceof WebSocketRequestPing) {
			return ((WebSocketRequestPing)context.parent()).getElements().isEmpty();
		}		
		// Every other parent, including ordinary containers, is refused.
		return false;
	}

	@Override
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor) {
		return true;
	}
}
