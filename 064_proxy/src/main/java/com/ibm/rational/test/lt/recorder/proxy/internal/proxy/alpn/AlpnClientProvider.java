/*
 * Registers a Jetty ALPN client callback on an SSLEngine that offers the given protocol list and
 * records the protocol the server selects.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.alpn;

import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;

import java.util.List;

import javax.net.ssl.SSLEngine;

import org.eclipse.jetty.alpn.ALPN;

public class AlpnClientProvider implements IClientProvider {
	/**
	 * Stays http/1.1 until the server selects another, so before the handshake, or when the server
	 * lacks ALPN, the result is http/1.1.
	 */
	private String selectedProtocol = "http/1.1";
	public AlpnClientProvider(SSLEngine sslEngine, List<String> alpnProtocols) {
		ALPN.put(sslEngine, new ALPN.ClientProvider() {
			public void unsupported() {
				Tracer.trace(0, "It looks like the remote server does not support ALPN");
				ALPN.remove(sslEngine);
			}
			public void selected(String protocol) {
				Tracer.trace(0, "sslClientEngine receives server selected protocol: "+protocol);
				selectedProtocol = protocol;
				ALPN.remove(sslEngine);
			}
			public List<String> protocols() {
				Tracer.trace(0, "sslClientEngine is sending to server the protocol list");
				return alpnProtocols;
			}
		});
	}
	public String getSelectedProtocol() {
		return selectedProtocol;
	}
}
