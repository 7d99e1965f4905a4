package com.ibm.rational.test.lt.core.utils;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

/**
 * Makes the SSL engine of one connection, sending the server name (SNI) or not as sniType says
 * (ServerNameIndicationType's names, "ON" or "OFF"). One implementation for each Java level.
 */
public interface IRptSSLEngineFactory {

	/**
	 * @param host   the peer's host name, as the client asked for it
	 * @param peerIp the peer's address
	 */
	SSLEngine createSSLEngine(SSLContext sslContext, String host, int port, String sniType, String peerIp);

}
