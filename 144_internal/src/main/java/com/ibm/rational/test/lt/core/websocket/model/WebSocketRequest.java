package com.ibm.rational.test.lt.core.websocket.model;

import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

/**
 * A frame sent by the client.
 */
public interface WebSocketRequest extends WebSocketElement, SubstituterHost {
}
