package com.ibm.rational.test.lt.recorder.ws.gscpacket;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;

/**
 * A packet carrying a request and its response.
 *
 */
public interface IGscDataPacket extends IGscPacket {
	/**
	 * Each getter rebuilds its object from the stored attachment and returns null when that side
	 * was never set.
	 */
	public Request getRequest() throws Exception;
	public Response getResponse() throws Exception;
}
