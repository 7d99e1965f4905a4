/*
 * Deserializes a recorded request data packet sent to the server and resolves to the
 * proxy.proxydata.impl packet of the same name, keeping the connection and recorder ids.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2;

import java.io.ObjectStreamException;

/**
 * Packet that represents an HTTP request packet sent to the server.
 */

public class ProxySendPacket extends ProxyDataPacket {

	private static final long serialVersionUID = 1893315413541332407L;

	private Object readResolve() throws ObjectStreamException {
		com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket(
				connectionNb, recorderId);
		// The inherited event time becomes the entering time.
		ret.setTimeEntering(time);
		ret.setTimeLeaving(timeLeaving);
		ret.setContent(content,size);
		return ret;
	}

}
