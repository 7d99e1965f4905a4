/*
 * Holds a single string constant identifying the WebSocket details context.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.layout;

public class WebSocketContextIds {
	
	public static final String WEBSOCKET_DETAILS              = "com.ibm.rational.test.lt.ui.websocket.websocket0010";

}
