/*
 * Layers TLS over the plain channel with an SSLEngine and four buffers: plaintext in and out,
 * encrypted data in and out. read pulls all available network bytes, unwraps them into inAppData,
 * and copies as much plaintext as fits into the caller's buffer. write stages caller bytes in
 * outAppData and wraps until the engine neither consumes nor produces. sslLoop drives any
 * handshake with delegated tasks, wraps and unwraps, and closes the socket when the engine reports
 * CLOSED. The closed flag alone decides isOpen.
 */
package com.ibm.rational.test.lt.models.wscore.transport.noblck.impl;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

class NonBlockingSSLIO extends NonBlockingCommonIO {

	/**
	 * Set by close, by sslLoop on a CLOSED result, or by unwrap at end of stream; nothing resets
	 * it.
	 */
	private boolean closed = false;

	private SSLEngine engine;

	private final ByteBuffer inAppData;

	private final ByteBuffer outAppData;

	private final ByteBuffer inNetData;

	private final ByteBuffer outNetData;

	public NonBlockingSSLIO(SocketChannel c, SSLEngine engine) {
		super(c);
		this.engine = engine;
		SSLSession sess = engine.getSession();
		// Sized from the session's maximum plaintext and record sizes, so one wrap or unwrap
		// result fits.
		inAppData = ByteBuffer.allocate(sess.getApplicationBufferSize());
		outAppData = ByteBuffer.allocate(sess.getApplicationBufferSize());
		inNetData = ByteBuffer.allocate(sess.getPacketBufferSize());
		outNetData = ByteBuffer.allocate(sess.getPacketBufferSize());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.
	 * NonBlockingCommonIO#close()
	 */
	@Override
	public void close() throws Exception {
		if(closed)
			return;
		try {
			// After closeOutbound, the next wrap produces the TLS close_notify record, and wrap()
			// writes it before the socket is closed.
			engine.closeOutbound();
			sslLoop(wrap());
		} catch (Exception e) {
			throw e;
		} finally {
			super.close();
			closed = true;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.
	 * NonBlockingCommonIO#isOpen()
	 */
	@Override
	public boolean isOpen() {
		return !closed;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.
	 * NonBlockingCommonIO#read(java.nio.ByteBuffer)
	 */
	@Override
	public int read(ByteBuffer dst) throws Exception {
		try {
			if(isOpen()) {
				sslLoop(unwrap());
			}
		} catch (SSLException e) {
			throw e;
		} catch (ClosedChannelException e) {
			close();
		}
		// inAppData stays in write mode between calls. flip exposes the pending plaintext, and
		// compact restores write mode.
		inAppData.flip();
		int posBefore = inAppData.position();
		// Copies only what fits in dst; plaintext that does not fit stays buffered for the next read.
		while(inAppData.hasRemaining() && dst.hasRemaining())
			dst.put(inAppData.get());
		int posAfter = inAppData.position();

		inAppData.compact();
		if(posAfter - posBefore > 0)
			return posAfter - posBefore;
		// 0 means nothing yet on an open stream; -1 means the stream is closed and no plaintext is
		// left.
		return isOpen() ? 0 : -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.
	 * NonBlockingCommonIO#write(java.nio.ByteBuffer)
	 */
	@Override
	public int write(ByteBuffer src) throws Exception {
		if(!isOpen())
			return 0;
		int posBefore = src.position();
		// If all of src fits, it is copied in bulk. Otherwise bytes are copied until outAppData is
		// full, and the rest stays in src.
		if(src.remaining() < outAppData.remaining()) {
			outAppData.put(src);
		} else {
			while(src.hasRemaining() && outAppData.hasRemaining())
				outAppData.put(src.get());
		}
		int posAfter = src.position();
		if(isOpen()) {
			try {
				SSLEngineResult r;
				// Wrapping repeats until outAppData is drained. For example, 40000 staged bytes
				// take several passes, because one TLS record holds at most 16384 bytes.
				do {
					r = sslLoop(wrap());
				} while(r.bytesConsumed() != 0 || r.bytesProduced() != 0);
			} catch (SSLException e) {
				throw e;
			} catch (ClosedChannelException e) {
				close();
			}
		}
		// Counts the bytes taken from src, whether or not they have been sent yet.
		return posAfter - posBefore;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.
	 * NonBlockingCommonIO#finishConnect()
	 */
	@Override
	public boolean finishConnect() throws IOException {
		return super.finishConnect();
	}

	/**
	 * Unwrap
	 * 
	 * @return SSLEngineResult
	 * @throws Exception
	 */
	private SSLEngineResult unwrap() throws Exception {
		int n;
		// Reads until a read returns 0 (nothing ready or buffer full) or -1 (end of stream); n
		// keeps that last value.
		while((n = getChannel().read(inNetData)) > 0) {
			// doNothing
		}
		inNetData.flip();
		SSLEngineResult ser = engine.unwrap(inNetData, inAppData);
		inNetData.compact();
		// End of stream with no complete record left: the session cannot go on.
		if(n < 0 && ser.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
			try {
				super.close();
			} finally {
				closed = true;
			}
			throw new ClosedChannelException();
		}
		return ser;
	}

	/**
	 * Wrap
	 * 
	 * @return SSLEngineResult
	 * @throws Exception
	 */
	private SSLEngineResult wrap() throws Exception {
		SSLEngineResult ser = null;
		// The write loop runs until outNetData is empty, so wrap returns only after the record has
		// been handed to the socket.
		outAppData.flip();
		ser = engine.wrap(outAppData, outNetData);
		outAppData.compact();
		outNetData.flip();
		while(outNetData.hasRemaining()) {
			getChannel().write(outNetData);
		}
		outNetData.compact();
		return ser;
	}

	/**
	 * SSL Loop on wrap and unwrap
	 * 
	 * @param ser
	 *            SSLEngineResult
	 * @return SSLEngineResult
	 * @throws Exception
	 */
	private SSLEngineResult sslLoop(SSLEngineResult ser) throws Exception {
		SSLEngineResult result = ser;
		if(ser == null)
			return ser;
		SSLEngineResult.HandshakeStatus hs;

		while(result.getHandshakeStatus() != SSLEngineResult.HandshakeStatus.FINISHED && result.getHandshakeStatus() != SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING) {
			hs = result.getHandshakeStatus();
			switch (hs) {
			case NEED_TASK:
				Runnable task;
				// Delegated tasks run on the calling thread.
				while((task = engine.getDelegatedTask()) != null) {
					task.run();
				}
				// after the delegated tasks, a wrap follows
			case NEED_WRAP:
				result = wrap();
				break;
			case NEED_UNWRAP:
				result = unwrap();
				break;
			}
		}

		// A CLOSED status closes the socket and sets the flag; any other status is returned as it
		// is.
		switch (result.getStatus()) {
		case CLOSED:
			try {
				super.close();
			} finally {
				closed = true;
			}
			break;
		default:
			return result;
		}

		return result;

	}

}
