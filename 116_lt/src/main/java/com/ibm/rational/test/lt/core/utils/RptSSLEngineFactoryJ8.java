package com.ibm.rational.test.lt.core.utils;

import java.util.Collections;
import java.util.List;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;

/**
 * From Java 8 on: the server name is set (or cleared) on the engine's parameters. Loading this
 * class fails with NoClassDefFoundError on an older Java, where SNIHostName is missing.
 */
public class RptSSLEngineFactoryJ8 implements IRptSSLEngineFactory {

	public SSLEngine createSSLEngine(SSLContext sslContext, String host, int port, String sniType, String peerIp) {
		SSLEngine engine = sslContext.createSSLEngine(host, port);
		SSLParameters parameters = engine.getSSLParameters();
		List<SNIServerName> serverNames = Collections.emptyList();
		if ("ON".equals(sniType)) { //$NON-NLS-1$
			try {
				serverNames = Collections.<SNIServerName>singletonList(new SNIHostName(host));
			} catch (IllegalArgumentException e) {
				// not a host name (an IP address ...): no server name to send
			} catch (NullPointerException e) {
				// no host name at all
			}
		}
		parameters.setServerNames(serverNames);
		engine.setSSLParameters(parameters);
		return engine;
	}

}
