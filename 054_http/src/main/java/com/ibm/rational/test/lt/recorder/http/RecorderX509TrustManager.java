package com.ibm.rational.test.lt.recorder.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * The trust manager of the recorder's connections to secure servers: the recorder stands between
 * the browser and any server the user visits, and records what the server sends whatever its
 * certificate; the browser, not the recorder, is where the user judges the server.
 */
public class RecorderX509TrustManager implements X509TrustManager {

	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
