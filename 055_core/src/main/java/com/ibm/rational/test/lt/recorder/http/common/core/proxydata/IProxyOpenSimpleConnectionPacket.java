package com.ibm.rational.test.lt.recorder.http.common.core.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;

/**
 * Opening of a plain connection, identified by its connection type number.
 */
public interface IProxyOpenSimpleConnectionPacket extends IOpenConnectionPacket, IProxyBasicPacket {

	/**
	 * @return A unique connection number. It is unique in a recording.
	 */
	public int getConnectionTypeNumber();
}
