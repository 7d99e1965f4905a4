/*
 * Marker type for a message frame sent by the client; adds no members.
 */
package com.ibm.rational.test.lt.core.websocket.model;

public interface WebSocketRequestMessage extends WebSocketRequest {
}
