package com.ibm.rational.test.lt.execution.websocket.internal;

/**
 * Receives the traces and errors of WebSocket frame decoding.
 */
public interface IWebSocketErrorHandler {

	void trace(String msg);

	/**
	 * @param junit true for the traces that a test compares (the decoded frames), false for the
	 *              others
	 */
	void trace(String msg, boolean junit);
}
