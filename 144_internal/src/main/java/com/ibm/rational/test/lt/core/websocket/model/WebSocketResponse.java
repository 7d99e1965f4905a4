package com.ibm.rational.test.lt.core.websocket.model;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;

/**
 * A frame received by the client.
 */
public interface WebSocketResponse extends WebSocketElement, DataSourceHost {
}
