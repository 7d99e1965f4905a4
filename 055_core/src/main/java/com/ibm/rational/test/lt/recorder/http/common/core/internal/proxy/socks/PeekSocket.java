package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.socks;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.Socket;

/**
 * A client socket accepted by the recorder whose next byte can be looked at before it is read:
 * the byte that {@link #peek()} returns is read again from {@link #getInputStream()}, by the
 * reader and by an SSL socket layered over this one.
 */
public class PeekSocket extends Socket {

	private PushbackInputStream input;

	/** Not connected: {@link PeekServerSocket#acceptPeekSocket()} connects it. */
	PeekSocket() {
	}

	@Override
	public synchronized InputStream getInputStream() throws IOException {
		if (input == null) {
			input = new PushbackInputStream(super.getInputStream());
		}
		return input;
	}

	/**
	 * The next byte (0 to 255) that the client sends, left in the stream; -1 at its end. Blocks
	 * until the byte comes.
	 */
	public int peek() throws IOException {
		PushbackInputStream in = (PushbackInputStream) getInputStream();
		synchronized (in) {
			int b = in.read();
			if (b != -1) {
				in.unread(b);
			}
			return b;
		}
	}
}
