/*
 * Deserializes a recorded SOCKS browser-connect event and, through readResolve, substitutes the
 * proxy.socksdata.impl packet of the same name, carrying the connection number, recorder id and
 * event time.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.socksdata.impl.v2;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2.ProxyConnectedPacket;

import java.io.ObjectStreamException;

/**
 * Packet used when connecting the browser with the recorder.
 */

public class SocksConnectPacket extends ProxyConnectedPacket {
	
	private static final long serialVersionUID = -694376561185134009L;

	/**
	 * The returned packet replaces this object in what the stream yields.
	 */
	private Object readResolve() throws ObjectStreamException {
		com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksConnectPacket ret = new com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksConnectPacket(
				connectionNb, recorderId);
		ret.setTime(time);
		return ret;
	}

}
