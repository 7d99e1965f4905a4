package com.ibm.rational.test.lt.recorder.http.common.core.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;

import java.net.Proxy;

/**
 * Tells how a recorded connection reached the server: directly, or through an upstream HTTP or
 * SOCKS proxy, with that proxy's host and port.
 */
public interface IProxyConnectionTypePacket extends IProxyBasicPacket, IConnectionPacket {

	/**
	 * Gets the connection type number. This is used to link the socket information with other packets from the same connection.
	 * @return A unique connection id. It is unique in a recording.
	 */
	public int getConnectionTypeNumber();

	/**
	 * @return Connection type: DIRECT, HTTP or SOCKS
	 */
	public Proxy.Type getProxyType();
	
	/**
	 * @return Proxy host
	 */
	public String getHost();
	
	/**
	 * @return Proxy port
	 */
	public int getPort();
	
}
