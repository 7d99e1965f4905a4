/*
 * Server-side SSL engine that runs in server mode with a fresh SSLContext. Its key managers are
 * built from the key store that the proxy options supply for the peer host and port, and it throws
 * when no such store is available.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.niosocks;

import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;

import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;

public class NioSocksSSLServerEngine extends NioSocksAbstractSSLEngine {

	public NioSocksSSLServerEngine(IProxy proxy, String peerHost, int peerPort) throws Exception {
		super(proxy, peerHost, peerPort);
		sslEngine.setUseClientMode(clientMode = false);
	}

	@Override
	protected void initSSLContext() throws Exception  {
		
		sslContext = createSSLContext();

		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		
		// getT() yields the key store holding the certificate presented for this host and port;
		// null means none is available.
		KeyStore ks = proxyOptions.getServerCertificate(peerHost, peerPort).getT();
		if(ks != null){
			kmf.init(ks, "changeit".toCharArray());
		
			// No trust managers: client authentication is not requested
			sslContext.init(kmf.getKeyManagers(), null, null);
		}
		else{
			// Throws here instead of leaving the context uninitialized.
			throw new Exception("No SSL server side information for " + peerHost + ":" + peerPort);
		}
	}
}
