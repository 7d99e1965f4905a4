package com.ibm.rational.test.lt.core.utils;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

/**
 * Java 7: the engine sends the host name that it is made for, so SNI is left out by making it for
 * the peer's address instead.
 */
public class RptSSLEngineFactoryJ7 implements IRptSSLEngineFactory {

	public SSLEngine createSSLEngine(SSLContext sslContext, String host, int port, String sniType, String peerIp) {
		boolean sni = "ON".equals(sniType) || peerIp == null; //$NON-NLS-1$
		return sslContext.createSSLEngine(sni ? host : peerIp, port);
	}

}
