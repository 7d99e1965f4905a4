package com.ibm.rational.test.lt.execution.socket.holder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import com.ibm.rational.test.lt.execution.socket.custom.ISckConnectionHolder;
import com.ibm.rational.test.lt.execution.socket.custom.ISckReceiveAction;

/**
 * A connection of a socket test: its socket, and what a receive on it got. A receive starts
 * (initiateReceive), waits for bytes (awaitBytes) that it reads (readAllAvailableBytes) until its
 * end condition holds, then finishes (finishReceive); bytes that it got past its end are given back
 * (rewind) to the next receive. The waits end at the receive's timeout, or at the end of the stream.
 */
public class SckConnectionHolder implements ISckConnectionHolder {

	private final String name;
	private final String hostName;
	private final int port;
	private String symbolicName;
	private Socket socket;
	private InputStream in;
	private OutputStream out;

	/** Bytes read from the socket that no receive took yet (read ahead, or given back). */
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
	/** The bytes of the receive going on. */
	private final ByteArrayOutputStream current = new ByteArrayOutputStream();
	private byte[] finallyReceived = new byte[0];
	private long deadline;
	private boolean continued;
	private boolean initiatedTimeout;
	private boolean continuedTimeout;
	private boolean endOfStream;
	private long lastActionTimeStamp;
	private long lastConnectOrSendTimeStamp;

	public SckConnectionHolder(String name, String hostName, int port) {
		this.name = name;
		this.hostName = hostName;
		this.port = port;
	}

	/** The data of a test as bytes: each character is one byte (ISO-8859-1). */
	public static byte[] getBytes(String data) {
		return data == null ? new byte[0] : data.getBytes(StandardCharsets.ISO_8859_1);
	}

	/** Bytes as the data of a test: each byte is one character (ISO-8859-1). */
	public static String getString(byte[] bytes) {
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}

	public String getName() {
		return name;
	}

	public String getHostName() {
		return hostName;
	}

	public int getPort() {
		return port;
	}

	public String getSymbolicName() {
		return symbolicName != null ? symbolicName : hostName + ':' + port;
	}

	public void setSymbolicName(String symbolicName) {
		this.symbolicName = symbolicName;
	}

	/** Opens the socket within the timeout (milliseconds), then finishes the connection. */
	public synchronized void connect(int timeout) throws Exception {
		socket = new Socket();
		socket.connect(new InetSocketAddress(hostName, port), timeout);
		in = socket.getInputStream();
		out = socket.getOutputStream();
		endOfStream = false;
		lastConnectOrSendTimeStamp = lastActionTimeStamp = System.currentTimeMillis();
		finishConnect();
	}

	/** Called once the socket is open; a protocol sets up what it keeps for the connection. */
	public synchronized void finishConnect() throws Exception {
		// nothing more for plain sockets
	}

	/**
	 * Upgrades the connection to TLS: the client's handshake on its socket, after which its bytes go
	 * encrypted. The server's certificate is taken as the recording took it (none of its checks).
	 */
	public synchronized void secureUpgrade() throws Exception {
		TrustManager takeAll = new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		};
		SSLContext context = SSLContext.getInstance("TLS"); //$NON-NLS-1$
		context.init(null, new TrustManager[] { takeAll }, null);
		SSLSocket secure = (SSLSocket) context.getSocketFactory().createSocket(socket, hostName, port, true);
		secure.startHandshake();
		socket = secure;
		in = secure.getInputStream();
		out = secure.getOutputStream();
		lastActionTimeStamp = System.currentTimeMillis();
	}

	public synchronized boolean isConnected() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	public synchronized void close() throws IOException {
		if (socket != null) {
			socket.close();
		}
	}

	public synchronized void send(byte[] bytes) throws IOException {
		out.write(bytes);
		out.flush();
		lastConnectOrSendTimeStamp = lastActionTimeStamp = System.currentTimeMillis();
	}

	/** Starts a receive that waits for its first byte for the timeout (milliseconds; 0: no limit, as a connect's). */
	public synchronized void initiateReceive(ISckReceiveAction action, long timeout) {
		current.reset();
		continued = false;
		initiatedTimeout = continuedTimeout = false;
		deadline = timeout == 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeout;
	}

	/** Goes on receiving: the end condition did not hold yet; the wait lasts for the timeout. */
	public synchronized void continueReceive(ISckReceiveAction action, long timeout) {
		continued = true;
		deadline = System.currentTimeMillis() + Math.max(0, timeout);
	}

	/** Goes on receiving within the timeout already set. */
	public synchronized void continueReceive() {
		continued = true;
	}

	/**
	 * Waits until bytes are there for the receive, the timeout passes or the stream ends; then one of
	 * isReadReady, isReadInitiatedTimeout, isReadContinuedTimeout and isEndOfStream tells which.
	 */
	public synchronized void awaitBytes() throws IOException {
		if (pending.size() > 0 || endOfStream) {
			return;
		}
		long wait = deadline - System.currentTimeMillis();
		if (wait <= 0) {
			setTimeout();
			return;
		}
		socket.setSoTimeout((int) Math.min(wait, Integer.MAX_VALUE));
		byte[] chunk = new byte[8192];
		try {
			int n = in.read(chunk);
			if (n < 0) {
				endOfStream = true;
			} else {
				pending.write(chunk, 0, n);
				lastActionTimeStamp = System.currentTimeMillis();
			}
		} catch (SocketTimeoutException e) {
			setTimeout();
		}
	}

	private void setTimeout() {
		if (continued) {
			continuedTimeout = true;
		} else {
			initiatedTimeout = true;
		}
	}

	/** True when bytes are there that the receive did not read yet. */
	public synchronized boolean isReadReady() {
		return pending.size() > 0;
	}

	public synchronized boolean isReadInitiatedTimeout() {
		return initiatedTimeout;
	}

	public synchronized boolean isReadContinuedTimeout() {
		return continuedTimeout;
	}

	public synchronized boolean isEndOfStream() {
		return endOfStream && pending.size() == 0;
	}

	/** Takes the bytes that are there, without waiting, into the receive. */
	public synchronized void readAllAvailableBytes() throws IOException {
		if (in != null && !endOfStream && !socket.isClosed()) {
			int available = in.available();
			if (available > 0) {
				byte[] chunk = new byte[available];
				int n = in.read(chunk);
				if (n > 0) {
					pending.write(chunk, 0, n);
					lastActionTimeStamp = System.currentTimeMillis();
				}
			}
		}
		current.writeBytes(pending.toByteArray());
		pending.reset();
	}

	/** Gives the last count bytes of the receive back, for the next receive. */
	public synchronized void rewind(int count) {
		byte[] bytes = current.toByteArray();
		count = Math.min(count, bytes.length);
		byte[] rest = pending.toByteArray();
		pending.reset();
		pending.write(bytes, bytes.length - count, count);
		pending.writeBytes(rest);
		current.reset();
		current.write(bytes, 0, bytes.length - count);
	}

	public synchronized byte[] getCurrentlyReceivedBytes() {
		return current.toByteArray();
	}

	public synchronized int getCurrentlyReceivedBytesCount() {
		return current.size();
	}

	/** Ends the receive: its bytes become the finally received ones. */
	public synchronized void finishReceive() {
		finallyReceived = current.toByteArray();
		current.reset();
	}

	public synchronized byte[] getFinallyReceivedBytes() {
		return finallyReceived;
	}

	public synchronized int getFinallyReceivedBytesCount() {
		return finallyReceived.length;
	}

	public synchronized long getLastActionTimeStamp() {
		return lastActionTimeStamp;
	}

	public synchronized long getLastConnectOrSendTimeStamp() {
		return lastConnectOrSendTimeStamp;
	}

	public synchronized long getElapsedTimeSinceLastAction() {
		return System.currentTimeMillis() - lastActionTimeStamp;
	}
}
