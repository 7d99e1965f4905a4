/*
 * Deserializes a recorded server-response data packet and, through readResolve, replaces itself
 * with the proxy.proxydata.impl packet of the same name.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2;

import java.io.ObjectStreamException;

/**
 * Packet that represents an HTTP response packet received from the server.
 */

public class ProxyReceivePacket extends ProxyDataPacket {

	private static final long serialVersionUID = -7562057137966894933L;

	private Object readResolve() throws ObjectStreamException {
		com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket(
				connectionNb, recorderId);
		// The inherited event time is the entering time, and content and size are passed together
		// in one call.
		ret.setTimeEntering(time);
		ret.setTimeLeaving(timeLeaving);
		ret.setContent(content,size);
		return ret;
	}

}
