package com.ibm.rational.test.lt.recorder.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.Socket;

/**
 * A socket whose next incoming byte can be looked at without being taken: the recorder peeks at
 * the first byte from a client to tell a TLS/SSL handshake from plain HTTP. Everything read from
 * the socket (an SSL socket layered on it included) goes through the one stream that keeps the
 * peeked byte.
 */
public class PeekSocket extends Socket {

	private PushbackInputStream in;

	public synchronized InputStream getInputStream() throws IOException {
		if (in == null) {
			in = new PushbackInputStream(super.getInputStream(), 1);
		}
		return in;
	}

	/**
	 * Waits for the next byte from the peer and answers it (0 to 255), leaving it to be read; -1
	 * when the peer has closed its side.
	 */
	public int peek() throws IOException {
		PushbackInputStream stream = (PushbackInputStream) getInputStream();
		int b = stream.read();
		if (b != -1) {
			stream.unread(b);
		}
		return b;
	}
}
