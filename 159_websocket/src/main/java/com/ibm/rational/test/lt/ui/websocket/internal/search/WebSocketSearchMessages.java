/*
 * Holds the localized checkbox labels and found-match messages for WebSocket search. The static
 * block has NLS fill each public static field from the message bundle named after this class,
 * matching keys to field names. The FOUND_IN messages are bound with the search text when matches
 * are reported.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.search;

import org.eclipse.osgi.util.NLS;

/**
 * WebSocket search messages
 * 
 */
public class WebSocketSearchMessages extends NLS {
	
	public static String SEARCH_IN_WEBSOCKET_REQUEST_NAME_LABEL;
	public static String SEARCH_IN_WEBSOCKET_REQUEST_TEXT_LABEL;

    public static String SEARCH_IN_WEBSOCKET_RESPONSE_NAME_LABEL;
    public static String SEARCH_IN_WEBSOCKET_RESPONSE_TEXT_LABEL;

	public static String FOUND_IN_WEBSOCKET_REQUEST_NAME_MESSAGE;
	public static String FOUND_IN_WEBSOCKET_REQUEST_TEXT_MESSAGE;
    public static String FOUND_IN_WEBSOCKET_RESPONSE_NAME_MESSAGE;
    public static String FOUND_IN_WEBSOCKET_RESPONSE_TEXT_MESSAGE;
     
    static {
    	NLS.initializeMessages(WebSocketSearchMessages.class.getName(), WebSocketSearchMessages.class);
    }
}
