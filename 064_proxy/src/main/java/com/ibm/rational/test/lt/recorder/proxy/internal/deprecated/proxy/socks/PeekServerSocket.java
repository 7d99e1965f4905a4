package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.socks;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Listening socket of the legacy SOCKS recorder; its connections are PeekSockets.
 */
public class PeekServerSocket extends ServerSocket {

	public PeekServerSocket(int port) throws IOException {
		super(port);
	}

	public PeekSocket acceptPeekSocket() throws IOException {
		PeekSocket s = new PeekSocket();
		implAccept(s);
		return s;
	}

}
