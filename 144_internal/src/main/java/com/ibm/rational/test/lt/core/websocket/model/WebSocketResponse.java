package com.ibm.rational.test.lt.core.websocket.model;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.lt.core.websocket.model.vp.VPResponseSize;

/**
 * A frame received by the client, with the verification point of its size.
 */
public interface WebSocketResponse extends WebSocketElement, DataSourceHost {

	VPResponseSize getResponseSizeVP();

	void setResponseSizeVP(VPResponseSize value);
}
