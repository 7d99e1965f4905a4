/*
 * Allows a sent message wherever the shared WebSocket container rules allow, and lets it take
 * children such as a response message.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;

public class WebSocketRequestMessageHandler extends WebSocketAbstractHandler {

	@Override
	public boolean canAddUnder(final IAddChangeContext context, final IAddedElementDescriptor addedElementDesc) {
		// Nothing here limits how many messages one container holds.
		return WebSocketAbstractHandler.isWebsocketValidParent(context.parent());		
	}

	@Override
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor) {
		return true;
	}
}
