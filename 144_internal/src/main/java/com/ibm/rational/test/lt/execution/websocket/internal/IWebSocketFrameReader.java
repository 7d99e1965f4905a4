package com.ibm.rational.test.lt.execution.websocket.internal;

import java.io.IOException;

/**
 * The bytes of one packet of a WebSocket connection, read one at a time.
 */
public interface IWebSocketFrameReader {

	/** The number of bytes the packet holds. */
	long getSize();

	/** The next byte (0-255), or -1 at the end. */
	int getNextVal() throws IOException;

	void close() throws IOException;
}
