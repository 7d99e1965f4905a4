package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.socks;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.Socket;

/**
 * A client socket (accepted by PeekServerSocket) whose next input byte can be looked at without
 * consuming it: the SOCKS version byte, or the first byte of a TLS handshake.
 */
public class PeekSocket extends Socket {

	private PushbackInputStream in;

	@Override
	public synchronized InputStream getInputStream() throws IOException {
		if (in == null) {
			in = new PushbackInputStream(super.getInputStream(), 1);
		}
		return in;
	}

	/**
	 * @return the next byte that the input stream will give, -1 at its end
	 */
	public int peek() throws IOException {
		PushbackInputStream is = (PushbackInputStream) getInputStream();
		int b = is.read();
		if (b != -1) {
			is.unread(b);
		}
		return b;
	}

}
