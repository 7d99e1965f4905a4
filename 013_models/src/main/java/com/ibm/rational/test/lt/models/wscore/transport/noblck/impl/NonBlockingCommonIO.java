/*
 * Passes reads, writes and connection completion straight to a SocketChannel, which close() sets
 * to null. isOpen and isConnected report false for a null channel. read, write and finishConnect
 * use the channel directly. The SSL subclass reaches the same channel through getChannel.
 */
package com.ibm.rational.test.lt.models.wscore.transport.noblck.impl;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

class NonBlockingCommonIO implements INonBlockingIO {

	private SocketChannel channel;

	public SocketChannel getChannel() {
		return channel;
	}

	public NonBlockingCommonIO(SocketChannel channel) {
		this.channel = channel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.INonBlockingIO
	 * #isOpen()
	 */
	public boolean isOpen() {
		return channel == null ? false : channel.isOpen();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.INonBlockingIO
	 * #close()
	 */
	public void close() throws Exception {
		if (channel != null) {
			try {
				// Both directions are shut down before the close. The finally block still closes
				// the socket and channel if a shutdown throws, as it does on a socket that never
				// connected.
				channel.socket().shutdownInput();
				channel.socket().shutdownOutput();
			} finally {
				channel.socket().close();
				channel.close();
			}
		}
		// Set to null even when it already was, so a second close() does nothing.
		channel = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.INonBlockingIO
	 * #read(java.nio.ByteBuffer)
	 */
	public int read(ByteBuffer dst) throws Exception {
		// Returns the channel's count: the bytes read, 0 when nothing is ready in non-blocking
		// mode, or -1 at end of stream.
		return channel.read(dst);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.INonBlockingIO
	 * #write(java.nio.ByteBuffer)
	 */
	public int write(ByteBuffer src) throws Exception {
		return channel.write(src);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.INonBlockingIO
	 * #isConnected()
	 */
	public boolean isConnected() {
		return channel != null ? channel.isConnected() : false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.INonBlockingIO
	 * #getSocketChanne()
	 */
	public SocketChannel getSocketChanne() {
		return channel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.INonBlockingIO
	 * #finishConnect()
	 */
	public boolean finishConnect() throws IOException {
		return channel.finishConnect();
	}

}
