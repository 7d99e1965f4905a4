/*
 * Creates a response-size verification point for a WebSocketResponse and seeds it with an exact
 * match on the response's current content size. It then attaches the point to the response and
 * refreshes the test editor so it appears.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponse;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.core.websocket.model.vp.VPMatchType;
import com.ibm.rational.test.lt.core.websocket.model.vp.VPResponseSize;
import com.ibm.rational.test.lt.core.websocket.model.vp.VpFactory;
import com.ibm.rational.test.lt.ui.websocket.internal.layout.WebSockeyLayoutMessages;

public class VPResponseSizeNewAction extends NewModelElementAction {
	
	@Override
	protected boolean isValidParent(Object parent) {		
		// Same rule as the handler's canAddUnder: only a response without a size verification
		// point is a valid parent.
		if (parent instanceof WebSocketResponse && ((WebSocketResponse)parent).getResponseSizeVP() == null) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public CBActionElement createNewModelObject(IAddChangeContext context) {
		CBActionElement template = null;

		if (context.parent() instanceof WebSocketResponse) {
			VPResponseSize element = VpFactory.eINSTANCE.createVPResponseSize();
			element.setName(WebSockeyLayoutMessages.VP_CONTENT_SIZE_NAME);
			// The measured size fills the value and both limits, so with EXACT matching a response
			// of size 512 gives value, lower limit and upper limit all equal to 512.
			long data = WebSocketUtil.getContentSize(((WebSocketResponse)context.parent()));
			element.setMatchType(VPMatchType.EXACT);
			element.setValue(data);
			element.setLowerLimit(data);
			element.setUpperLimit(data);
			element.setEnabled(true);
			((WebSocketResponse)context.parent()).setResponseSizeVP(element);
			getTestEditor().refresh();
			template = element;
		}
		// Null is returned when the parent is not a WebSocketResponse, and nothing is attached.
		return template;
	}
}
