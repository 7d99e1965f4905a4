package com.ibm.rational.test.lt.models.wscore.transport.noblck.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

/**
 * 
 * Factory and utilities used for non blocking SocketChannel
 */
public final class NonBlockingIOUtils {
	
	/*
	 * Static methods only
	 */
	private NonBlockingIOUtils() {
		// To avoid instantiation
	}

	/**
	 * Creates a new SSLEngine
	 * 
	 * @param sslc
	 *            SSLContext
	 * @return Engine in client mode
	 */
	static SSLEngine createSSLEngine(SSLContext sslc) {
		SSLEngine engine = sslc.createSSLEngine();
		// Client mode: this side starts the TLS handshake.
		engine.setUseClientMode(true);
		return engine;
	}

	/**
	 * Creates a new NonBlockingSocketChannel built on top a SSLEngine
	 * 
	 * @param engine
	 *            SSLEngine
	 * @param channel
	 *            SocketChannel
	 * @return a NonBlockingSocketChannel via an INonBlockingIO interface
	 */
	static INonBlockingIO createSSLSocketChannel(SSLEngine engine, SocketChannel channel) {
		return new NonBlockingSSLIO(channel, engine);
	}

	/**
	 * Creates a non blocking socket with a connection
	 * 
	 * @param hostName
	 *            TCP/IP host
	 * @param port
	 *            TCP/IP port
	 * @param localIPAddress
	 *            Local IP address (host name).
	 * @return The channel (non blocking)
	 * @exception Exception
	 *                impossible to open or to connect to the socket
	 */
	static SocketChannel createSocketWithRetry(final String hostName, final int port, final InetAddress localIPAddress) throws Exception {
		// Makes a single attempt. Any exception from createSocket is rethrown as is.
		SocketChannel socket = null;
		Exception lastException = null;
		try {
			socket = createSocket(hostName, port, localIPAddress);
			if(socket != null)
				return socket;
		} catch (Exception e) {
			lastException = e;
		}
		if(lastException != null)
			throw lastException;
		return socket;
	}

	/**
	 * Creates a non blocking socket with a connection from the given host and
	 * the given port
	 * 
	 * @param hostNameP
	 *            TCP/IP host
	 * @param portP
	 *            TCP/IP port
	 * @param localIPAddress
	 *            Local IP address (host name).
	 * @return The channel (non blocking)
	 * @exception Exception
	 *                impossible to open or to connect to the socket
	 */
	private static SocketChannel createSocket(String hostNameP, int portP, InetAddress localIPAddress) throws Exception {
		SocketChannel aSocket = null;
		// Get the socket channel
		aSocket = SocketChannel.open();
		// In non-blocking mode, connect may return before the connection is established, so
		// callers must complete it with finishConnect.
		aSocket.configureBlocking(false);
		aSocket.socket().setReuseAddress(true);
		// SO_TIMEOUT only applies to blocking socket reads; 0 means no timeout.
		aSocket.socket().setSoTimeout(0);
		try {
			if(localIPAddress != null) {
				// Port 0 lets the system pick the local port, while the local address is fixed.
				aSocket.socket().bind(new InetSocketAddress(localIPAddress, 0));
			}
			aSocket.connect(new InetSocketAddress(hostNameP, portP));
		} catch(Exception e) {
			// We failed to bind or connect, don't keep the socket open:
			aSocket.close();
			throw e;
		}
		return aSocket;
	}

	/**
	 * Writes all available to the stream
	 * 
	 * @see INonBlockingIO#write(ByteBuffer)
	 * 
	 * @param byts
	 *            byte[]
	 * @param socketC
	 *            INonBlockingIO (may be ssl, not mandatory)
	 * @throws Exception
	 */
	public static void writeAll(byte[] byts, INonBlockingIO socketC) throws Exception {
		if(socketC == null)
			throw new UnsupportedOperationException();
		ByteBuffer b = ByteBuffer.wrap(byts);
		// A closed SSL channel takes nothing more, so the loop ends once the socket is closed.
		do
			socketC.write(b);
		while(b.hasRemaining() && socketC.isOpen());
		b = null;
	}

	/**
	 * Reads all available data till moment. Does not block. To be used in loop
	 * instead of read method
	 * 
	 * @see INonBlockingIO#read(ByteBuffer)
	 * 
	 * @param socketC
	 *            INonBlockingIO (plain or SSL)
	 * @param streamIN
	 *            ByteArrayOutputStream
	 * @return int -1: end of stream 0: No data read <> 0: A least a certain
	 *         amount of data is read
	 * @throws Exception
	 */
	public static int readAndDoNotBlock(INonBlockingIO socketC, ByteArrayOutputStream streamIN) throws Exception {
		if(socketC == null)
			throw new UnsupportedOperationException();
		// A fresh buffer per call reads at most 10240 bytes.
		ByteBuffer b = ByteBuffer.allocate(10240);
		int inputCount = socketC.read(b);
		if(inputCount > 0) {
			b.flip();
			// After flip the limit equals the bytes read, so only those are copied.
			streamIN.write(b.array(), 0, b.limit());
			b.clear();
		}
		b = null;
		return inputCount;
	}

	/**
	 * With the 100 ms pause between polls, once data has arrived, 101 empty polls (about 10.1 s)
	 * end readAllAndBlock.
	 */
	private static int MAX_COUNT = 100;

	/**
	 * Reads all available data If the stream is empty one waits for a response.
	 * If the stream has some data will complete when no data is received during
	 * a timeout
	 * 
	 * @param socketC
	 *            INonBlockingIO (plain or SSL)
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] readAllAndBlock(INonBlockingIO socketC) throws Exception {
		boolean hasReadSomething = false;
		int countOf0 = 0;
		ByteArrayOutputStream streamIN = new ByteArrayOutputStream();
		try {
			for(;;) {
				// We try to read... doesn't depend the kind of stream
				int inputCount = readAndDoNotBlock(socketC, streamIN);
				// Ends at end of stream. Before any data arrives this is the only exit, apart from
				// an exception.
				if(inputCount < 0) { // We close
					break;
				}
				if(inputCount > 0) {
					hasReadSomething = true;
					countOf0 = 0;
				} else { // inputCount == 0
					// Empty reads count only after data has been seen. The count is reset on data,
					// so it totals consecutive empty polls only.
					if(hasReadSomething)
						countOf0++;
					if(countOf0 > MAX_COUNT)
						break;
				}
				// The pause keeps the polling loop from spinning.
				Thread.sleep(100);
			}
		} finally {
			streamIN.close();
		}
		return streamIN.toByteArray();
	}

	/**
	 * Closes the given socket
	 * 
	 * @param socket
	 *            INonBlockingIO
	 */
	public static void close(final INonBlockingIO socket) {
		try {
			// Closes only sockets still open. Errors are logged, not thrown.
			if(socket != null && socket.isOpen()) {
				socket.close();
			}
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(NonBlockingIOUtils.class, e);
		}
	}

}
