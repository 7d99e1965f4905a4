/*
 * Wraps a plain X509TrustManager in an X509ExtendedTrustManager whose socket and engine variants
 * drop their extra argument and fall back to the two-argument checks, so the wrapped manager
 * decides whichever overload the TLS stack calls.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl;

import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

public class X509Util {

	public static X509TrustManager createX509TrustManager(final X509TrustManager manager) {
		
		try {
			return new X509ExtendedTrustManager() {
				
				@Override
				public X509Certificate[] getAcceptedIssuers() {
					// The issuer list comes straight from the wrapped manager.
					return manager.getAcceptedIssuers();
				}
			
				@Override
				public void checkServerTrusted(X509Certificate[] certificateChain, String authType)
						throws CertificateException {
					manager.checkServerTrusted(certificateChain, authType);
					
				}
			
				@Override
				public void checkServerTrusted(X509Certificate[] certificateChain, String authType,
						Socket socket) throws CertificateException {
					// The socket is ignored; only the chain and auth type are passed on, through
					// the overload above.
					this.checkServerTrusted(certificateChain, authType);
				}
			
				@Override
				public void checkServerTrusted(X509Certificate[] certificateChain, String authType,
						SSLEngine engine) throws CertificateException {
					this.checkServerTrusted(certificateChain, authType);
					
				}
			
				@Override
				public void checkClientTrusted(X509Certificate[] certificateChain, String authType)
						throws CertificateException {
					// Client checks mirror the server ones, delegating to the wrapped manager's
					// client method.
					manager.checkClientTrusted(certificateChain, authType);
					
				}
			
				@Override
				public void checkClientTrusted(X509Certificate[] certificateChain, String authType,
						Socket socket) throws CertificateException {
					this.checkClientTrusted(certificateChain, authType);
				}
			
				@Override
				public void checkClientTrusted(X509Certificate[] certificateChain, String authType,
						SSLEngine engine) throws CertificateException {
					this.checkClientTrusted(certificateChain, authType);
					
				}
			};
		} catch (NoClassDefFoundError e) {
			// If the extended trust manager class cannot be loaded on this runtime, the original
			// manager is returned unwrapped.
			return manager;
		}
	}

}
