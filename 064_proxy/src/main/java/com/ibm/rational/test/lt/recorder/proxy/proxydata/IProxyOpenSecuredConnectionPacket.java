package com.ibm.rational.test.lt.recorder.proxy.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenSSLConnectionPacket;

import java.io.InputStream;

/**
 * Opening of a secured (SSL) proxy connection inside an underlying connection.
 */
public interface IProxyOpenSecuredConnectionPacket extends IOpenSSLConnectionPacket, IProxyBasicPacket {

	long getUnderlyingConnectionId();

	String getSSLProtocols();

	String getCipherSuite();

	String getServerAuthType();

	InputStream getServerCertificateChain();
}
