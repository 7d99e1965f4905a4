package com.ibm.rational.test.lt.recorder.proxy.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenSSLConnectionPacket;

/**
 * Opening of a secured (SSL) proxy connection inside an underlying connection.
 */
public interface IProxyOpenSecuredConnectionPacket extends IOpenSSLConnectionPacket, IProxyBasicPacket {
}
