/*
 * Base for actions that create WebSocket elements. updateWebSocketElement inserts a newly created
 * element into its parent, gives it default settings and empty payloads, ties it to a connection,
 * and names it from a label pattern. Subclasses call it from createNewModelObject after their own
 * isValidParent check.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.ui.websocket.internal.layout.WebSocketLayoutProvider;
import com.ibm.rational.test.lt.ui.websocket.internal.layout.WebSockeyLayoutMessages;

import java.util.Base64;

import org.eclipse.osgi.util.NLS;

public abstract class WebSocketNewAction extends NewModelElementAction {
	
	/**
	 * Shared empty defaults; binary data is stored as Base64 text, here encoding zero bytes.
	 */
	private final static String emptyTextData = new String();
	private final static String emptyBinaryData = Base64.getEncoder().encodeToString(new byte[0]);
	
		public void updateWebSocketElement(Object parent, WebSocketElement websocketElement, String nameLabel) {
		
		// Only a CBElementHost parent receives the element in its element list; other parents get
		// nothing added here.
		if (parent instanceof CBElementHost) {
			((CBElementHost)parent).getElements().add(websocketElement);
		}

		websocketElement.setFinalMessage(true);
		websocketElement.setContinue(false);
		websocketElement.setContinue(false);
		// The timeout is stored as 240000 but left deactivated, and think time is zero and off, so
		// neither applies until the user enables it.
		websocketElement.setTimeoutDuration(240000);
		websocketElement.setTimeoutActivated(false);
		websocketElement.setThinkTimeDuration(0);
		websocketElement.setThinkTimeActivated(false);
		websocketElement.setTextFormat(true);
		websocketElement.setTextData(emptyTextData);
		websocketElement.setBinaryData(emptyBinaryData);
		
		ConnectionRecord connectionRecord = null;
		
		// A nested element, such as a response under a request, inherits the parent's connection
		// info, extensions and RSV flags, and its connection record is then looked up from that
		// inherited connection info.
		if (parent instanceof WebSocketElement) {
			websocketElement.setConnectionInfo(((WebSocketElement)parent).getConnectionInfo());
			websocketElement.setWebSocketExtensions(((WebSocketElement)parent).getWebSocketExtensions());
			websocketElement.setRsv1(((WebSocketElement)parent).isRsv1());
			websocketElement.setRsv2(((WebSocketElement)parent).isRsv2());
			websocketElement.setRsv3(((WebSocketElement)parent).isRsv3());
			connectionRecord = WebSocketUtil.getConnectionRecord(websocketElement);
		} else {
			// Otherwise a connection record is chosen through the layout provider; when none is
			// found, the connection info is set to null.
			connectionRecord = WebSocketLayoutProvider.selectConnectionRecord(parent, getTestEditor());
			websocketElement.setConnectionInfo((connectionRecord == null) ? null : connectionRecord.getId());
			String webSocketExtensions;
			try {
				// Any exception here, including the one raised when connectionRecord is null,
				// leaves the extensions null.
				webSocketExtensions = connectionRecord.getStringProperty("Sec-WebSocket-Extensions");
			} catch (Exception e) {
				webSocketExtensions = null;
			}
			websocketElement.setWebSocketExtensions(webSocketExtensions);
		}		
		// The connection name is bound into nameLabel's placeholder with NLS.bind, falling back to
		// the undefined-connection label when no record was found.
		String connectionName = (connectionRecord == null) ? WebSockeyLayoutMessages.WEBSOCKET_UNDEFINED_CONNECTION : connectionRecord.getName();
		websocketElement.setName(NLS.bind(nameLabel, connectionName));
		getTestEditor().refresh();
	}
}
