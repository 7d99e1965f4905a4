/*
 * Client provider that registers nothing on the engine, ignores the protocol list and always
 * reports http/1.1.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.alpn;

import java.util.List;

import javax.net.ssl.SSLEngine;

public class Http1ClientProvider implements IClientProvider {
	private String selectedProtocol = "http/1.1";
	public Http1ClientProvider(SSLEngine sslEngine, List<String> alpnProtocols) {
	}
	public String getSelectedProtocol() {
		return selectedProtocol;
	}
}
