/*
 * netIn gathers socket bytes in write mode, appIn holds decrypted bytes in read mode between
 * reads, and netOut carries one wrapped record at a time; read calls fill only once appIn is
 * drained, and handshake replies, writes and the close all go through wrap.
 */
package com.ibm.rational.test.lt.ws.stubs.server.channel.ssl;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;
import javax.net.ssl.SSLException;

/**
 * The HTTPS side of a stub server's connection: the bytes that the server reads and writes go
 * through the SSL engine over the client's socket channel, the handshake taking place on the
 * first reads. A read gives 0 while no whole record has come, as the plain channel does.
 */
public class SSLByteChannel implements ByteChannel {

	private final SocketChannel channel;
	private final SSLEngine engine;
	private ByteBuffer netIn;
	private ByteBuffer appIn;
	private final ByteBuffer netOut;

	public SSLByteChannel(SocketChannel channel, SSLEngine engine) {
		this.channel = channel;
		this.engine = engine;
		this.netIn = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
		this.appIn = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
		this.netOut = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
		// Leaves appIn empty in read mode, so the first read calls fill.
		appIn.flip();
	}

	public boolean isOpen() {
		return channel.isOpen();
	}

	public void close() throws IOException {
		try {
			engine.closeOutbound();
			// Wrapping nothing after closeOutbound sends the closing record; errors are ignored
			// and the socket is still closed.
			wrap(ByteBuffer.allocate(0));
		} catch (IOException e) {
			// the client may be gone already
		} finally {
			channel.close();
		}
	}

	public int read(ByteBuffer dst) throws IOException {
		if (!appIn.hasRemaining()) {
			appIn.clear();
			try {
				fill();
			} finally {
				appIn.flip();
			}
		}
		int count = Math.min(dst.remaining(), appIn.remaining());
		for (int i = 0; i < count; i++) {
			dst.put(appIn.get());
		}
		return count;
	}

	/** Reads and unwraps what the socket holds, answering the handshake on the way. */
	private void fill() throws IOException {
		// End of stream fails only when no undecoded bytes remain; leftover ones are still
		// unwrapped.
		if (channel.read(netIn) < 0 && netIn.position() == 0)
			throw new EOFException();
		while (true) {
			HandshakeStatus hs = engine.getHandshakeStatus();
			if (hs == HandshakeStatus.NEED_TASK) {
				Runnable task;
				while ((task = engine.getDelegatedTask()) != null) {
					task.run();
				}
				continue;
			}
			if (hs == HandshakeStatus.NEED_WRAP) {
				wrap(ByteBuffer.allocate(0));
				continue;
			}
			netIn.flip();
			SSLEngineResult result = engine.unwrap(netIn, appIn);
			// compact keeps a partial record at the front of netIn for the next socket read.
			netIn.compact();
			switch (result.getStatus()) {
				case BUFFER_OVERFLOW:
					// appIn is in write mode here: flipping and copying keeps its decoded bytes,
					// e.g. 16K grows to 32K, before the unwrap is retried.
					ByteBuffer bigger = ByteBuffer.allocate(appIn.capacity() * 2);
					appIn.flip();
					bigger.put(appIn);
					appIn = bigger;
					continue;
				case BUFFER_UNDERFLOW:
					// A full netIn can't hold the whole record, so it doubles; returning leaves
					// appIn empty and read gives 0.
					if (netIn.remaining() == 0) {
						ByteBuffer bigger2 = ByteBuffer.allocate(netIn.capacity() * 2);
						netIn.flip();
						bigger2.put(netIn);
						netIn = bigger2;
					}
					return;
				case CLOSED:
					throw new EOFException();
				default:
					// Stops once data came out or netIn is spent; otherwise another record, such
					// as more handshake, waits to be unwrapped.
					if (result.bytesProduced() > 0 || netIn.position() == 0)
						return;
			}
		}
	}

	public int write(ByteBuffer src) throws IOException {
		int count = src.remaining();
		while (src.hasRemaining()) {
			wrap(src);
		}
		return count;
	}

	private void wrap(ByteBuffer src) throws IOException {
		netOut.clear();
		SSLEngineResult result = engine.wrap(src, netOut);
		if (result.getStatus() != SSLEngineResult.Status.OK && result.getStatus() != SSLEngineResult.Status.CLOSED)
			throw new SSLException("Unexpected SSL state: " + result.getStatus()); //$NON-NLS-1$
		netOut.flip();
		// The socket may take fewer bytes than offered, so this loops until the record is sent.
		while (netOut.hasRemaining()) {
			channel.write(netOut);
		}
		if (result.getHandshakeStatus() == HandshakeStatus.NEED_TASK) {
			Runnable task;
			while ((task = engine.getDelegatedTask()) != null) {
				task.run();
			}
		}
	}
}
