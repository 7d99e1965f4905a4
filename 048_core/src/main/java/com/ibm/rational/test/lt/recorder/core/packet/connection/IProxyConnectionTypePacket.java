package com.ibm.rational.test.lt.recorder.core.packet.connection;

import java.net.Proxy;

/**
 * A way of reaching servers that connections refer to by its number: directly, or through a proxy
 * at a host and port.
 */
public interface IProxyConnectionTypePacket extends IConnectionTypePacket {

	Proxy.Type getProxyType();

	String getHost();

	int getPort();
}
