/*
 * Option keys shared by the comparator, handlers, resolver and preview provider; each key also
 * serves as the field id of matches found in that field.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.search;

public class WebSocketSearchConstants {
	public static final String SEARCH_WEBSOCKET_REQUEST_NAME = "SEARCH_WEBSOCKET_REQUEST_NAME";
	public static final String SEARCH_WEBSOCKET_REQUEST_TEXT = "SEARCH_WEBSOCKET_REQUEST_TEXT";
	public static final String SEARCH_WEBSOCKET_RESPONSE_NAME = "SEARCH_WEBSOCKET_RESPONSE_NAME";
	public static final String SEARCH_WEBSOCKET_RESPONSE_TEXT = "SEARCH_WEBSOCKET_RESPONSE_TEXT";
}
