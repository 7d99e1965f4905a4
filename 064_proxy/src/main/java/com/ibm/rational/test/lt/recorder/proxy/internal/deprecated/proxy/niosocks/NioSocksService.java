/*
 * Relays one SOCKS client connection to its destination on a dedicated thread, optionally
 * recording the traffic and terminating TLS on both sides so that plaintext can be recorded. The
 * selector side of NioSocksProxyAcceptThread calls onReadable and onConnectable, which set ready
 * flags under this object's monitor and notify. run waits on that monitor, consumes the flags,
 * reads the channels into appendable buffers and dispatches on the client and server state enums.
 * SOCKS v4 or v5 negotiation leads to a non-blocking server connect, after which bytes flow
 * through the plain handlers or, in SSL mode, through decrypt and encrypt with two engines, while
 * early client bytes queue in pendingClientRequest.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.niosocks;

import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.filter.IDestinationFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.IDN;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLException;

import org.eclipse.core.runtime.Platform;

@SuppressWarnings("deprecation")
public class NioSocksService implements Runnable, INioSocksSelectListener {

	/**
	 * Stages of the client side: SOCKS negotiation, waiting for the outbound connect, then plain
	 * relay or a TLS handshake with the client-facing engine; run picks the handler for each
	 * client read by this value.
	 */
	enum ClientState {
		SocksStartNegotiation,
		SocksV4AwaitingServerConnection,
		SocksV5MethodNegotiated,
		SocksV5AwaitingServerConnection,
		AwaitingFirstData,
		Connected,
		SSLClientHandshaking,
		Encrypted,
	};

	/**
	 * Stages of the destination side; Start means the connect has not completed, and run only
	 * tests the connect-ready flag while in Start.
	 */
	enum ServerState {
		Start,
		Connected,
		SSLServerHandshaking,
		Encrypted,
	};

	/**
	 * Shared counter used to number the service threads' names; it is incremented in the
	 * constructor.
	 */
	private static int services = 0;

	/**
	 * Read once when the class loads; an absent debug option parses as false, which turns the
	 * guarded trace calls off.
	 */
	private final static boolean debug = Boolean.parseBoolean(Platform.getDebugOption("com.ibm.rational.test.lt.recorder.proxy/NioSocksProxy/debugServices")); //$NON-NLS-1$
	private final static boolean debugData = Boolean.parseBoolean(Platform.getDebugOption("com.ibm.rational.test.lt.recorder.proxy/NioSocksProxy/debugServicesData")); //$NON-NLS-1$

	/**
	 * Suffix that, when found at the end of a recorded server chunk, starts the TLS upgrade in
	 * onServerData; the accept thread's extended server triggers are checked as well.
	 */
	private static final byte[] ServerStartTLSMessage = { -1, -6, 46, 1, -1, -16 };

	private NioSocksProxyAcceptThread nioSocksProxy;

	private IProxy proxy;
	/**
	 * Loop exit flag set by many handlers on protocol end, errors or closed peers; run reads it
	 * only between iterations, so the current iteration's remaining work still runs.
	 */
	private boolean finished;

	private ClientState currentClientState;
	private ServerState currentServerState;

	/**
	 * clientReadReady is set by onReadable and cleared by testAndResetClientReadReady, both under
	 * this monitor; clientReadTimestamp is the readiness time and becomes the send time of
	 * recorded client data.
	 */
	private SocketChannel clientSocketChannel;
	private AppendableByteArrayInputStream clientInputStream;
	private boolean clientReadReady;
	private long clientReadTimestamp;

	/**
	 * SOCKS parsing fills one of these three address forms; establishServerConnection checks them
	 * in the order IPv4, domain name, IPv6.
	 */
	private byte[] ipV4Address;
	private String domainName;
	private byte[] ipV6Address;
	private InetAddress serverAddress;
	private int port;

	/**
	 * Client bytes that arrive before the destination can take them, either before the connect
	 * completes or before the server TLS handshake succeeds; emptied by sendServerRequestIfAny or
	 * onServerSSLHandshakeData.
	 */
	private ByteArrayOutputStream pendingClientRequest;

	private SocketChannel serverSocketChannel;
	private AppendableByteArrayInputStream serverInputStream;
	private boolean serverConnectReady;
	private boolean serverReadReady;
	/**
	 * Connect start and end times bound the plain recorded connection; the handshake start time
	 * opens the secure recorded connection.
	 */
	private long serverConnectInitiatedTimestamp;
	private long serverConnectTimestamp;
	private long serverHandshakeInitiatedTimestamp;
	private long serverReadTimestamp;

	/**
	 * Registrations returned by addClient; each read re-registers its channel for OP_READ and
	 * stores the new participant, and run's finally block removes the last one held.
	 */
	private NioSocksProxyAcceptThread.SelectParticipant selectParticipantClient;
	private NioSocksProxyAcceptThread.SelectParticipant selectParticipantServer;

	/**
	 * Reused read buffer of 16 KiB, allocated lazily in read and shared by both channels because
	 * only the service thread reads.
	 */
	private ByteBuffer readByteBuffer;

	/**
	 * connectionKey identifies the plain recorded connection and securedConnectionKey the TLS
	 * connection opened on top of it once the server handshake succeeds.
	 */
	private boolean shouldRecord;
	private NioSocksProxyRecorder recorder;
	private Object connectionKey;
	private Object securedConnectionKey;

	/**
	 * sslMode becomes true when TLS handling starts on the client side; sslServerEngine faces the
	 * client, with the proxy acting as TLS server, and sslClientEngine faces the destination.
	 */
	private boolean sslMode;
	private NioSocksSSLServerEngine sslServerEngine;
	private NioSocksSSLClientEngine sslClientEngine;

	private String serviceName;

	/**
	 * Starts the service thread at once; all per-connection setup happens in run on that thread,
	 * so the client may not yet be registered with the selector when the constructor returns.
	 */
	public NioSocksService(NioSocksProxyAcceptThread selectors, IProxy proxy, SocketChannel clientSocketChannel) throws IOException  {
		this.nioSocksProxy = selectors;
		this.recorder = nioSocksProxy.getRecorder();
		this.proxy = proxy;
		this.clientSocketChannel = clientSocketChannel;
		Thread t = new Thread(this);
		this.serviceName = "RPT " + NioSocksService.class.getSimpleName() + "-#" + ++services; //$NON-NLS-1$ //$NON-NLS-2$
		t.setName(serviceName);
		t.start();
	}

	@Override
	public void run() {
		// Counts loop passes that found a ready flag, indexed client read, server connect, server
		// read; the totals go to printCpuTime on exit.
		long counters[] = new long[3];
		try {
			this.clientInputStream = new AppendableByteArrayInputStream(new byte[] {});
			this.pendingClientRequest = new ByteArrayOutputStream();
			this.currentClientState = ClientState.SocksStartNegotiation;
			this.currentServerState = ServerState.Start;
			// Registers the client channel for reads; a null participant means registration failed
			// and the loop body never runs.
			this.selectParticipantClient = nioSocksProxy.addClient(this, clientSocketChannel, SelectionKey.OP_READ);

			this.finished = (this.selectParticipantClient == null);
			while (!finished) {
				try {
					synchronized (this) {
						// Waits up to 2 s for a callback's notify; the timeout lets the loop
						// re-check finished even when no event arrives.
						if (!clientReadReady && !serverConnectReady && !serverReadReady) {
							this.wait(2000);
						}else{
							// The first true flag picks the counter, so a pass with both client
							// and server readiness counts once, as a client read.
							counters[clientReadReady?0:serverConnectReady?1:2]++;
						}
					}
					if (testAndResetClientReadReady()) {
						// Data is appended behind any bytes a handler left unconsumed, such as an
						// incomplete SOCKS request or TLS record, so the handler sees the whole
						// request on its next call.
						selectParticipantClient = read(clientSocketChannel, clientInputStream);
						if (clientInputStream.available() > 0) {
							switch (currentClientState) {
							case SocksStartNegotiation:
								onSocksStartNegotiation();
								break;
							case SocksV4AwaitingServerConnection:
							case SocksV5AwaitingServerConnection:
								onClientDataDuringServerConnection();
								break;
							case SocksV5MethodNegotiated:
								onSocksV5MethodNegotiated();
								break;
							case AwaitingFirstData:
								onFirstClientData();
								break;
							case Connected:
								onClientData();
								break;
							case SSLClientHandshaking:
								onClientSSLHandshakeData();
								break;
							case Encrypted:
								onEncryptedClientData();
								break;
							}
						}
					}

					// The short-circuit means the connect flag is tested and reset only while the
					// server is in Start; in that state a set flag runs onConnectReady, and
					// otherwise a pending server read is handled.
					if (!currentServerState.equals(ServerState.Start) || !testAndResetServerConnectReady()) {
						if (!testAndResetServerReadReady()) {
							// No server event in this pass, so the loop returns to waiting.
							continue;
						}

						// Captured before reading so the recorded receive time is the readiness
						// time seen by the selector rather than the processing time.
						long timestamp = serverReadTimestamp;
						selectParticipantServer = read(serverSocketChannel, serverInputStream);
						if (serverInputStream.available() > 0) {
							switch (currentServerState) {
							case Connected:
								onServerData(timestamp);
								break;
							case SSLServerHandshaking:
								onServerSSLHandshakeData(timestamp);
								break;
							case Encrypted:
								onEncryptedServerData(timestamp);
								break;
							}
						}
					} else {
						onConnectReady();
					}
				} catch (InterruptedException interruption) {
					// An interrupt while waiting stops the loop.
					finished = true;
				}
			}
		} catch (Throwable e) {
			// Any failure, including the UnsupportedOperationException thrown for bad SOCKS input,
			// ends the service and is traced with the destination if one was resolved.
			NioSocksProxyAcceptThread.trace(3, "Throwable on " + (serverAddress != null ? serverAddress.getHostAddress() : null) + ":" + port); //$NON-NLS-1$ //$NON-NLS-2$
			NioSocksProxyAcceptThread.trace(e);
		}
		finally {
			
			// Closes the recorded connection with the secured key when a TLS layer was opened,
			// otherwise with the plain key; nothing is closed when recording was off or no
			// connection was opened.
			Object key = ((sslMode && (securedConnectionKey != null)) ? securedConnectionKey : connectionKey);
			if(shouldRecord && key!=null)
				recorder.closeConnection(key, nioSocksProxy.getCurrentTime());
			
			NioSocksProxyAcceptThread.trace(1, "Service exiting..."); //$NON-NLS-1$
			if (clientSocketChannel != null) {
				if (selectParticipantClient != null) {
					nioSocksProxy.removeClient(selectParticipantClient);
				}
				// Writes the client-facing engine's close output before closing the socket; the
				// server side does the same with its engine.
				terminateSSLEngine(sslServerEngine, clientSocketChannel);
				try {
					clientSocketChannel.close();
				} catch (IOException ignored) {
				}
			}
			if (serverSocketChannel != null) {
				if (selectParticipantServer != null) {
					nioSocksProxy.removeClient(selectParticipantServer);
				}
				terminateSSLEngine(sslClientEngine, serverSocketChannel);
				try {
					serverSocketChannel.close();
				} catch (IOException ignored) {
				}
			}
			// Reports the readiness counters only when a destination address was resolved.
			if(serverAddress!=null)
				this.recorder.printCpuTime(counters[0]+" "+counters[1]+" "+counters[2]+" "+serverAddress.getHostAddress()+":"+port);
			
		}
	}

	/**
	 * Client state changes go through here so that each transition appears in the debug trace.
	 */
	private void setClientState(ClientState state) {
		if (debug) {
			NioSocksProxyAcceptThread.trace(0, "setClientState from " + currentClientState + " to " + state); //$NON-NLS-1$ //$NON-NLS-2$
		}
		currentClientState = state;
	}

	private void setServerState(ServerState state) {
		if (debug) {
			NioSocksProxyAcceptThread.trace(0, "setServerState from " + currentServerState + " to " + state); //$NON-NLS-1$ //$NON-NLS-2$
		}
		currentServerState = state;
	}

	/**
	 * Consumes the flag set by onReadable under the monitor, so one readiness event is processed
	 * once; a new event after the reset sets it again for a later pass.
	 */
	private synchronized boolean testAndResetClientReadReady() {
		if (clientReadReady) {
			clientReadReady = false;
			return true;
		}
		return false;
	}

	private synchronized boolean testAndResetServerConnectReady() {
		if (serverConnectReady) {
			serverConnectReady = false;
			return true;
		}
		return false;
	}

	private synchronized boolean testAndResetServerReadReady() {
		if (serverReadReady) {
			serverReadReady = false;
			return true;
		}
		return false;
	}

	/**
	 * Parses the first SOCKS request. The mark lets it rewind when bytes are still missing, so the
	 * same handler reruns after the next read. SOCKS4 CONNECT (command 1) reads port, IPv4 address
	 * and a zero-terminated user id, then starts the server connect; BIND (command 2) is rejected.
	 * SOCKS5 reads the method list and continues only if method 0, no authentication, is offered.
	 */
	private void onSocksStartNegotiation() throws IOException {
		clientInputStream.mark(0);
		int version = clientInputStream.read();
		if (debug) {
			NioSocksProxyAcceptThread.trace(0, "Socks version: " + version); //$NON-NLS-1$
		}
		if (version == 4) {
			// After the version byte a SOCKS4 request needs command, two port bytes, four address
			// bytes and the user id terminator, so fewer than eight remaining bytes means it is
			// incomplete.
			if (clientInputStream.available() < 8) {
				clientInputStream.reset();
				return;
			}
			int command = clientInputStream.read();
			if (debug) {
				NioSocksProxyAcceptThread.trace(0, "Socks command: " + command); //$NON-NLS-1$
			}
			if (command == 1) {
				// Port is big-endian: bytes 0x1F and 0x90 give 0x1F << 8 | 0x90 = 8080.
				port = clientInputStream.read() << 8 | clientInputStream.read();
				ipV4Address = new byte[] { (byte) clientInputStream.read(), (byte) clientInputStream.read(),
						(byte) clientInputStream.read(), (byte) clientInputStream.read() };
				int value = 0;
				// Skips user id bytes up to the zero terminator; read returns -1 when the buffer
				// runs out, leaving value negative so the request is rewound to wait for more
				// data.
				while ((value = clientInputStream.read()) > 0) {
					// discard identification
				}
				if (value == 0) {
					// The SOCKS4 reply is deferred until onConnectReady unless resolution or
					// opening the channel already failed.
					if (establishServerConnection()) {
						setClientState(ClientState.SocksV4AwaitingServerConnection);
					} else {
						rejectSocksV4();
					}
				} else {
					clientInputStream.reset();
				}
			} else if (command == 2) {
				rejectSocksV4();
			} else {
				throw new UnsupportedOperationException("Bad Socks V4 command: " + command); //$NON-NLS-1$
			}
		} else if (version == 5) {
			int nbMethod = clientInputStream.read();
			// A count larger than the bytes present means the method list is still arriving, so
			// the request is rewound and retried after the next read.
			if (nbMethod == -1 || nbMethod > clientInputStream.available()) {
				clientInputStream.reset();
				return;
			}
			boolean allowNoAuthentication = false;
			for (int i = 0; i < nbMethod; i++) {
				if (clientInputStream.read() == 0) {
					allowNoAuthentication = true;
				}
			}
			if (debug) {
				NioSocksProxyAcceptThread.trace(0, "Socks v5 allowNoAuthentication: " + allowNoAuthentication); //$NON-NLS-1$
			}
			if (allowNoAuthentication) {
				// Reply 5, 0 selects no authentication; reply 5, -1 (0xFF) tells the client no
				// offered method is acceptable, and the service ends.
				write(clientSocketChannel, new byte[] { 5, 0 });
				setClientState(ClientState.SocksV5MethodNegotiated);
			} else {
				write(clientSocketChannel, new byte[] { 5, -1 });
				finished = true;
			}
		} else {
			throw new UnsupportedOperationException("Bad Socks version: " + version); //$NON-NLS-1$
		}
	}

	/**
	 * Parses the SOCKS5 request that follows method selection: version, command, reserved byte,
	 * address type, address and port. Each incomplete case rewinds to the mark, so parsing
	 * restarts from the version byte after the next read. Only CONNECT opens a server connection;
	 * BIND and UDP ASSOCIATE get reply code 7, command not supported, and the service ends.
	 */
	private void onSocksV5MethodNegotiated() throws IOException {
		clientInputStream.mark(0);
		int version = clientInputStream.read();
		if (version == 5) {
			// Requires command, reserved byte, address type and at least one address byte beyond
			// the version before going further.
			if (clientInputStream.available() < 4) {
				clientInputStream.reset();
				return;
			}
			int command = clientInputStream.read();
			if (debug) {
				NioSocksProxyAcceptThread.trace(0, "Socks command: " + command); //$NON-NLS-1$
			}
			if (command == 1) {
				clientInputStream.read(); // discard 0x00
				int addressType = clientInputStream.read();
				switch (addressType) {
				case 0x01: // IPv4
					if (clientInputStream.available() < 4) {
						clientInputStream.reset();
						return;
					}
					ipV4Address = new byte[4];
					clientInputStream.read(ipV4Address);
					break;
				case 0x03: // domain name
					// The domain form is a length byte followed by that many bytes; a length of 11
					// needs 11 more buffered bytes before the name is decoded as ISO-8859-1.
					int domainLength = clientInputStream.read();
					if (clientInputStream.available() < domainLength) {
						clientInputStream.reset();
						return;
					}
					byte[] domain = new byte[domainLength];
					clientInputStream.read(domain);
					domainName = new String(domain, "ISO-8859-1"); //$NON-NLS-1$
					break;
				case 0x04: // IPv6
					if (clientInputStream.available() < 16) {
						clientInputStream.reset();
						return;
					}
					ipV6Address = new byte[16];
					clientInputStream.read(ipV6Address);
					break;
				}
				// The two port bytes follow whichever address form was read.
				if (clientInputStream.available() < 2) {
					clientInputStream.reset();
					return;
				}
				port = clientInputStream.read() << 8 | clientInputStream.read();
				if (establishServerConnection()) {
					setClientState(ClientState.SocksV5AwaitingServerConnection);
				} else {
					// Reply code 4, host unreachable, covers unknown names and channels that could
					// not be opened.
					rejectSocksV5((byte) 4);
				}
			} else if (command == 2 || command == 3) {
				write(clientSocketChannel, new byte[] { 5, 7, 0, 1, 0, 0, 0, 0, 0, 0 });
				finished = true;
			} else {
				throw new UnsupportedOperationException("Bad Socks V5 command: " + command); //$NON-NLS-1$
			}
		} else {
			throw new UnsupportedOperationException("Bad Socks version: " + version); //$NON-NLS-1$
		}
	}

	/**
	 * Client bytes that arrive while the outbound connect is pending end the service; they are
	 * traced, not forwarded.
	 */
	private void onClientDataDuringServerConnection() throws IOException {
		byte[] data = new byte[clientInputStream.available()];
		clientInputStream.read(data);
		if (data.length > 0) {
			if (debugData) {
				NioSocksProxyAcceptThread.trace(0, "onClientDataDuringServerConnection: [finished="+finished+"] <<\n" + toString(data, true) + ">>"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			NioSocksProxyAcceptThread.trace(1,
					"Client sent data during server connection; client state is: " + currentClientState.name()+"[finished="+finished+"]"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else{
			NioSocksProxyAcceptThread.trace(1,
					"Client closed during server connection; client state is: " + currentClientState.name()+"[finished="+finished+"]"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		finished = true;
	}

	/**
	 * Reply 90 grants the SOCKS4 request with zero address and port fields. Recorded connections
	 * move to AwaitingFirstData so onFirstClientData can look for TLS; unrecorded ones relay bytes
	 * directly.
	 */
	private void grantSocksV4() throws IOException {
		write(clientSocketChannel, new byte[] { 0, 90, 0, 0, 0, 0, 0, 0 });
		setClientState(shouldRecord ? ClientState.AwaitingFirstData : ClientState.Connected);
	}

	/**
	 * Reply 91 rejects the SOCKS4 request and ends the service.
	 */
	private void rejectSocksV4() throws IOException {
		write(clientSocketChannel, new byte[] { 0, 91, 0, 0, 0, 0, 0, 0 });
		finished = true;
	}

	private void grantSocksV5() throws IOException {
		int socksProxyPort = nioSocksProxy.getSocksProxyPort();
		byte p1 = (byte) (socksProxyPort >> 8);
		byte p2 = (byte) (socksProxyPort & 0xFF);
		write(clientSocketChannel, new byte[] { 5, 0, 0, 1, 127, 0, 0, 1, p1, p2 });
		setClientState(shouldRecord ? ClientState.AwaitingFirstData : ClientState.Connected);
	}

	/**
	 * Same reply layout as grantSocksV5, with the given error code in the second byte, and the
	 * service ends.
	 */
	private void rejectSocksV5(byte errorCode) throws IOException {
		int socksProxyPort = nioSocksProxy.getSocksProxyPort();
		byte p1 = (byte) (socksProxyPort >> 8);
		byte p2 = (byte) (socksProxyPort & 0xFF);
		write(clientSocketChannel, new byte[] { 5, errorCode, 0, 1, 127, 0, 0, 1, p1, p2 });
		finished = true;
	}

	/**
	 * Peeks at the first client byte to choose between TLS and plain relay. A first byte of 20 to
	 * 23, the TLS record content types, or 128 starts the client-side handshake with the same
	 * bytes replayed from the mark. Non-matching bytes, or a handshake attempt that cleared
	 * sslMode, fall through to plain relay in the Connected state.
	 */
	private void onFirstClientData() throws IOException {
		clientInputStream.mark(0);
		int value = clientInputStream.read();
		if (debugData) {
			NioSocksProxyAcceptThread.trace(0, "onFirstClientData: [finished="+finished+"]; first byte is " + toString(new byte[] { (byte) value }, false)); //$NON-NLS-1$
		}
		if (value == 128 || (value >= 20 && value <= 23)) {
			startClientHandshake();
			clientInputStream.reset();
			try {
				onClientSSLHandshakeData();
			} catch (IOException e) {
				NioSocksProxyAcceptThread.trace(e);
				finished = true;
			}
		} 
		if(!finished && !sslMode){
			setClientState(ClientState.Connected);
			clientInputStream.reset();
			onClientData();
		}
	}

	/**
	 * Switches to SSL mode and creates the engine that faces the client for the destination
	 * address and port, so serverAddress must already be resolved. Creation failure ends the
	 * service. onServerData also calls this when a secure trigger is seen, so the next client
	 * bytes are treated as handshake data.
	 */
	protected void startClientHandshake() {
		sslMode = true;
		setClientState(ClientState.SSLClientHandshaking);
		try {
			sslServerEngine = new NioSocksSSLServerEngine(proxy, serverAddress.getHostAddress(), port);
			if (debug) {
				NioSocksProxyAcceptThread.trace(1,
						"Client-hello message length: " + clientInputStream.available()); //$NON-NLS-1$
			}
		} catch (Exception e) {
			NioSocksProxyAcceptThread.trace(e);
			finished = true;
		}
	}

	/**
	 * Feeds buffered client bytes to the client-facing engine and acts on the unwrap status. On
	 * needsMoreInput only the bytes the engine consumed are skipped: 300 available with 120 left
	 * in the engine skips 180. applicationDataReady queues decrypted bytes and falls through to
	 * handshakeSuccess, which marks the client Encrypted and starts the server handshake if the
	 * server is connected, then falls through to send the engine's pending handshake output.
	 */
	private void onClientSSLHandshakeData() throws IOException {
		try {
			int clientAvailable = clientInputStream.available();
			clientInputStream.mark(0);
			sslServerEngine.putNetData(clientInputStream);
			NioSocksAbstractSSLEngine.SocksSSLStatus status = sslServerEngine.unwrap();
			NioSocksProxyAcceptThread.trace(0, "server engine unwrap() returned " + status.name()); //$NON-NLS-1$
			switch (status) {
			case needsMoreInput:
				clientInputStream.reset();
				int consumed = clientAvailable - sslServerEngine.getRemainingNetData();
				if (consumed > 0) {
					clientInputStream.skip(consumed);
				}
				break;
			case applicationDataReady:
				pendingClientRequest.write(sslServerEngine.getApplicationData());
			case handshakeSuccess:
				setClientState(ClientState.Encrypted);
				if (currentServerState == ServerState.Connected) {
					sendServerRequestIfAny();
				}
			case needsSendOutput:
				write(clientSocketChannel, sslServerEngine.getHandshakeNetData());
				break;
			case closed:
				finished = true;
			}
		} catch (SSLException e) {
			sslMode = false; // not really SSL
			setClientState(ClientState.Connected);
			if (debug) {
				NioSocksProxyAcceptThread.trace(1, e.getMessage());
			}
			// An SSLException is treated as the bytes not being TLS: relay reverts to plain and
			// the bytes from the mark are forwarded, except when the message names
			// bad_certificate, where nothing is forwarded.
			if (!e.getMessage().contains("bad_certificate")) //$NON-NLS-1$
			{
				clientInputStream.reset();
				NioSocksProxyAcceptThread.trace(e);
				onClientData();
				clientInputStream.mark(0);
			}
		}
	}

	/**
	 * Drains every buffered client byte. With the server connected they are recorded with the
	 * client read time and written through; before that they queue in pendingClientRequest for
	 * sendServerRequestIfAny.
	 */
	private void onClientData() throws IOException {
		byte[] data = new byte[clientInputStream.available()];
		clientInputStream.read(data);
		if (data.length > 0) {
			if (debugData) {
				NioSocksProxyAcceptThread.trace(0, "onClientData: [finished="+finished+"] <<\n" + toString(data, true) + ">>"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (currentServerState == ServerState.Connected) {
				if(shouldRecord)
					recorder.sendData(connectionKey, clientReadTimestamp, data);
				write(serverSocketChannel, data);
			} else {
				pendingClientRequest.write(data);
			}
		}
	}

	/**
	 * Decrypts as many buffered records as decrypt will take. Plaintext is recorded and
	 * re-encrypted for the destination once the secure key exists and the server is Encrypted;
	 * earlier plaintext is queued. If decryption put the client back into handshaking, the
	 * remaining bytes go to the handshake handler.
	 */
	private void onEncryptedClientData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (decrypt(sslServerEngine, clientInputStream, baos)) {
			// Call decrypt until there is nothing left to decrypt
		}
		byte[] data = baos.toByteArray();
		if (data.length > 0) {
			if (debugData) {
				NioSocksProxyAcceptThread.trace(0, "onEncryptedClientData: [finished="+finished+"] <<\n" + toString(data, true) + ">>"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (securedConnectionKey==null || currentServerState != ServerState.Encrypted) {
				pendingClientRequest.write(data);
			} else {
				recorder.sendData(securedConnectionKey, clientReadTimestamp, data);
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				baos.reset();
				while (encrypt(sslClientEngine, bais, baos)) {
					// Call encrypt until there is nothing left to encrypt
				}
				write(serverSocketChannel, baos.toByteArray());
			}
		}

		if (currentClientState.equals(ClientState.SSLClientHandshaking)) {
			onClientSSLHandshakeData();
		}
	}

	/**
	 * Resolves the requested address, asks the destination filter whether to record, and starts
	 * the connect. Returns false for unknown names or when no channel was opened, so callers send
	 * a SOCKS rejection. For a domain, the host string shows the Unicode form with the ASCII form
	 * in brackets.
	 */
	private boolean establishServerConnection() {
		String host = null;
		try {
			if (ipV4Address != null) {
				serverAddress = InetAddress.getByAddress(ipV4Address);
				host = serverAddress.getHostAddress();
			} else if (domainName != null) {
				serverAddress = InetAddress.getByName(domainName);
				host = IDN.toUnicode(domainName) + " [" + domainName + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else if (ipV6Address != null) {
				serverAddress = InetAddress.getByAddress(ipV6Address);
				host = serverAddress.getHostAddress();
			}
			NioSocksProxyAcceptThread.trace(1, "Server host: " + host + " [" + serverAddress + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			IDestinationFilter filter = nioSocksProxy.getProxyOptions().getDestinationFilter();
			this.shouldRecord = filter.shouldRecord(host, port, false);
		} catch (UnknownHostException e) {
			NioSocksProxyAcceptThread.trace(3, "Unknown host: " + host); //$NON-NLS-1$
			return false;
		}
		connectServer(host);
		return serverSocketChannel != null;
	}

	/**
	 * Opens a non-blocking channel and starts the connect. An immediate success sets
	 * serverConnectReady so run handles it on its next pass; a pending connect registers for
	 * OP_CONNECT and waits for onConnectable. A loopback target on the proxy's own port is
	 * refused, serverSocketChannel stays null and the caller rejects the request.
	 */
	private void connectServer(String host) {
		if (serverAddress.isLoopbackAddress() && port == nioSocksProxy.getSocksProxyPort()) {
			// Avoid auto-connecting to the socks proxy
			NioSocksProxyAcceptThread.trace(3, "Seen an attempt to auto-connect to the socks proxy"); //$NON-NLS-1$
		} else {
			try {
				this.serverSocketChannel = SocketChannel.open();
				serverSocketChannel.configureBlocking(false);
				serverConnectInitiatedTimestamp = nioSocksProxy.getCurrentTime();
				if (serverSocketChannel.connect(new InetSocketAddress(serverAddress, port))) {
					serverConnectReady = true;
					serverConnectTimestamp = nioSocksProxy.getCurrentTime();
					if (debug) {
						NioSocksProxyAcceptThread.trace(0, "Connect initiated and realized on " + host); //$NON-NLS-1$
					}
				} else {
					this.selectParticipantServer = nioSocksProxy.addClient(this, serverSocketChannel, SelectionKey.OP_CONNECT);
					this.finished = (this.selectParticipantServer == null);
					if (debug) {
						NioSocksProxyAcceptThread.trace(0, "Connect initiated on " + host); //$NON-NLS-1$
					}
				}
			} catch (IOException e1) {
				// A failed open or connect closes any channel already opened and leaves
				// serverSocketChannel null, which establishServerConnection reports as failure.
				if (serverSocketChannel != null) {
					try {
						serverSocketChannel.close();
					} catch (IOException ignored) {
					}
				}
				serverSocketChannel = null;
				NioSocksProxyAcceptThread.trace(3, "Cannot connect to server " + host); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Completes the connect and answers the pending SOCKS request: failure becomes a SOCKS4
	 * rejection or SOCKS5 code 5, connection refused, and success becomes a grant. It then opens
	 * the recorded connection, creates the server buffer, registers for server reads and flushes
	 * queued client data if the grant left the client Connected or it is Encrypted.
	 */
	private void onConnectReady() throws IOException {
		try {
			serverSocketChannel.finishConnect();
		} catch (IOException e) {
			NioSocksProxyAcceptThread.trace(e);
			switch (currentClientState) {
			case SocksV4AwaitingServerConnection:
				rejectSocksV4();
				break;
			case SocksV5AwaitingServerConnection:
				rejectSocksV5((byte) 5);
				break;
			default:
				NioSocksProxyAcceptThread.trace(3,
						"Wrong client state on server connect ready: " + currentClientState.name()); //$NON-NLS-1$
				finished = true;
				break;
			}
			return;
		}
		switch (currentClientState) {
		case SocksV4AwaitingServerConnection:
			grantSocksV4();
			break;
		case SocksV5AwaitingServerConnection:
			grantSocksV5();
			break;
		default:
			NioSocksProxyAcceptThread.trace(3,
					"Wrong client state on server connect ready: " + currentClientState.name()); //$NON-NLS-1$
			finished = true;
			return;
		}
		setServerState(ServerState.Connected);
		if (debug) {
			NioSocksProxyAcceptThread.trace(0, "Connect finished"); //$NON-NLS-1$
		}
		if (shouldRecord) {
			// The client's source port is mapped through the accept thread; -1 means no mapping is
			// known and the observed port is recorded.
			int remotePort = clientSocketChannel.socket().getPort();
			int actualRemotePort = nioSocksProxy.getActualRemotePort(remotePort);
			if (actualRemotePort == -1) {
				actualRemotePort = remotePort;
			}
			connectionKey = recorder.openSimpleConnection(serverConnectInitiatedTimestamp, serverConnectTimestamp, serverAddress.getHostAddress(), port, clientSocketChannel.socket()
					.getInetAddress().getHostAddress(), actualRemotePort);
		}

		// The server buffer is created only here, once the connect has completed, before the first
		// server read is registered.
		serverInputStream = new AppendableByteArrayInputStream(new byte[] {});
		this.selectParticipantServer = nioSocksProxy.addClient(this, serverSocketChannel, SelectionKey.OP_READ);
		this.finished = (this.selectParticipantServer == null);
		switch (currentClientState) {
		case Connected:
		case Encrypted:
			sendServerRequestIfAny();
			break;
		default:
			break;
		}
	}

	/**
	 * In SSL mode the queued plaintext waits for the server handshake to succeed, so this only
	 * starts that handshake, once; in plain mode it records, forwards and empties the queue.
	 */
	private void sendServerRequestIfAny() throws IOException {
		if (sslMode) {
			if (sslClientEngine == null) {
				startServerHandshake();
			}
		} else if (pendingClientRequest.size() > 0) {
			byte data[] = pendingClientRequest.toByteArray();
			pendingClientRequest.reset();
			if(shouldRecord)
				recorder.sendData(connectionKey, clientReadTimestamp, data);
			write(serverSocketChannel, data);
		}
	}

	/**
	 * Creates the engine that acts as TLS client toward the destination, begins its handshake and
	 * sends the first flight, stamping the start time used for the secure recorded connection. Any
	 * status other than needsSendOutput, or any exception, ends the service.
	 */
	protected void startServerHandshake() {
		try {
			sslClientEngine = new NioSocksSSLClientEngine(proxy, serverAddress.getHostAddress(), port);
			setServerState(ServerState.SSLServerHandshaking);
			sslClientEngine.sslEngine.beginHandshake();
			NioSocksAbstractSSLEngine.SocksSSLStatus sslStatus = sslClientEngine.wrap();
			switch (sslStatus) {
			case needsSendOutput:
				serverHandshakeInitiatedTimestamp = nioSocksProxy.getCurrentTime();
				byte data[] = sslClientEngine.getHandshakeNetData();
				if (debug) {
					NioSocksProxyAcceptThread.trace(1, "Client-hello sent to server: " + data.length + " bytes"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				write(serverSocketChannel, data);
				break;
			default:
				finished = true;
			}
		} catch (Exception e) {
			NioSocksProxyAcceptThread.trace(e);
			finished = true;
		}
	}

	/**
	 * Drives the destination handshake with buffered server bytes. On success it opens the secure
	 * recorded connection once, sends final handshake output, marks the server Encrypted, then
	 * records, encrypts and sends queued client plaintext. Bytes past the handshake still held by
	 * the engine go to onEncryptedServerData after repositioning: 500 available with 200 remaining
	 * skips 300.
	 */
	private void onServerSSLHandshakeData(long timestamp) throws IOException {
		try {
			int serverAvailable = serverInputStream.available();
			serverInputStream.mark(0);
			sslClientEngine.putNetData(serverInputStream);
			NioSocksAbstractSSLEngine.SocksSSLStatus status = sslClientEngine.unwrap();
			NioSocksProxyAcceptThread.trace(0, "client engine unwrap() returned " + status.name()); //$NON-NLS-1$
			switch (status) {
			case needsMoreInput:
				serverInputStream.reset();
				int consumed = serverAvailable - sslClientEngine.getRemainingNetData();
				if (consumed > 0) {
					serverInputStream.skip(consumed);
				}
				break;
			case needsSendOutput:
				write(serverSocketChannel, sslClientEngine.getHandshakeNetData());
				break;
			case handshakeSuccess:
				if(securedConnectionKey==null)
					securedConnectionKey = recorder.openSecureConnection(serverHandshakeInitiatedTimestamp, timestamp, connectionKey, sslClientEngine.sslEngine.getSession().getCipherSuite(),
							sslClientEngine.sslEngine.getSession().getProtocol(), sslClientEngine.getServerCertificateChain(), sslClientEngine.getServerAuthType());
				write(serverSocketChannel, sslClientEngine.getHandshakeNetData());
				setServerState(ServerState.Encrypted);
				if (pendingClientRequest.size() > 0) {
					byte[] data = pendingClientRequest.toByteArray();
					pendingClientRequest.reset();
					recorder.sendData(securedConnectionKey, clientReadTimestamp, data);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					while (encrypt(sslClientEngine, bais, baos)) {
						// Call encrypt until there is nothing left to encrypt
					}
					write(serverSocketChannel, baos.toByteArray());
				}
				if (sslClientEngine.getRemainingNetData() > 0) {
					serverInputStream.reset();
					serverInputStream.skip(serverAvailable - sslClientEngine.getRemainingNetData());
					onEncryptedServerData(timestamp);
				}
				break;
			case closed:
				finished = true;
				break;
			}
		} catch (SSLException e) {
			NioSocksProxyAcceptThread.trace(e);
			finished = true;
		}
	}

	/**
	 * Relays plaintext server bytes to the client, recording them with the read-time timestamp.
	 * The first server bytes move a client in AwaitingFirstData to Connected, so later client
	 * bytes are relayed plainly instead of being checked for TLS. For recorded connections a chunk
	 * ending with a trigger starts the client-side handshake after the chunk is forwarded.
	 */
	private void onServerData(long timestamp) throws IOException {
		byte[] data = new byte[serverInputStream.available()];
		serverInputStream.read(data);
		if (data.length > 0) {
			if (debugData) {
				NioSocksProxyAcceptThread.trace(0, "onServerData: [finished="+finished+"] <<\n" + toString(data, true) + ">>"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if(shouldRecord)
				recorder.receiveData(connectionKey, timestamp, data);
			
			if (currentClientState.equals(ClientState.AwaitingFirstData)) {
				setClientState(ClientState.Connected);
			}
			write(clientSocketChannel, data);
			if(shouldRecord)
				if (checkSecureTrigger(data, true)) {
					if (debug) {
						NioSocksProxyAcceptThread.trace(1, "Got secure trigger; upgrading client and server to SSL..."); //$NON-NLS-1$
					}
					startClientHandshake();
				}
		}
	}

	/**
	 * Decrypts buffered server records, records the plaintext under the secure key and re-encrypts
	 * it with the client-facing engine before writing it to the client.
	 */
	private void onEncryptedServerData(long timestamp) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (decrypt(sslClientEngine, serverInputStream, baos)) {
			// Call decrypt until there is nothing left to decrypt
		}
		byte[] data = baos.toByteArray();
		if (data.length > 0) {
			if (debugData) {
				NioSocksProxyAcceptThread.trace(0, "onEncryptedServerData: [finished="+finished+"] <<\n" + toString(data, true) + ">>"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			recorder.receiveData(securedConnectionKey, timestamp, data);
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			baos.reset();
			while (encrypt(sslServerEngine, bais, baos)) {
				// Call encrypt until there is nothing left to encrypt
			}
			write(clientSocketChannel, baos.toByteArray());
		}
	}

	/**
	 * Suffix match: 10 bytes of data against a 6-byte trigger compares data[4] to data[9]; data
	 * shorter than the trigger does not match.
	 */
	private boolean endsWith(byte[] data, byte[] trigger) {
		if (data.length >= trigger.length) {
			int start = data.length - trigger.length;
			for (int i = 0; i < trigger.length; i++) {
				if (data[start + i] != trigger[i]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Server chunks match the built-in trigger or any extended server trigger; client chunks are
	 * checked only against the extended client triggers.
	 */
	private boolean checkSecureTrigger(byte[] data, boolean serverSide) {
		if (serverSide) {
			if (endsWith(data, ServerStartTLSMessage)) {
				return true;
			}
			for (byte[] message : nioSocksProxy.getExtendedServerTriggerMessages()) {
				if (endsWith(data, message)) {
					return true;
				}
			}
		} else {
			for (byte[] message : nioSocksProxy.getExtendedClientTriggerMessages()) {
				if (endsWith(data, message)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Performs one unwrap step over buffered network bytes and returns true only when bytes remain
	 * and the step neither needed more input nor finished, so callers loop until false. Remaining
	 * counts bytes left in the stream plus those held by the engine; the stream is rewound and
	 * advanced past the consumed part, so 1000 available and 400 remaining skips 600.
	 * stillHandshaking and needsSendOutput move the matching side back to its handshaking state.
	 */
	private boolean decrypt(NioSocksAbstractSSLEngine socksSSLEngine, ByteArrayInputStream bais, OutputStream os) throws IOException {
		bais.mark(0);
		int available = bais.available();
		boolean needsMoreInput = false;
		boolean localFinished = false;
		if (available > 0) {
			socksSSLEngine.putNetData(bais);
			try {
				NioSocksAbstractSSLEngine.SocksSSLStatus status = socksSSLEngine.unwrap();

				if (status == NioSocksAbstractSSLEngine.SocksSSLStatus.applicationDataReady) {
					os.write(socksSSLEngine.getApplicationData());
				} else if (status == NioSocksAbstractSSLEngine.SocksSSLStatus.needsMoreInput) {
					needsMoreInput = true;
				} else if (status == NioSocksAbstractSSLEngine.SocksSSLStatus.stillHandshaking) {
					if (socksSSLEngine == sslClientEngine) {
						setServerState(ServerState.SSLServerHandshaking);
					} else {
						setClientState(ClientState.SSLClientHandshaking);
					}
					bais.reset();
					return false;
				} else if (status == NioSocksAbstractSSLEngine.SocksSSLStatus.needsSendOutput) {
					if (socksSSLEngine == sslClientEngine) {
						setServerState(ServerState.SSLServerHandshaking);
						write(serverSocketChannel, sslClientEngine.getHandshakeNetData());
					} else {
						setClientState(ClientState.SSLClientHandshaking);
						write(clientSocketChannel, sslServerEngine.getHandshakeNetData());
					}
				} else if (status == NioSocksAbstractSSLEngine.SocksSSLStatus.closed) {
					localFinished = true;
					finished = true;
				} else {
					NioSocksProxyAcceptThread.trace(new Throwable(status.name()));
					localFinished = true;
					finished = true;
				}
			} catch (SSLException e) {
				NioSocksProxyAcceptThread.trace(e);
				localFinished = true;
				finished = true;
			} finally {
				int remaining = bais.available() + socksSSLEngine.getRemainingNetData();
				if (debug) {
					NioSocksProxyAcceptThread.trace(0, "decrypt: " + available + " " + remaining + " " + localFinished); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
				if (remaining > 0) {
					bais.reset();
					bais.skip(available - remaining);
					return (!needsMoreInput && !localFinished);
				}
			}
		}
		return false;
	}

	/**
	 * Mirrors decrypt for outgoing plaintext: wraps buffered application bytes and appends the
	 * resulting network bytes. Remaining adds the engine's unprocessed application bytes to the
	 * stream's, and the stream is repositioned so only consumed plaintext is skipped.
	 */
	private boolean encrypt(NioSocksAbstractSSLEngine socksSSLEngine, ByteArrayInputStream bais, OutputStream os) throws IOException {
		bais.mark(0);
		int available = bais.available();
		boolean needsMoreInput = false;
		boolean localFinished = false;
		if (available > 0) {
			socksSSLEngine.putApplicationData(bais);
			try {
				NioSocksAbstractSSLEngine.SocksSSLStatus status = socksSSLEngine.wrap();
				if (status == NioSocksAbstractSSLEngine.SocksSSLStatus.applicationDataReady) {
					os.write(socksSSLEngine.getNetData());
				} else if (status == NioSocksAbstractSSLEngine.SocksSSLStatus.needsMoreInput) {
					needsMoreInput = true;
				} else if (status == NioSocksAbstractSSLEngine.SocksSSLStatus.closed) {
					localFinished = true;
					finished = true;
				} else {
					NioSocksProxyAcceptThread.trace(new Throwable(status.name()));
					localFinished = true;
					finished = true;
				}
			} catch (SSLException e) {
				NioSocksProxyAcceptThread.trace(e);
				localFinished = true;
				finished = true;
			} finally {
				int remaining = bais.available() + socksSSLEngine.getRemainingApplicationData();
				if (debug) {
					NioSocksProxyAcceptThread.trace(0, "encrypt: " + available + " " + remaining + " " + localFinished); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
				if (remaining > 0) {
					bais.reset();
					bais.skip(available - remaining);
					return (!needsMoreInput && !localFinished);
				}
			}
		}
		return false;
	}

	/**
	 * Asks the engine to terminate and writes whatever output it then holds to the channel; write
	 * errors are ignored since the channel is about to be closed.
	 */
	private void terminateSSLEngine(NioSocksAbstractSSLEngine sslEngine, SocketChannel socketChannel) {
		if (sslEngine != null) {
			sslEngine.terminate();
			byte data[] = sslEngine.getHandshakeNetData();
			int count = data.length;
			try {
				write(socketChannel, data);
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Drains the channel into a shared 16 KiB buffer, reading again only while a read fills it
	 * exactly. End of stream or an IOException sets finished. The bytes are appended behind
	 * unconsumed data, and while still open the channel is re-registered for OP_READ, returning
	 * the new participant, or null when closed or registration failed.
	 */
	private NioSocksProxyAcceptThread.SelectParticipant read(SocketChannel socketChannel, AppendableByteArrayInputStream abais) throws IOException {
		int previouslyAvailable = abais.available();
		if (readByteBuffer == null) {
			readByteBuffer = ByteBuffer.allocate(16384);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len = 0;
		do {
			readByteBuffer.clear();
			try {
				len = socketChannel.read(readByteBuffer);
			} catch (IOException e) {
				finished = true;
				len = -1;
			}
			if (len == -1) {
				finished = true;
			} else if (len > 0) {
				baos.write(readByteBuffer.array(), 0, len);
			}
		} while (len == readByteBuffer.capacity());
		abais.appendData(baos.toByteArray());
		if (debug) {
			boolean clientSide = (socketChannel == clientSocketChannel);
			NioSocksProxyAcceptThread.trace(0, "read " + (clientSide ? "[client] " : "[server] ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ (finished ? "closed by remote peer, with " : "") //$NON-NLS-1$ //$NON-NLS-2$
					+ (previouslyAvailable > 0 ? "(" + previouslyAvailable + "+" + (abais.available() - previouslyAvailable) + ") " : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					+ abais.available() + " bytes"); //$NON-NLS-1$
		}
		if (!finished) {
			NioSocksProxyAcceptThread.SelectParticipant participant = nioSocksProxy.addClient(this, socketChannel, SelectionKey.OP_READ);
			this.finished = (participant == null);
			return participant;
		}
		return null;
	}

	/**
	 * Loops until every byte is accepted, yielding between partial writes; an empty array writes
	 * nothing.
	 */
	private void write(SocketChannel socketChannel, byte[] data) throws IOException {
		if (data.length > 0) {
			ByteBuffer buffer = ByteBuffer.wrap(data);
			int size = 0;
			while ((size += socketChannel.write(buffer)) < data.length) {
				Thread.yield();
			}
			if (debug) {
				boolean clientSide = (socketChannel == clientSocketChannel);
				NioSocksProxyAcceptThread.trace(0, "write " + (clientSide ? "[client] " : "[server] ") + data.length + " bytes"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
	}

	/**
	 * Empty because this service registers its channels only for OP_READ and OP_CONNECT.
	 */
	@Override
	public synchronized void onAcceptable(SelectableChannel socketChannel) {
	}

	/**
	 * Called from the selector thread; under the monitor it flags a completed server connect with
	 * its time and wakes run.
	 */
	@Override
	public synchronized void onConnectable(SelectableChannel socketChannel) {
		if (socketChannel == serverSocketChannel) {
			serverConnectReady = true;
			serverConnectTimestamp = nioSocksProxy.getCurrentTime();
			if (debug) {
				NioSocksProxyAcceptThread.trace(0, "onConnectable [server] for [" + serviceName + "]"); //$NON-NLS-1$ //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		notify();
	}

	/**
	 * Called from the selector thread: it records which side is readable with the event time and
	 * wakes run. A channel that is neither side ends the service and turns recording off.
	 */
	@Override
	public synchronized void onReadable(SelectableChannel socketChannel) {
		if (socketChannel == clientSocketChannel) {
			clientReadReady = true;
			clientReadTimestamp = nioSocksProxy.getCurrentTime();
			if (debug) {
				NioSocksProxyAcceptThread.trace(0, "onReadable [client] for [" + serviceName + "]"); //$NON-NLS-1$ //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else if (socketChannel == serverSocketChannel) {
			serverReadReady = true;
			serverReadTimestamp = nioSocksProxy.getCurrentTime();
			if (debug) {
				NioSocksProxyAcceptThread.trace(0, "onReadable [server] for [" + serviceName + "]"); //$NON-NLS-1$ //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			finished = true;
			shouldRecord = false;
		}
		notify();
	}

	/**
	 * Renders bytes for trace output: CR and LF as \r and \n when requested, control bytes and DEL
	 * as \x plus two hex digits, backslash doubled. Bytes above 0x7F are negative in Java, so they
	 * also take the b < ' ' branch: (byte) 0xE9 prints as \xe9. Null gives an empty string.
	 */
	public static String toString(byte[] value, boolean newLineMarkers) {
		if (value != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < value.length; i++) {
				byte b = value[i];
				if ((b == '\r' || b == '\n')) {
					if (newLineMarkers) {
						if (b == '\r') {
							sb.append("\\r"); //$NON-NLS-1$
						} else {
							sb.append("\\n"); //$NON-NLS-1$
						}
					} else {
						sb.append((char) b);
					}
				} else if (b == 0x7F || b < ' ') {
					sb.append("\\x"); //$NON-NLS-1$
					sb.append(NioSocksService.toHexaString(b));
				} else {
					if (b == '\\') {
						sb.append("\\\\"); //$NON-NLS-1$
					} else {
						sb.append((char) b);
					}
				}
			}
			return sb.toString();
		}
		return new String();
	}

	/**
	 * Maps 0 to 15 to a hex digit: 11 gives '0' + 11 = ';', past '9', so it is shifted by 'a' -
	 * '9' - 1 = 39 to 'b'.
	 */
	private static char toLowercaseHexaValue(int v) {
		char ret = (char) v;
		ret += '0';
		if (ret > '9') {
			ret += 'a' - '9' - 1;
		}
		return ret;
	}

	/**
	 * Two lowercase hex digits, high nibble first; masking after the shift drops the sign
	 * extension of negative bytes.
	 */
	public static char[] toHexaString(byte b) {
		char[] ret = new char[2];
		ret[0] = toLowercaseHexaValue((b >> 4) & 0xF);
		ret[1] = toLowercaseHexaValue(b & 0xF);
		return ret;
	}

	/**
	 * Lets network reads accumulate behind unconsumed bytes. Appending compacts the buffer, so
	 * positions shift; handlers set their mark at the start of each parse, after the append.
	 */
	private class AppendableByteArrayInputStream extends ByteArrayInputStream {
		public AppendableByteArrayInputStream(byte buf[]) {
			super(buf);
		}

		public void appendData(byte[] data) {
			appendData(data, 0, data.length);
		}

		public void appendData(byte[] data, int offset, int length) {
			// 3 unread bytes at pos 7 of count 10 plus 5 new bytes give a new 8-byte array holding
			// the 3 then the 5. With nothing unread, a whole array is adopted as the buffer
			// without copying.
			if (available() > 0) {
				byte[] old = buf;
				buf = new byte[count - pos + length];
				System.arraycopy(old, pos, buf, 0, count - pos);
				System.arraycopy(data, offset, buf, count - pos, length);
			} else if (offset == 0 && data.length == length) {
				buf = data;
			} else {
				buf = new byte[length];
				System.arraycopy(data, offset, buf, 0, length);
			}
			pos = 0;
			count = buf.length;
		}
	}
}
