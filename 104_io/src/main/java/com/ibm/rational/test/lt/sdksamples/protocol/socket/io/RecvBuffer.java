/*
 * Collects received bytes in one 16384-byte direct buffer that grows by appending.
 */
package com.ibm.rational.test.lt.sdksamples.protocol.socket.io;

import java.nio.ByteBuffer;

public class RecvBuffer {

	ByteBuffer buffer =	ByteBuffer.allocateDirect(16384);

	//---------------------------
	public void reset()	{
		buffer.clear();
		// Flipping right after clear sets the limit to zero, so the buffer reads as empty.
		buffer.flip();
	}

	//---------------------------
	public void appendBuffer(byte[] stream)	{
		buffer.limit(buffer.capacity());
		buffer.put(stream,	0, stream.length);
	}

	//---------------------------
	public ByteBuffer getBuffer()	{
		return buffer;
	}
}
