package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.io.IKChannel;
import com.ibm.rational.test.lt.kernel.io.IKHandshakeChannel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS side of a kernel channel, over an SSLEngine. The subclass moves the bytes: it reads the
 * peer's bytes from the channel and writes ours to it (AbcNio, AbcSio). The handshake runs as far as
 * the bytes at hand allow; the channel hands on what it reads later through continueHandshake,
 * then application data through applicationReadUnwrap. The servers under test are whatever the
 * test names, so any server certificate is accepted; client certificates come from
 * KCertificateManager.
 */
public abstract class ABCName {
	/** Read by the runners to load this class, and its TLS context, early. */
	public static final boolean LOADED;

	private static SSLContext context;

	static {
		try {
			context = SSLContext.getInstance("TLS"); //$NON-NLS-1$
			context.init(new KeyManager[] { new KCertificateManager() }, new TrustManager[] { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {}
				public void checkServerTrusted(X509Certificate[] chain, String authType) {}
				public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
			} }, null);
		} catch (GeneralSecurityException e) {
			context = null;
		}
		LOADED = true;
	}

	private IKHandshakeChannel channel;
	private IKAction action;
	private SSLEngine engine;
	private ByteBuffer netIn = ByteBuffer.allocate(0);
	private ByteBuffer appIn = ByteBuffer.allocate(0);
	private boolean handshakeDone;

	public ABCName() {
	}

	public ABCName(IKChannel channel) {
		this.channel = (IKHandshakeChannel) channel;
	}

	/** A test instance: makes an engine that is never connected. */
	public ABCName(boolean test) {
		if (test)
			createEngine("localhost", 443, null, null, null, "127.0.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Set when the peer closed the TLS conversation in its middle; the channel clears it. */
	public boolean tempMiddleConversationReset;

	public IKHandshakeChannel getChannel() {
		return channel;
	}

	/** The channel moves to another kernel channel action. */
	public void setChannel(IKChannel channel) {
		this.channel = (IKHandshakeChannel) channel;
	}

	public void setAction(IKAction action) {
		this.action = action;
	}

	public IKAction getAction() {
		return action;
	}

	public abstract int readFromChannel(ByteBuffer bb) throws IOException;

	public abstract int writeToChannel(ByteBuffer bb) throws IOException;

	/** Called once the handshake has finished. */
	public abstract void handshakeComplete() throws IOException;

	public abstract boolean isOpen();

	/**
	 * Makes the engine for a client connection to host:port. protocol (e.g. TLSv1.2), the SNI name
	 * and the cipher suite restrict it when given.
	 */
	public void createEngine(String host, int port, String protocol, String sni, String cipherSuite, String ipAddress) {
		engine = context.createSSLEngine(host, port);
		engine.setUseClientMode(true);
		if (protocol != null && !protocol.isEmpty())
			engine.setEnabledProtocols(new String[] { protocol });
		if (cipherSuite != null && !cipherSuite.isEmpty())
			engine.setEnabledCipherSuites(new String[] { cipherSuite });
		if (sni != null && !sni.isEmpty()) {
			SSLParameters p = engine.getSSLParameters();
			p.setServerNames(java.util.Collections.singletonList(new SNIHostName(sni)));
			engine.setSSLParameters(p);
		}
		int app = engine.getSession().getApplicationBufferSize();
		appIn = ByteBuffer.allocate(app);
		appIn.flip();
	}

	public boolean isCryptoAvailable() {
		return engine != null;
	}

	public String getHandshakeStatus() {
		return engine == null ? "NO_ENGINE" : engine.getHandshakeStatus().toString(); //$NON-NLS-1$
	}

	public String getCipherSuite() {
		return engine.getSession().getCipherSuite();
	}

	public String getProtocol() {
		return engine.getSession().getProtocol();
	}

	/** Starts the handshake, or goes on with it, with the bytes at hand. */
	public void handshake(IKHandshakeChannel ch) throws Exception {
		if (channel == null)
			channel = ch;
		if (!handshakeDone && engine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING)
			engine.beginHandshake();
		runHandshake();
	}

	/** Takes the peer's handshake bytes (src, ready to read); returns 1 once the handshake is done. */
	public int continueHandshake(ByteBuffer src) throws Exception {
		append(src);
		runHandshake();
		return handshakeDone ? 1 : 0;
	}

	private void runHandshake() throws IOException {
		while (!handshakeDone) {
			switch (engine.getHandshakeStatus()) {
			case NEED_WRAP:
				wrapAndSend(ByteBuffer.allocate(0));
				break;
			case NEED_TASK:
				Runnable task;
				while ((task = engine.getDelegatedTask()) != null)
					task.run();
				break;
			case NEED_UNWRAP:
			case NEED_UNWRAP_AGAIN:
				if (!unwrap())
					return; // wait for more bytes from the peer
				break;
			default:
				handshakeDone = true;
				handshakeComplete();
			}
		}
	}

	/** Unwraps what netIn holds into appIn; false when a whole record is not there yet. */
	private boolean unwrap() throws IOException {
		appIn.compact();
		try {
			SSLEngineResult r = engine.unwrap(netIn, appIn);
			switch (r.getStatus()) {
			case BUFFER_UNDERFLOW:
				return false;
			case BUFFER_OVERFLOW:
				ByteBuffer bigger = ByteBuffer.allocate(appIn.capacity() + engine.getSession().getApplicationBufferSize());
				appIn.flip();
				bigger.put(appIn);
				appIn = bigger;
				return true;
			case CLOSED:
				if (handshakeDone)
					tempMiddleConversationReset = true;
				return false;
			default:
				return r.bytesConsumed() > 0 || r.bytesProduced() > 0 || r.getHandshakeStatus() != SSLEngineResult.HandshakeStatus.NEED_UNWRAP;
			}
		} finally {
			appIn.flip();
		}
	}

	private void append(ByteBuffer src) {
		ByteBuffer b = ByteBuffer.allocate(netIn.remaining() + src.remaining());
		b.put(netIn).put(src).flip();
		netIn = b;
	}

	private int wrapAndSend(ByteBuffer src) throws IOException {
		ByteBuffer out = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
		SSLEngineResult r = engine.wrap(src, out);
		out.flip();
		while (out.hasRemaining()) {
			if (writeToChannel(out) < 0)
				throw new IOException("Channel closed"); //$NON-NLS-1$
		}
		return r.bytesConsumed();
	}

	/**
	 * Takes the peer's bytes (src, ready to read) and leaves in src, ready to read, the application
	 * data they carried; returns how many bytes that is. Data that does not fit waits for the next
	 * call.
	 */
	public int applicationReadUnwrap(ByteBuffer src) throws IOException {
		append(src);
		while (netIn.hasRemaining() && unwrap()) {
			// unwrap every whole record at hand
		}
		src.clear();
		int n = Math.min(src.remaining(), appIn.remaining());
		ByteBuffer slice = appIn.duplicate();
		slice.limit(appIn.position() + n);
		src.put(slice);
		appIn.position(appIn.position() + n);
		src.flip();
		return n;
	}

	/** Encrypts and sends src; returns the application bytes taken from it. */
	public int write(ByteBuffer src) throws IOException {
		int n = 0;
		while (src.hasRemaining()) {
			int c = wrapAndSend(src);
			if (c == 0)
				break;
			n += c;
		}
		return n;
	}

	public void close() throws IOException {
		if (engine != null) {
			engine.closeOutbound();
			if (isOpen()) {
				try {
					wrapAndSend(ByteBuffer.allocate(0));
				} catch (IOException e) {
					// the peer is gone already
				}
			}
		}
	}
}
