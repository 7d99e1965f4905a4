/*
 * Registers a Jetty ALPN server callback on an SSLEngine that answers with the fixed protocol
 * given at construction, whatever list the client offers, and traces the offered list.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.alpn;

import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;

import java.util.List;

import javax.net.ssl.SSLEngine;

import org.eclipse.jetty.alpn.ALPN;

public class AlpnServerProvider implements IServerProvider {
	public AlpnServerProvider(SSLEngine sslEngine, String selectedProtocol) {
		ALPN.put(sslEngine, new ALPN.ServerProvider() {
			@Override
			public String select(List<String> protocols) {
				for (String k : protocols) {
					Tracer.trace(0, "sslServerEngine Received protocol: "+k);
				}
				Tracer.trace(0, "sslServerEngine selects protocol: "+selectedProtocol);
				// Either callback unregisters the engine once the negotiation outcome is known.
				ALPN.remove(sslEngine);
				return selectedProtocol;
			}
			@Override
			public void unsupported() {
				Tracer.trace(0, "It looks like the client does not support ALPN");
				ALPN.remove(sslEngine);
			}
		});
	}
}
