package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.socks;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The recorder's listening socket: it accepts clients as {@link PeekSocket}s.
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
