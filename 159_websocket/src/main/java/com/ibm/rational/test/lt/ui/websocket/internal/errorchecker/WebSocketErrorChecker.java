/*
 * Validates each WebSocket element in a test and attaches at most one error to it. The checks run
 * in order and stop at the first failure. Dummy elements pass, then the element must have a
 * connection record, and that record must be a valid WebSocket connection. Finally
 * WebSocketPositionChecker must accept the element's place in the flow. Elements that are not
 * WebSocket elements are ignored.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.errorchecker;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.ui.websocket.internal.layout.WebSockeyLayoutMessages;

import org.eclipse.osgi.util.NLS;

public class WebSocketErrorChecker extends ModelErrorChecker {

	public boolean hasErrors(CBActionElement element) {

		if (element instanceof WebSocketElement) {
			// Old errors are cleared before any check, so an element that now passes, including a
			// dummy, loses its stale error.
			clearErrors(element);

			if (((WebSocketElement) element).isDummy()) {
				// No need to sanity check dummy elements
				return false;
			}
			ConnectionRecord connectionRecord = WebSocketUtil.getConnectionRecord((WebSocketElement) element);
			if (connectionRecord == null) {
				// Missing connection
				createError(element, WebSockeyLayoutMessages.WEBSOCKET_MISSING_CONNECTION);
				return true;
			}

			if (!WebSocketUtil.isValidWebSocketConnectionRecord(connectionRecord)) {
				// Invalid connection
				createError(element, NLS.bind(WebSockeyLayoutMessages.WEBSOCKET_INVALID_CONNECTION, WebSockeyLayoutMessages.getLabel(connectionRecord)));
				return true;
			}

			// The position is checked last because the checker uses the connection record to find
			// the opening request.
			WebSocketPositionChecker positionChecker = new WebSocketPositionChecker((WebSocketElement) element);
			if (positionChecker.positionIsValid()) {
				// Position is valid
				return false;
			} else {
				// The current position is not valid according to the parsing
				// rule
				createError(element, positionChecker.getErrorMessage());
				return true;
			}
			
		}
		// Anything that is not a WebSocket element reports no error.
		return false;
	}

}
