package com.ibm.rational.test.lt.recorder.http;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The recorder's listening socket: its connections are PeekSockets. Making one also tells whether
 * the port is free (an IOException when it isn't).
 */
public class PeekServerSocket extends ServerSocket {

	/**
	 * @param port the port to listen on; 0 for one that the system chooses
	 */
	public PeekServerSocket(int port) throws IOException {
		super(port);
	}

	/** Waits for a connection, as accept does. */
	public PeekSocket acceptPeekSocket() throws IOException {
		PeekSocket socket = new PeekSocket();
		implAccept(socket);
		return socket;
	}
}
