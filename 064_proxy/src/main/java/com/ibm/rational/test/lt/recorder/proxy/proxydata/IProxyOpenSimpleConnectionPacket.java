package com.ibm.rational.test.lt.recorder.proxy.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;

/**
 * Opening of a plain proxy connection.
 */
public interface IProxyOpenSimpleConnectionPacket extends IOpenConnectionPacket, IProxyBasicPacket {

	int getLocalPort();
}
