/*
 * Marker type for a ping frame received by the client; adds no members.
 */
package com.ibm.rational.test.lt.core.websocket.model;

public interface WebSocketResponsePing extends WebSocketResponse {
}
