/*
 * Server-side SSL engine that presents a certificate to the connecting client. Unlike the client
 * engine it builds a fresh context on each initialisation, without caching, from the key store
 * path and password configured for the peer host and port.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.niosocks;

import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.util.SSLUtil;

import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;

public class NioSocksSSLServerEngine extends NioSocksAbstractSSLEngine {

	public NioSocksSSLServerEngine(IProxy proxy, String peerHost, int peerPort) throws Exception {
		super(proxy, peerHost, peerPort);
		
		sslEngine.setUseClientMode(clientMode = false);
	}

	@Override
	protected void initSSLContext() throws Exception {
		sslContext = createSSLContext();
		
		KeyManagerFactory kmf = KeyManagerFactory
				.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		
		String serverCertificateName = proxyOptions.getServerCertificatePath(peerHost, peerPort);
		String serverCertificatePass = proxyOptions.getServerCertificatePass(peerHost, peerPort);
		if ( serverCertificateName != null ) {
			char[] passphrase = (serverCertificatePass == null) ? "".toCharArray() : serverCertificatePass.toCharArray();
			KeyStore ks = SSLUtil.getKeyStoreBasedOnFileName(serverCertificateName);
			SSLUtil.loadCertificate(ks, serverCertificateName, passphrase);
			kmf.init(ks,passphrase);
			sslContext.init(kmf.getKeyManagers(), null, null);
		}
		else {
			// No certificate path for this peer means no server identity can be presented, so
			// initialisation fails with an exception naming host and port.
			throw new Exception("No SSL server side information for " + peerHost + ":" + peerPort);
		}
	}	
}
