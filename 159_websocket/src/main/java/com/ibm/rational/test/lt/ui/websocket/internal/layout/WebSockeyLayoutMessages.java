/*
 * Holds the localized strings for the WebSocket editor layouts and verification point dialogs,
 * filled from the resource bundle named after this class when the class is loaded. Each public
 * static field receives the bundle value whose key has the same name. Two getLabel helpers turn
 * model values into display text: one maps a verification point match type to its size-check
 * label, and the other formats a connection record as name, host and port, or reports that no
 * connection is set.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.layout;

import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.lt.core.websocket.model.vp.VPMatchType;

import org.eclipse.osgi.util.NLS;

public class WebSockeyLayoutMessages extends NLS {

	/**
	 * Field names must match the bundle keys, because NLS assigns values by field name through
	 * reflection.
	 */
	public static String WEBSOCKET_BINARY_TAB_LABEL;
	public static String WEBSOCKET_DATA_LABEL;
	public static String WEBSOCKET_HEADER_CODES_LABEL;
	public static String WEBSOCKET_CONNECTION_LABEL;
	public static String WEBSOCKET_NO_CONNECTION;
	public static String WEBSOCKET_MISSING_CONNECTION;
	public static String WEBSOCKET_INVALID_CONNECTION;
	public static String WEBSOCKET_CONNECTION_NOT_OPEN;
	public static String WEBSOCKET_CONNECTION_CLOSED;
	public static String WEBSOCKET_CONNECTION_INFO;
	public static String WEBSOCKET_CHANGE_CONNECTION_BUTTON_LABEL;
	public static String WEBSOCKET_CHANGE_CONNECTION_TOOLTIP_TEXT; 
	public static String WEBSOCKET_NAME_LABEL;
	public static String WEBSOCKET_RSV1_LABEL;
	public static String WEBSOCKET_RSV1_EXTENSIONS_LABEL;
	public static String WEBSOCKET_RSV2_LABEL;
	public static String WEBSOCKET_RSV3_LABEL;
	public static String WEBSOCKET_IS_FINAL_MESSAGE_LABEL;
	public static String WEBSOCKET_IS_CONTINUE_MESSAGE_LABEL;
	public static String WEBSOCKET_THINKTIME_LABEL;
	public static String WEBSOCKET_THINKTIME_ACTIVATED_LABEL;
	public static String WEBSOCKET_TIMEOUT_LABEL;
	public static String WEBSOCKET_TIMEOUT_ACTIVATED_LABEL;
	public static String WEBSOCKET_TEXT_FORMAT_LABEL;
	public static String WEBSOCKET_TEXT_TAB_LABEL;
	///////////////////////////////////////////////////////////////////////////////////////////////
	//						ui strings for vp dialogs
	////////////////////////////////////////////////////////////////////////////////////////////////
	public static String VP_CONTENT_SIZE_EXACT_LABEL;
	public static String VP_CONTENT_SIZE_NAME;
	public static String VP_CONTENT_SIZE_BYTE_LABEL;
	public static String VP_CONTENT_SIZE_BETWEEN_LABEL;
	public static String VP_CONTENT_SIZE_AND_LABEL ;
	public static String VP_CONTENT_SIZE_ENABLED_LABEL ;
	public static String VP_CONTENT_SIZE_SELECT_LABEL;
	public static String VP_CONTENT_SIZE_ATLEAST_LABEL; 
	public static String VP_CONTENT_SIZE_ATMOST_LABEL;
	public static String VP_CONTENT_SIZE_WITHIN_RANGE_NUMBER_LABEL;
	public static String VP_CONTENT_SIZE_WITHIN_RANGE_PERCENTAGE_LABEL;
	public static String VP_CONTENT_SIZE_PERCENT_LABEL;
	public static String VP_CONTENT_SIZE_RECORDED_LABEL;
	public static String VP_CONTENT_SIZE_EXACT_DESC;
	public static String VP_CONTENT_SIZE_ATLEAST_DESC;
	public static String VP_CONTENT_SIZE_ATMOST_DESC;
	public static String VP_CONTENT_SIZE_RANGE_DESC;
	/**
	 * Display names for the request and response forms of the message, ping, pong and close
	 * elements.
	 */
	public static String WEBSOCKET_REQUEST_MESSAGE_NAME;
	public static String WEBSOCKET_RESPONSE_MESSAGE_NAME;
	public static String WEBSOCKET_REQUEST_PING_NAME;
	public static String WEBSOCKET_RESPONSE_PING_NAME;
	public static String WEBSOCKET_REQUEST_PONG_NAME;
	public static String WEBSOCKET_RESPONSE_PONG_NAME;
	public static String WEBSOCKET_REQUEST_CLOSE_NAME;
	public static String WEBSOCKET_RESPONSE_CLOSE_NAME;
	public static String WEBSOCKET_UNDEFINED_CONNECTION;
	
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(WebSockeyLayoutMessages.class.getName(), WebSockeyLayoutMessages.class);
	}

	public static String getLabel(VPMatchType vpMatchType) {
		
		// Switches on the match type's integer value: 0 exact, 1 percentage range, 2 numeric
		// range, 3 at least, 4 at most.
		switch (vpMatchType.getValue()) {
		case 0:
			return VP_CONTENT_SIZE_EXACT_LABEL;
		case 1:
			return VP_CONTENT_SIZE_WITHIN_RANGE_PERCENTAGE_LABEL;
		case 2:
			return VP_CONTENT_SIZE_WITHIN_RANGE_NUMBER_LABEL;			
		case 3:
			return VP_CONTENT_SIZE_ATLEAST_LABEL;
		case 4:
			return VP_CONTENT_SIZE_ATMOST_LABEL;

		default:
			// Any other value gets a fixed English text rather than a bundle string.
			return "Bad VPMatchType value";
		}
	}
	
	public static String getLabel(ConnectionRecord connectionRecord) {
		// A null record means the element has no connection and is shown with the no-connection
		// message.
		if (connectionRecord == null)
			return WEBSOCKET_NO_CONNECTION;
		else
			return NLS.bind(WEBSOCKET_CONNECTION_INFO, 
					new String[]{connectionRecord.getName(), connectionRecord.getHost(), String.valueOf(connectionRecord.getPort())});
	}
}
