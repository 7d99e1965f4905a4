/*
 * Editor handler that lets a response-size verification point be added only beneath a
 * WebSocketResponse that has none yet, and never lets children go beneath it.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponse;

public class VPResponseSizeHandler extends WebSocketAbstractHandler {

	@Override
	public boolean canAddUnder(final IAddChangeContext context, final IAddedElementDescriptor addedElementDesc) {		
		// Checking getResponseSizeVP for null caps each response at one size verification point.
		if (context.parent() instanceof WebSocketResponse && ((WebSocketResponse)context.parent()).getResponseSizeVP() == null) {
			return true;
		} else {
			return false;
		}		
	}

	@Override
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor) {
		return false;
	}
}
