/*
 * Wraps a raw channel for handshake traffic: buffers are read and written through it,
 * getRawChannel exposes the wrapped object, and an int state is kept alongside.
 */
package com.ibm.rational.test.lt.kernel.io;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface IKHandshakeChannel {
	public int readBuffer(ByteBuffer dstBuffer) throws IOException;
	public int writeBuffer(ByteBuffer dstBuffer) throws IOException;
	public Object getRawChannel();
	public String getChannelString();
	public boolean isOpen();
	public int getState();
	public void setState(int state);
}
