package com.ibm.rational.test.lt.kernel.io.impl;

import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLEngine;

import org.eclipse.jetty.alpn.ALPN;

/**
 * this class can be used to advertise HTTP/2 support when calling SSLEngine.beginHandshake()
 * it is used with Jetty's ALPN extension which must be loaded via javaagent option on the command line
 *
 */
public class ALPNClientProvider implements ALPN.ClientProvider {

	/**
	 * Remains null when the server does not support ALPN.
	 */
	String selectedProtocol;
	SSLEngine engine;

	public ALPNClientProvider(SSLEngine engine) {
		this.engine = engine;
		ALPN.debug = true;
		// Registering before beginHandshake() lets the ALPN extension call back this provider for
		// this engine.
		ALPN.put(engine, this);
	}

	@Override
	public List<String> protocols() {
		// Order sets preference: h2 first, http/1.1 as fallback.
		return Arrays.asList("h2", "http/1.1");
	}

	@Override
	public void selected(String s) {
		selectedProtocol = s;
		ALPN.remove(engine); // no longer needed
	}

	@Override
	public void unsupported() {
		ALPN.remove(engine); // no longer needed
	}
}
