/*
 * Holds the bytes to send in one reused 16384-byte direct buffer, which setBuffer leaves ready for
 * reading.
 */
package com.ibm.rational.test.lt.sdksamples.protocol.socket.io;

import java.nio.ByteBuffer;

public class SendBuffer {

	ByteBuffer buffer =			ByteBuffer.allocateDirect(16384);

	//---------------------------
	public void reset()	{
	}

	//---------------------------
	public void setBuffer(byte[]	stream)	{
		buffer.clear();
		buffer.put(stream);
		// Flip leaves position 0 and the limit at the data length.
		buffer.flip();
	}

	//---------------------------
	public ByteBuffer getBuffer()	{
		return buffer;
	}
}
