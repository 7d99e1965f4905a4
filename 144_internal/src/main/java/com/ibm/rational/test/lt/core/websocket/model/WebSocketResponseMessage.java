/*
 * Marker type for a message frame received by the client; adds no members.
 */
package com.ibm.rational.test.lt.core.websocket.model;

public interface WebSocketResponseMessage extends WebSocketResponse {
}
