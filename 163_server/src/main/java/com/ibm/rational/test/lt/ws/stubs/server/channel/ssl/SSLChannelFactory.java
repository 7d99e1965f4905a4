/*
 * Builds one static SSL context from the configured keystore and creates server-side engines from
 * it. init must be called before createSSLEngine, because the context and the client-auth flag are
 * static fields that only init sets. A later init call replaces both for engines created after it.
 */
package com.ibm.rational.test.lt.ws.stubs.server.channel.ssl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.KeyStoreUtil;
import com.ibm.rational.test.lt.ws.stubs.server.model.ServerProperties;

import java.io.File;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Create an SSLEngine using the keystore
 * 
 */
public class SSLChannelFactory {

	private static SSLContext		sslContext;

	private static boolean clientAuth;
	
	/**
	 * Initialize the SSL context and load the key manager
	 * @throws Exception 
	 */
	public static void init(ServerProperties serverProperties) throws Exception {
		// initialization phase
		String[] keystore = serverProperties.getSSLKeystore();
		
		// The keystore array holds the file name at index 0 and the password at index 1. The same
		// password unlocks both the store and its keys.
		char[] passphrase = keystore[1].toCharArray();

		KeyManagerFactory kmf = null;
		
		// Key manager algorithm names depend on the JVM's provider, so the vendor string picks
		// IbmX509 or SunX509.
		String vendor = System.getProperty("java.vm.vendor");
		if (vendor.equals("IBM Corporation")) {
			sslContext = SSLContext.getInstance("SSL");
			kmf = KeyManagerFactory.getInstance("IbmX509");
		} 
		else {
			sslContext = SSLContext.getInstance("TLS");
			kmf = KeyManagerFactory.getInstance("SunX509");
		}

		KeyStore ks = null;
		ks = KeyStore.getInstance("jks");
		// The keystore file name is resolved against the server's resources folder.
		String ksFile = serverProperties.getResourcesLocation() + File.separator + keystore[0]; 
		
		ks = KeyStoreUtil.loadKeyStore(ksFile, passphrase);

		kmf.init(ks, passphrase);
		// A null trust manager array makes SSLContext.init fall back to the platform's default
		// trust managers.
		TrustManager[] tm = (TrustManager[]) null;
		
		clientAuth = serverProperties.isUsingDoubleAuthentication();
		if (clientAuth) {
			// Trust all the clients!!!
			TrustManager alwaysTrustManager = new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
				}

				public void checkServerTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return null;
				}
			};
			tm = new TrustManager[] { alwaysTrustManager };
		}

		sslContext.init(kmf.getKeyManagers(), tm, null);
	}

	public static SSLEngine createSSLEngine() {
		SSLEngine engine = sslContext.createSSLEngine();
		// Engines always take the server side of the handshake. Client certificates are requested,
		// but not required, only when double authentication is configured.
		engine.setUseClientMode(false);
		if (clientAuth)
			engine.setWantClientAuth(clientAuth);
		return engine;
	}
}
