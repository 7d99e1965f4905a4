/*
 * Relays one accepted client connection to a target server on a thread of its own, records the
 * traffic, and can end TLS separately on each side to see the plaintext. The selector thread calls
 * onReadable and onConnectable, which set flags under this object's lock and wake run(). run()
 * then reads into the per-side appendable buffers and dispatches on ClientState and ServerState.
 * Subclasses perform the proxy handshake and call establishServerConnection. When the first client
 * bytes look like a TLS record, the server handshake runs first and the client handshake follows
 * it with the negotiated protocol. Bytes that arrive before the other side is ready wait in
 * pendingClientRequest or pendingServerData until a state change flushes them.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio;

import com.ibm.rational.test.lt.recorder.proxy.h2.ConnectionSettings;
import com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.Way;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.filter.IDestinationFilter;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector.URLUtils;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl.ClientHelloParser;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams.HttpRequestModifierOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams.HttpResponseModifierOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

public abstract class NioService implements Runnable, INioListener, IConnectionContext {
	/**
	 * Counts the services created in this JVM; it is used only to give each service thread a
	 * distinct name suffix.
	 */
	private static int services = 0;

	// Owner objects
	protected NioProxyAcceptThread nioProxyAcceptThread;
	protected IProxy proxy;	
	/**
	 * Changed only through setClientState. The value decides which handler receives buffered
	 * client bytes in run().
	 */
	private ClientState currentClientState;
	private ServerState currentServerState;
	/**
	 * Any handler can set this; run() checks it after each pass and then closes both channels in
	 * its finally block.
	 */
	protected boolean finished;

	// Variables for client operations
	protected SocketChannel clientSocketChannel;
	private IXOutputStream clientOutputStream;
	protected AppendableByteArrayInputStream clientInputStream;
	/**
	 * Set by onReadable on the selector thread and cleared by testAndResetClientReadReady, both
	 * under this object's lock.
	 */
	private boolean clientReadReady;
	/**
	 * Taken when the selector reports the client readable; it becomes the start timestamp of
	 * client data forwarded to the server.
	 */
	private long clientReadTimestamp;
	/**
	 * Replaced after every read, because read() registers the channel for OP_READ again; a null
	 * value means that registration failed.
	 */
	private NioProxyAcceptThread.SelectParticipant selectParticipantClient;

	// Variables for server operations
	private NioProxyAcceptThread.SelectParticipant selectParticipantServer;

    /**
     * A 16 KiB buffer allocated on first use and shared by both directions; only the thread
     * running run() calls read().
     */
    private ByteBuffer readByteBuffer;
	protected NioProxyRecorder recorder;
	/**
	 * The plain recorded connection. securedConnectionKey is the TLS layer opened on top of it
	 * once the server handshake succeeds.
	 */
	private IRecordedLiveConnection connectionKey;
	private IRecordedLiveConnection securedConnectionKey;

	/**
	 * Set when either handshake starts. It is cleared only when the client handshake throws an
	 * SSLException, which switches the client back to a plain relay.
	 */
	private boolean sslMode;
	/**
	 * Faces the client, with the proxy acting as the TLS server; sslClientEngine faces the real
	 * server.
	 */
	private NioSSLServerEngine sslServerEngine;
	private NioSSLClientEngine sslClientEngine;

	private String serviceName;
	// Needed when connecting the server, even if not the current (TCP) serverSocketChannel
	private InetAddress serverAddress;
	/**
	 * May be replaced by the SNI host name taken from the client's ClientHello before the server
	 * handshake starts.
	 */
	private String serverHost;
	private int serverPort;
	
	// Helper fields, used when switching on or off SSL modes.
	private ByteArrayOutputStream pendingClientRequest;
	private ByteArrayOutputStream pendingServerData;

	// SocketChannel used to talk to the real server we're acting on.
	// This SocketChannel can change only once for an accepted connection.
	private SocketChannel serverSocketChannel;
	private IXOutputStream serverOutputStream;
	private AppendableByteArrayInputStream serverInputStream;
	/**
	 * Set either by onConnectable or directly by connectServer when connect() completes at once.
	 */
	private boolean serverConnectReady;
	private boolean serverReadReady;	
	/**
	 * These timestamps mark when the connect and the TLS handshake began and ended; the recorder
	 * receives them when connections are opened.
	 */
	private long serverConnectInitiatedTimestamp;
	private long serverConnectTimestamp;
	private long serverHandshakeInitiatedTimestamp;
	private long serverReadTimestamp;
	/**
	 * Decided by the destination filter. Only when it is true does onConnectReady move the client
	 * to AwaitingFirstData, where TLS detection and interception happen.
	 */
	private boolean shouldRecord;
	private IConnectionSettings connectionSettings;

	// ALPN protocols for nextProtocolNegociation
	private List<String> alpnProtocols;	
	// Trigger to use SNI while connecting SSL
	private boolean useSni;
	
	// Used to detect a failed SNI connection and retry without SNI.
	private boolean handshakeRetrying;
		
	/**
	 * Starts the service thread before returning, so run() may begin before a subclass constructor
	 * finishes. run() therefore builds its buffers and states itself.
	 */
	public NioService(NioProxyAcceptThread nioProxyAcceptThread, IProxy proxy, SocketChannel clientSocketChannel) {
		super();
		this.nioProxyAcceptThread= nioProxyAcceptThread;
		this.connectionSettings=new ConnectionSettings();
		this.alpnProtocols = new ArrayList<String>();
		this.handshakeRetrying=false;
		this.useSni=true;
		this.recorder= nioProxyAcceptThread.getRecorder();
		this.proxy= proxy;
		this.clientSocketChannel= clientSocketChannel;
		this.clientOutputStream = null; // will be created when the connection with the server will be realized
		Thread thread= new Thread(this);
		// The name has the form "RPT NioService-#n", where n comes from the static counter.
		this.serviceName= "RPT " + NioService.class.getSimpleName() + "-#" + (++NioService.services);
		thread.setName(this.serviceName);
		thread.start();
	}

	/**
	 * Check the opening handshake, implemented by subclasses
	 * Old style SOCKS4/5 vs new HTTP Proxy CONNECT method  
	 * @throws IOException
	 */
	protected abstract void initialNegotiation() throws IOException;
	
	/**
	 * Called when the server connect fails while the client is still in InitialNegotiation.
	 */
	protected abstract void rejectConnection() throws IOException;
	
	/**
	 * Sends the proxy-level success reply to the client. A true result means client data is
	 * already buffered, and onConnectReady then sets clientReadReady so that data is handled on
	 * the next pass.
	 */
	protected abstract boolean grantConnection() throws IOException;
	
	/**
	 * Receives plaintext from the server with check set to true. A true result moves the client
	 * back to AwaitingFirstData, so its next bytes are tested for a ClientHello.
	 */
	protected abstract boolean checkSecureTrigger(byte[] data, boolean check);

	/**
	 * Returns the address that connect() actually uses; it can differ from the logical server
	 * address, host and port that are passed in.
	 */
	protected abstract InetSocketAddress getPhysicalAddress(InetAddress serverAddress, String host, int i);

	/**
	 * Called from onConnectReady with the channel once its connect has finished.
	 */
	protected abstract void checkSocksOnTheRoute(SocketChannel serverSocketChannel, String host, int i) throws IOException ;

	/**
	 * count tallies the passes woken by client reads, server connects and server reads, in that
	 * order; the totals are printed at exit.
	 */
	public void run() {
		long[] count = new long[3];
		try {
			clientInputStream= new AppendableByteArrayInputStream(new byte[0]);
			pendingClientRequest = new ByteArrayOutputStream();
			pendingServerData = new ByteArrayOutputStream();
			currentClientState = ClientState.InitialNegotiation;
			currentServerState = ServerState.Start;
			// Registers the client for reads. A null participant means registration failed, so the
			// loop never runs and the finally block cleans up.
			selectParticipantClient = nioProxyAcceptThread.addClient(this, clientSocketChannel, SelectionKey.OP_READ);
			finished=(selectParticipantClient == null);
			while (!finished) {
				try {
					synchronized (this) {
						// The wait ends on notify from onReadable or onConnectable, or after 2
						// seconds, so the loop checks finished again even when no event arrives.
						if (!clientReadReady && !serverConnectReady && !serverReadReady) {
							wait(2000);
						} else {
							// When several flags are set, the pass is counted under the first of
							// client read, server connect, server read.
							count[clientReadReady ? 0 : (serverConnectReady ? 1 : 2)]++;
						}
					}

					if(testAndResetClientReadReady()) {
						// read() appends the new bytes to the bytes left unconsumed by earlier
						// passes, so each handler sees everything still pending.
						selectParticipantClient = read(clientSocketChannel, clientInputStream);
						if(clientInputStream.available() > 0) {
							switch (currentClientState) {
							case InitialNegotiation:
								initialNegotiation();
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
							default:
								break;
							}
						}
					}
					// Connect readiness is honoured only in the Start state. continue skips the
					// server read on this pass because onConnectReady has just registered the
					// channel for reads.
					if(currentServerState.equals(ServerState.Start) && testAndResetServerConnectReady()) {
						// Connection has just finished.
						onConnectReady();
						continue;
					}

					if(testAndResetServerReadReady()) {
						// The selector thread may overwrite serverReadTimestamp during read(), so
						// it is copied first.
						long timestamp = serverReadTimestamp;
						selectParticipantServer = read(serverSocketChannel, serverInputStream);
						if(serverInputStream.available() > 0) {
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
							default:
								break;
							}
						}
					}
				} catch (InterruptedException e) {
					finished = true;
				}
			}
		} catch(Throwable t) {
			Tracer.trace(3, "Throwable on "+ (serverAddress == null ? "null server address" : serverAddress.getHostAddress()) + ":" + serverPort);
			Tracer.trace(t);
		} finally {
			Tracer.trace(1, "Service exiting...");
			// The server side closes first so the connection close is recorded before the client
			// channel goes away.
			closeAndRecordCloseServerSocketChannel();
			closeClientSocketChannel();
			if(serverAddress != null) recorder.printCpuTime(count[0] + " " + count[1] + " " + count[2] + " " + serverAddress.getHostAddress() +":"+ serverPort);
		}
	}

	private void setClientState(ClientState  newClientState) {
		if (Tracer.debug) Tracer.trace(0, "setClientState from "+currentClientState + " to " + newClientState);
		currentClientState = newClientState;
	}
	
	protected void setServerState(ServerState newServerState) {
		if (Tracer.debug) Tracer.trace(0, "setServerState from "+currentServerState + " to " + newServerState);
		currentServerState = newServerState;
	}
	
		
	/**
	 * The test and the reset happen under the same lock that onReadable uses, so a readiness
	 * signal arriving between them is not lost.
	 */
	private synchronized boolean testAndResetClientReadReady() {
		if(this.clientReadReady) {this.clientReadReady = false;return true;}
		return false;
	}

	private synchronized boolean testAndResetServerConnectReady() {
		if(this.serverConnectReady) {this.serverConnectReady = false;return true;}
		return false;
	}

	private synchronized boolean testAndResetServerReadReady() {
		if(this.serverReadReady) {this.serverReadReady = false;return true;}
		return false;
	}

	/**
	 * Handles the first client payload after the connection was granted with recording on. TLS
	 * input gives an SNI host and ALPN list to the server handshake. Other input builds both
	 * output streams and is forwarded as plaintext.
	 */
	private void onFirstClientData() throws IOException {
		if (shouldGoToSSL()) {
			// ClientHello message is sufficient to start the SSL handshake against the server 
			// side. The handshake against the client side will be done when the 
			// Finished message from the server side is received.
			String extractedHostName = null;
			ClientHelloParser chs = parseClientHello();
			if(chs!=null){
				extractedHostName = chs.getHostname();
				this.alpnProtocols = chs.getAlpnProtocols();
			}
			if (extractedHostName!= null) {
				this.serverHost = extractedHostName;
				Tracer.trace(0, "Using server hostname: " 
									+ extractedHostName
									+ " extracted from ClientHello message");
			} else {
				Tracer.trace(0, "ClientHello message sounded like not containing SNI extension");
				this.useSni = false;
			}
			this.startServerHandshake();
		}

		// startServerHandshake sets sslMode, so only plaintext traffic reaches this branch.
		// reset() rewinds to the mark set while the first byte was peeked, so onClientData
		// forwards the whole payload.
		if (!finished && !sslMode) {
			this.createServerOutputStream();
			this.createClientOutputStream();
			setClientState(ClientState.Connected);
			clientInputStream.reset();
			onClientData();
		}
	}

	/**
	 * Copies all buffered client bytes without consuming them; the finally block rewinds to the
	 * mark. Returns null when fewer bytes than available() are read. The bytes stay buffered for
	 * the client-side engine later.
	 */
	private ClientHelloParser parseClientHello() {
		clientInputStream.mark(0);
		try {
			int size = clientInputStream.available();
            byte[] clientHello = new byte[size];
            int k=clientInputStream.read(clientHello, 0, size);
            if(k!=size){
            	return null;
            }
            return new ClientHelloParser(clientHello);
		} finally {
			clientInputStream.reset();
		}
	}

	/**
	 * Peeks at the first buffered byte and rewinds. It is called only when available() is
	 * positive, so read() does not return -1 here.
	 */
	private boolean shouldGoToSSL() {
		clientInputStream.mark(0);
		int value = clientInputStream.read();
		if (Tracer.debugData) {
			Tracer.trace(0,
			    "onFirstClientData: [finished=" + finished + "]" + "; first byte is " +
			    toString(new byte[] {(byte) value}, false));
		}
		clientInputStream.reset();
		// For example, a first byte of 0x16 selects the TLS path, while an HTTP request starting
		// with 'G' (0x47) stays plaintext.
		if ((value == 0x80) || ((value >= 0x14) && (value <= 0x17))) {
			return true;
		}
		return false;
	}


	/**
	 * Runs after the server handshake has succeeded. It builds the client-facing engine with the
	 * protocol the server selected, then feeds it the ClientHello that is still buffered.
	 */
	protected void startClientHandshake() {
		this.sslMode = true;
		setClientState(ClientState.SSLClientHandshaking);
		//Build the SocksSSLServerEngine
		try {
			// sslClientEngine must already exist here, which holds because this is reached only
			// from a successful server handshake.
			this.sslServerEngine = new NioSSLServerEngine(proxy,this.serverAddress.getHostAddress(), this.serverHost, this.serverPort, this.sslClientEngine.getSelectedProtocol(),true);
			if(Tracer.debug) Tracer.trace(1, "Client-hello message length: " + clientInputStream.available());			
			onClientSSLHandshakeData();
		} catch (Exception e) {
			Tracer.trace(e);
			finished=true;
		}
	}

	
	/**
	 * Feeds every buffered client byte to the client-facing engine and takes one unwrap step. The
	 * resulting status decides what is written back to the client and how far the input stream
	 * advances.
	 */
	private void onClientSSLHandshakeData() throws IOException {
		try {
			int clientAvailable = clientInputStream.available();
			clientInputStream.mark(0);
			
			// put network data into the SSL engine
			this.sslServerEngine.putNetData(clientInputStream);
			// These are the bytes the engine did not take from the stream; the needsMoreInput case
			// uses them to compute how much was consumed.
			int remainingInStream =  clientInputStream.available();
			
			NioAbstractSSLEngine.SocksSSLStatus sslStatus = sslServerEngine.unwrap();
			Tracer.trace(0,"server engine unwrap() returned " + sslStatus.name());
			switch (sslStatus) {
				// Application data that came with the final handshake flight waits in
				// pendingClientRequest. Execution falls through into handshakeSuccess because this
				// case has no break.
				case applicationDataReady:{
					byte[] b = sslServerEngine.getApplicationData();
					Tracer.trace(0,"Pushing " + b.length + " bytes for later - 1" + ", serverState: " + currentServerState);
					pendingClientRequest.write(b);
				}
				// then proceeds as for a finished handshake
				case handshakeSuccess:{
					// Everything is done : the handshake is finished we protect the output to the client
					this.write(clientSocketChannel, sslServerEngine.getHandshakeNetData());
					// At this step "selectedProtocol" is necessary if we want to use NPN/ALPN
					this.createClientOutputStream();
					setClientState(ClientState.Encrypted);
					// Server bytes that arrived while the client handshake was running are flushed
					// now through the encrypting client stream.
					if (pendingServerData.size() > 0){
						Tracer.trace(1, "Flushing pending server data to client: " + pendingServerData.size() + " bytes");
						byte[] data = pendingServerData.toByteArray();
						pendingServerData.reset();
						clientOutputStream.write(serverReadTimestamp, data);
					}
					if(sslServerEngine.getRemainingNetData()>0) {
						// this will happen when the server disconnects right after its Finished message, which can
						// lead to the w3Client calling close() on the output stream; the close_notify of the 
						// SSL protocol will be pushed to the output stream along the Finished message, and we must
						// treat it at once because there will be no more activity on the clientInputStream.
						clientInputStream.reset();
						// Rewinds and skips past the handshake bytes. For example, 100 bytes
						// available with 31 left in the engine skips 69, so the 31 bytes are
						// decrypted as application records.
						clientInputStream.skip(clientAvailable - sslServerEngine.getRemainingNetData());
						onEncryptedClientData();
					}
					// If the server side is already encrypted, the client request held back during
					// the handshake can be sent now.
					if(currentServerState==ServerState.Encrypted){
						this.sendServerRequestIfAny();
					}
					// Sends any handshake bytes produced by the steps above; write() ignores an
					// empty array.
					this.write(clientSocketChannel, sslServerEngine.getHandshakeNetData());
				}break;
				case stillHandshaking:
					break;
				case needsSendOutput:
					this.write(clientSocketChannel, sslServerEngine.getHandshakeNetData());
					break;	
				case needsMoreInput:
					clientInputStream.reset();
					// For example, 50 bytes available, 10 not taken by the engine and 15 left
					// inside it give 25 consumed. The stream keeps 25 bytes for the next attempt.
					int consumed = clientAvailable - sslServerEngine.getRemainingNetData() - remainingInStream;
					Tracer.trace(0,
							"Client SSL Handshake: " +
							"consumed: " + consumed + " " +
							"clientAvailable: " + clientAvailable + " " +
							"sslServerEngine.getRemainingNetData(): " + sslServerEngine.getRemainingNetData() + " " +
							"remainingInStream: " + remainingInStream
							);
					if(consumed>0){
						clientInputStream.skip(consumed);
					}
					// Bytes the engine could not take in one call are offered again at once,
					// because no new read event may come for them.
					if(remainingInStream > 0){
						// we must process data as soon as available 
						onClientSSLHandshakeData();
					}
					break;
				case closed:
					this.finished=true;
					break;
				default:
					break;
			} 
		} catch (javax.net.ssl.SSLException e) {    
			// We miss correct exception here
			// The client has failed during client certificate authentication
			sslMode = false;
			// A failed client handshake turns the client side into a plain relay. Unless the
			// message mentions bad_certificate, the raw bytes are rewound and forwarded as they
			// are.
			setClientState(ClientState.Connected);
			if(Tracer.debug) Tracer.trace(1, e.getMessage()); 
			if( ! e.getMessage().contains("bad_certificate")) {
				clientInputStream.reset();
				Tracer.trace(e);
				onClientData();
			}
		} 
	}

	
	/**
	 * Drains every buffered client byte. The bytes go to the server only while the server is
	 * plainly Connected; otherwise they wait in pendingClientRequest.
	 */
	protected void onClientData() throws IOException {
		byte[] data=new byte[this.clientInputStream.available()];
		this.clientInputStream.read(data);
		if(data.length > 0) {
			if (Tracer.debugData) {
			    Tracer.trace(
					0,
					"onClientData: [finished=" + finished + "]<< len: " + data.length + "\n" +
					toString(data, true) + ">>");
			}

			if (currentServerState == ServerState.Connected) {
				serverOutputStream.write(clientReadTimestamp,data);
			} else {
				Tracer.trace(0,"Pushing " + data.length + " bytes for later - 2");
				pendingClientRequest.write(data);
			}						
		}
	}


	/**
	 * Calls decrypt until it reports nothing more to do, then forwards the plaintext only when a
	 * secured connection is recorded and the server side is Encrypted. If decrypt moved the client
	 * back to handshaking, the handshake handler continues.
	 */
	private void onEncryptedClientData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (this.decrypt(sslServerEngine, clientInputStream, baos)) {};
		byte[] data = baos.toByteArray();
		if (data.length > 0) {
			if (Tracer.debugData) {
			    Tracer.trace(
					0,
					"onEncryptedClientData: [finished=" + finished + "] << len: " + data.length + "\n" +
					toString(data,true) + ">>");
			}

			if (securedConnectionKey != null && currentServerState == ServerState.Encrypted){
				serverOutputStream.write(clientReadTimestamp,data);
			} else {
				Tracer.trace(0,"Pushing " + data.length + " bytes for later - 3");
				pendingClientRequest.write(data);
			}				
		}
		if (currentClientState.equals(ClientState.SSLClientHandshaking)) {
			this.onClientSSLHandshakeData();
		}
	}

	/**
	 * Called by subclasses once the target is known. The destination filter is asked with https
	 * false. A true result only means a channel was opened; the connect may finish later through
	 * onConnectable.
	 */
	protected boolean establishServerConnection(InetAddress serverAddress, String host, int port) {
		this.serverAddress = serverAddress;
		this.serverHost = host;
		this.serverPort = port;
		Tracer.trace(1,"Server host: " + host + " [" + serverAddress + "]");
		IDestinationFilter filter = nioProxyAcceptThread.getProxyOptions().getDestinationFilter();
		shouldRecord = filter.shouldRecord(host, port, false /* not https */);
		
		connectServer();
		if (this.serverSocketChannel != null) {
			// Connection may be made here or later, depending on whether
			// connect() completed immediately of not.
			return true;
		} else {
			return false;
		}
	}
	
	private void connectServer(){
		// Let's not try to connect to ourself ...
		if (this.serverAddress.isLoopbackAddress() && this.serverPort == nioProxyAcceptThread.getProxyPort()) {
			Tracer.trace(3,"Seen an attempt to auto-connect to the socks proxy");
		}else {
			try {
				this.serverSocketChannel = SocketChannel.open();
				this.serverSocketChannel.configureBlocking(false);
				// Initiate connect to the server we're asking for
				this.serverConnectInitiatedTimestamp = nioProxyAcceptThread.getCurrentTime();
				// The connect is non-blocking. An immediate success sets the ready flag directly,
				// because run() checks the flag on its next pass without needing a notify.
				if (this.serverSocketChannel.connect(this.getPhysicalAddress(serverAddress, serverHost, serverPort))) {
					// Deep inside, the JDK really connects to the server immediately !
					this.serverConnectReady = true;
					this.serverConnectTimestamp = nioProxyAcceptThread.getCurrentTime();
					if(Tracer.debug) Tracer.trace(0,"Connect initiated and realized on " + serverHost);
				} else {
					// Otherwise the channel waits for OP_CONNECT on the selector, and a null
					// participant ends the service.
					this.selectParticipantServer = nioProxyAcceptThread.addClient(this, this.serverSocketChannel, SelectionKey.OP_CONNECT);
					finished = selectParticipantServer == null;
					if(Tracer.debug) Tracer.trace(0,"Connect initiated on " + serverHost);
				}
			} catch (IOException e) {
				if (this.serverSocketChannel != null) {
					try {
						this.serverSocketChannel.close();
					} catch (IOException ignored) {
					}
				}
				// Any IOException leaves the channel null, which the caller treats as a failed
				// connection.
				this.serverSocketChannel = null;
				Tracer.trace(3,"Cannot connect to server " + serverHost);
			}
		}		
	}
	
	/**
	 * Completes the connect. A failure during InitialNegotiation is rejected to the client and any
	 * other state ends the service. On success it grants the proxy request, opens the recorded
	 * connection, registers for reads and sends anything waiting.
	 */
	private void onConnectReady() throws IOException {
		try {
			this.serverSocketChannel.finishConnect();
		}catch (IOException e){
			Tracer.trace(e);
			switch (currentClientState) {
				case InitialNegotiation:
					this.rejectConnection();
				break;
				default:
					Tracer.trace(3,"Wrong client state on server connect ready: " + currentClientState.name());
					finished=true;
				break;
			}
			return;
		}
		
		
		switch(currentClientState){
			case InitialNegotiation:
			case Connected:{
				boolean dataAlreadyAvailable = grantConnection();
				if (currentClientState != ClientState.Connected) { // only switch to connected after the above reply has been sent if it was not connected already
					// Recording sends the client to AwaitingFirstData so its first bytes can be
					// tested for TLS; without recording the traffic is relayed as plaintext.
					setClientState(shouldRecord? ClientState.AwaitingFirstData : ClientState.Connected);
				}
				if (dataAlreadyAvailable) {
					// The data the grant reported as already buffered is handled on the next loop
					// pass without waiting for a new read event.
					this.clientReadReady = true;
				}
			}break;
			// This state is reached when the connect is retried without SNI, because the client
			// handshake had not started yet.
			case AwaitingFirstData:
			break;
			default:
				Tracer.trace(3,"Wrong client state on server connect ready: " + currentClientState.name());
				finished=true;
				return;
		}

		setServerState(ServerState.Connected);
		createServerOutputStream();		

		// Verifies on the route there is no other socks to
		// call the class overriding this method
		checkSocksOnTheRoute(this.serverSocketChannel, this.serverHost, this.serverPort);
		if (Tracer.debug) Tracer.trace(0, "Connect to server finished");
		if (shouldRecord) {
			int remotePort = clientSocketChannel.socket().getPort();
			// -1 means there is no mapping for the port, so the observed client port is recorded.
			int actualRemotePort = nioProxyAcceptThread.getActualRemotePort(remotePort);
			if (actualRemotePort == -1 ) {
				actualRemotePort = remotePort;					
			}
			connectionKey = recorder.openSimpleConnection(
					serverConnectInitiatedTimestamp,
					serverConnectTimestamp,
					this.serverHost,
					this.serverPort,
					clientSocketChannel.socket().getInetAddress().getHostAddress(), 
					actualRemotePort); 
		}
		// A fresh buffer means bytes from an earlier channel, dropped during an SNI retry, are
		// never mixed with the new connection.
		this.serverInputStream = new AppendableByteArrayInputStream(new byte[0]);
		this.selectParticipantServer = nioProxyAcceptThread.addClient(this, serverSocketChannel, SelectionKey.OP_READ);
		this.finished = (this.selectParticipantServer == null);
		
		switch (currentClientState) {
			case AwaitingFirstData:
				// After a retry without SNI the server handshake restarts at once, because the
				// ClientHello has already been parsed. Otherwise the code waits for the client's
				// first data.
				if(this.handshakeRetrying) {
					this.startServerHandshake();
				}
			break;
			case Connected:
			case Encrypted:
				this.sendServerRequestIfAny();
			break;
			default:
			break;
		}
		
	}

	/**
	 * In TLS mode with no server engine yet, the server handshake starts first. Any waiting client
	 * bytes then go through serverOutputStream.
	 */
	private void sendServerRequestIfAny() throws IOException {
		
		if(this.sslMode && this.sslClientEngine == null){
			this.startServerHandshake();
		}

		if (pendingClientRequest.size() > 0){
			Tracer.trace(1, "Flushing pending client request to server: " + pendingClientRequest.size() + " bytes");
			byte[] data = pendingClientRequest.toByteArray();
			pendingClientRequest.reset();
			serverOutputStream.write(clientReadTimestamp,data);
		}
	}
	
	protected void startServerHandshake() {
		try {
			this.sslMode = true;
			// The engine receives the ALPN list and SNI flag taken from the client's ClientHello,
			// or the defaults set in the constructor.
			this.sslClientEngine = new NioSSLClientEngine(proxy, this.serverAddress.getHostAddress(),this.serverHost, this.serverPort, this.alpnProtocols, this.useSni);
			this.setServerState(ServerState.SSLServerHandshaking);
			this.sslClientEngine.sslEngine.beginHandshake();
			// Any status other than needsSendOutput after the first wrap ends the service, because
			// there is no ClientHello to send.
			NioAbstractSSLEngine.SocksSSLStatus sslStatus = this.sslClientEngine.wrap();
			
			switch(sslStatus){
				case needsSendOutput:{
					serverHandshakeInitiatedTimestamp = nioProxyAcceptThread.getCurrentTime();
					byte[] handshakeNetData = this.sslClientEngine.getHandshakeNetData();
					if(Tracer.debug) Tracer.trace(1, "Client-hello sent to server: " + handshakeNetData.length + " bytes");
					write(this.serverSocketChannel, handshakeNetData);
				} break;
				default:{
					this.finished = true;
				}						                            
			}
		} catch (Exception e) {
			Tracer.trace(e);
			this.finished=true;
		}
		
	}	
	
	/**
	 * Mirrors the client-side handler for the server engine. Success records the secure connection
	 * once, sends the Finished flight, makes the server stream encrypt, starts the client
	 * handshake and flushes waiting client data.
	 */
	private void onServerSSLHandshakeData(long timestamp) throws IOException {
		try{
			int serverAvailable = serverInputStream.available();
			serverInputStream.mark(0);
			int remainingInStream;
			// put network data into the SSL engine
			this.sslClientEngine.putNetData(serverInputStream);
			remainingInStream = serverInputStream.available();
			NioAbstractSSLEngine.SocksSSLStatus sslStatus = this.sslClientEngine.unwrap();
			Tracer.trace(0,"client engine " + "unwrap() returned " + sslStatus.name());
			switch (sslStatus) {
				case handshakeSuccess:{
					if(this.securedConnectionKey==null){
						// A session that ended as SSLv3 is recorded as not having used SNI.
						if(this.sslClientEngine.sslEngine.getSession().getProtocol().equals("SSLv3")) {
							this.useSni=false;
						}
						// commit the SSL connection here and handle SNI failure if necessary
						securedConnectionKey = this.recorder.openSecureConnection(
								serverHandshakeInitiatedTimestamp, 
								timestamp, connectionKey,
								this.sslClientEngine.sslEngine.getSession().getCipherSuite(),
								this.sslClientEngine.sslEngine.getSession().getProtocol(),
								this.sslClientEngine.getServerCertificateChain(),
								this.sslClientEngine.getServerAuthType(),
								this.sslClientEngine.getSelectedProtocol()
								,useSni
								);
					}
					// Finish the SSL handshake against the server
					this.write(this.serverSocketChannel, sslClientEngine.getHandshakeNetData());
					this.createServerOutputStream();		
					this.setServerState(ServerState.Encrypted);
	
					// The client handshake starts only from the state the client waits in:
					// AwaitingFirstData when recording, otherwise Connected.
					if (currentClientState == (this.shouldRecord ? ClientState.AwaitingFirstData : ClientState.Connected)) {
						// Starts the handshake against the client without outgoing a Finished message.
						this.startClientHandshake();
					}
					
					if(sslClientEngine.getRemainingNetData()>0) {
						// this will happen when the server disconnects right after its Finished message, which can
						// lead to the w3Client calling close() on the output stream; the close_notify of the 
						// SSL protocol will be pushed to the output stream along the Finished message, and we must
						// treat it at once because there will be no more activity on the serverInputStream.
						serverInputStream.reset();
						// Rewinds and skips past the consumed handshake bytes, so data left in the
						// engine is decrypted now instead of waiting for a read that may never
						// come.
						serverInputStream.skip(serverAvailable - sslClientEngine.getRemainingNetData());
						onEncryptedServerData(timestamp);
					}
					
					if (pendingClientRequest.size() > 0){
						Tracer.trace(1, "Flushing pending client request to server: " + pendingClientRequest.size() + " bytes");
						byte[] data = pendingClientRequest.toByteArray();
						pendingClientRequest.reset();
						serverOutputStream.write(clientReadTimestamp,data);
					}	
				}break;
				case stillHandshaking:
					break;
				case needsSendOutput:
					this.write(this.serverSocketChannel, sslClientEngine.getHandshakeNetData());
					break;
				case needsMoreInput:
					serverInputStream.reset();
					// Same bookkeeping as on the client side: available bytes minus those left in
					// the engine minus those not taken gives the bytes to skip.
					int consumed = serverAvailable - sslClientEngine.getRemainingNetData() - remainingInStream;
					Tracer.trace(0,
							"Server SSL Handshake: " +
							" consumed: " + consumed + " " +
							"serverAvailable: " + serverAvailable + " " +
							"sslClientEngine.getRemainingNetData(): " + sslClientEngine.getRemainingNetData() + " " +
							"remainingInStream: " + remainingInStream
							);
					if(consumed>0){
						serverInputStream.skip(consumed);
					}
					if(remainingInStream > 0){
						// we must process data as soon as available 
						onServerSSLHandshakeData(timestamp);
					}
					break;
				case closed:
					finished=true;
					break;
				default:
					break;
			}
		}catch(javax.net.ssl.SSLException e) {
			/*
			 * Exit if the SNI has not failed or we are already retried the connection without it.
			 */
			Tracer.trace(e);
			if(e.getLocalizedMessage().contains("unrecognized_name")){
				if(!this.handshakeRetrying){
					this.handshakeRetrying=true;
					this.useSni=false;
					// On the first unrecognized_name failure the code records the close, returns
					// to Start and clears stale readiness flags. It then reconnects with SNI off,
					// and onConnectReady restarts the handshake because handshakeRetrying is set.
					// A second failure ends the service.
					closeAndRecordCloseServerSocketChannel();
					setServerState(ServerState.Start);
					this.serverReadReady = false;
					this.serverConnectReady = false;
					connectServer();
				} else {
					finished=true;
				}
			} else {
				finished=true;
			}
		}
	}
	
	/**
	 * Drains the server bytes and sends them to the client stream, or into pendingServerData while
	 * no client stream exists. If the server speaks first while the client is in
	 * AwaitingFirstData, the client is set to Connected and TLS detection is skipped.
	 */
	private void onServerData(long timestamp) throws IOException {
		byte[] data=new byte[this.serverInputStream.available()];
		this.serverInputStream.read(data);
		if(data.length > 0) {
			if (Tracer.debugData) {
			    Tracer.trace(
					0,
					"onServerData: [finished=" + finished + "<<" +
					" len: " + data.length + "\n" +
					toString(data, true) + ">>");
			}
			if (this.currentClientState.equals(ClientState.AwaitingFirstData)) { // wait in case of peeked data
				this.setClientState(ClientState.Connected);
			}
			if(this.clientOutputStream!=null){
					this.clientOutputStream.write(timestamp,data, 0, data.length);
			}else{
				pendingServerData.write(data);
			}
			// A subclass trigger in the server's plaintext reply arms TLS detection for the
			// client's next bytes.
			if(this.shouldRecord && checkSecureTrigger(data, true)) {
				if(Tracer.debug) Tracer.trace(1, "Got secure trigger; upgrading client and server to SSL...");
				this.setClientState(ClientState.AwaitingFirstData);  // with serverState already ServerState.Connected, received client data are supposed to contain the ClientHello 
			}
		}
	}
	
	/**
	 * Decrypts every complete record from the server and passes the plaintext to the client, or
	 * keeps it in pendingServerData while no client stream exists.
	 */
	private void onEncryptedServerData(long timestamp) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (this.decrypt(sslClientEngine, serverInputStream, baos)) {};
		byte[] data = baos.toByteArray();	
		if(data.length > 0) {
			if (Tracer.debugData) {
			    Tracer.trace(
					0,
					"onEncryptedServerData: [finished=" + finished + "] << len: " + data.length + "\n" +
					toString(data,true) + ">>");
			}
			if(this.clientOutputStream!=null){
				this.clientOutputStream.write(timestamp,data, 0, data.length);
			} else{
				pendingServerData.write(data);
			}
		}
	}
	
	/**
	 * Check if a byte array ends with a trigger byte array.
	 * @param data
	 * @param trigger
	 * @return
	 */
	protected boolean endsWith(byte[] data, byte[] trigger) {
		if (data.length >= trigger.length) {
			int start = data.length - trigger.length;
			for(int i=0; i<trigger.length;i++) {
				if (data[start+i] != trigger[i]) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Check if a byte array starts with a trigger byte array.
	 * @param data
	 * @param trigger
	 * @return
	 */
	protected boolean startsWith(byte[] data, byte[] trigger) {
		// Delegates with an offset of 0.
		return startsWithAt(data, 0, trigger);
	}

	/**
	 * Check if a byte array starts, at a given offset, with a trigger byte
	 * array.
	 * @param data
	 * @param offset
	 * @param trigger
	 * @return
	 */
	protected boolean startsWithAt(byte[] data, int offset, byte[] trigger) {
		// When the offset leaves fewer bytes than the trigger's length, for example an offset past
		// the end, the method returns false without touching the arrays.
		if (data.length - offset >= trigger.length) {
			for(int i=offset; i<offset + trigger.length; i++) {
				if (data[i] != trigger[i - offset]) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Feeds buffered bytes to the engine and takes one unwrap step, appending any plaintext to os.
	 * It then rewinds the stream to the bytes still unconsumed. It returns true only when bytes
	 * remain and another step could make progress, so callers loop until false.
	 */
	private boolean decrypt(NioAbstractSSLEngine socksSSLEngine, ByteArrayInputStream bais, OutputStream os) throws IOException {
		int remainingInStream;
		int available;
		boolean needsMoreInput = false;
		boolean localFinished = false;
        available = bais.available();
		if (available > 0) {
			bais.mark(0);
			socksSSLEngine.putNetData(bais);
			try {
				NioAbstractSSLEngine.SocksSSLStatus status = socksSSLEngine.unwrap();
                if (status == NioAbstractSSLEngine.SocksSSLStatus.applicationDataReady) {
					os.write(socksSSLEngine.getApplicationData());
				} else if (status == NioAbstractSSLEngine.SocksSSLStatus.needsMoreInput) {
					needsMoreInput = true;
				} else if (status == NioAbstractSSLEngine.SocksSSLStatus.stillHandshaking) {
					// A renegotiation seen on either engine moves that side back to its
					// handshaking state. The stream is rewound so the handshake handler can read
					// the bytes again.
					if (socksSSLEngine == sslClientEngine) {
						this.setServerState(ServerState.SSLServerHandshaking);
					} else {
						this.setClientState(ClientState.SSLClientHandshaking);
					}
					bais.reset();
				} else if (status == NioAbstractSSLEngine.SocksSSLStatus.needsSendOutput) {
					if (socksSSLEngine == sslClientEngine) {
						this.setServerState(ServerState.SSLServerHandshaking);
						this.write(serverSocketChannel, sslClientEngine.getHandshakeNetData());
					} else {
						this.setClientState(ClientState.SSLClientHandshaking);
						this.write(clientSocketChannel, sslServerEngine.getHandshakeNetData());
					}
				} else if (status == NioAbstractSSLEngine.SocksSSLStatus.closed) {
					localFinished = true;
					finished=true;
				} else {
					Tracer.trace(new Throwable(status.name()));
					localFinished = true;
					finished=true;
				}
			} catch(javax.net.ssl.SSLException e) {
				Tracer.trace(e);
				localFinished = true;
				finished=true;
			} finally {
				// Example: 300 bytes available, one 200-byte record decrypted, 100 left in the
				// engine and 0 in the stream gives 100 remaining. The stream is rewound and skips
				// 200, and the method returns true.
				remainingInStream =  bais.available() + socksSSLEngine.getRemainingNetData();
				if (Tracer.debug) Tracer.trace(0, "decrypt: " + available + " " + remainingInStream + " " + localFinished);
				if (remainingInStream > 0) {
					bais.reset();
					bais.skip(available - remainingInStream);
					return (!needsMoreInput) && (!localFinished);
				}
			}
		}
		return false;
	}

	/**
	 * The encrypting counterpart of decrypt. It feeds plaintext to wrap(), appends the network
	 * bytes to os and rewinds to the plaintext not yet taken. It returns true while more remains
	 * and no stop status was seen.
	 */
	private boolean encrypt(NioAbstractSSLEngine sslEngine, ByteArrayInputStream bais, OutputStream os) throws IOException {
		int remainingInStream;
		int available;
		boolean needsMoreInput = false;
		boolean localFinished = false;

        available = bais.available();
        
		if (available > 0) {
			bais.mark(0);
			sslEngine.putApplicationData(bais);
			try {
				NioAbstractSSLEngine.SocksSSLStatus status = sslEngine.wrap();
                if (status == NioAbstractSSLEngine.SocksSSLStatus.applicationDataReady) {
					os.write(sslEngine.getNetData());
				} else if (status == NioAbstractSSLEngine.SocksSSLStatus.needsMoreInput) {
					needsMoreInput = true;
				} else if (status == NioAbstractSSLEngine.SocksSSLStatus.closed) {
					localFinished = true;
					finished=true;
				} else {
					Tracer.trace(new Throwable(status.name()));
					localFinished = true;
					finished=true;
				}
			} catch(javax.net.ssl.SSLException e) {
				Tracer.trace(e);
				localFinished = true;
				finished=true;
			} finally {
				remainingInStream =  bais.available() +	sslEngine.getRemainingApplicationData();
				if (Tracer.debug) Tracer.trace(0, "encrypt: " + available + " " + remainingInStream + " " + localFinished);
				if (remainingInStream > 0) {
					bais.reset();
					bais.skip(available - remainingInStream);
					return (!needsMoreInput) && (!localFinished);
				}
			}
		}
		return false;
	}

	/**
	 * Reads all pending bytes in 16 KiB chunks and appends them to abais. A closed peer or an
	 * IOException sets finished. Otherwise the channel is registered for OP_READ again and the new
	 * participant returned; null is returned once finished.
	 */
	private NioProxyAcceptThread.SelectParticipant read(SocketChannel socketChannel, AppendableByteArrayInputStream abais) {
		int previouslyAvailable = abais.available();
		if(readByteBuffer==null){
			readByteBuffer=ByteBuffer.allocate(16 * 1024);
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len = 0;
		do {
			readByteBuffer.clear();
			try {
				len = socketChannel.read(readByteBuffer);
			} catch (IOException e) {
				// Connection went wrong
				finished=true;
				len = -1;
			}
			if(len == -1) {
				// Connection is closed by the remote peer
				finished=true;
			} else if(len > 0) {
				baos.write(readByteBuffer.array(), 0, len);
			}
		} while (len == readByteBuffer.capacity());
        abais.appendData(baos.toByteArray());
        
		if (Tracer.debug) {
			boolean clientSide = socketChannel == this.clientSocketChannel;
			Tracer.trace(
					0,
					"read "
							+ (clientSide ? "[client] " : "[server] ")
							+ (finished ? "closed by remote peer, with " : "")
							+ (previouslyAvailable > 0 ? "(" + previouslyAvailable + "+" + (abais.available() - previouslyAvailable)+") "  : "") + abais.available() + " bytes");
		}
        if(!finished){
			NioProxyAcceptThread.SelectParticipant selectParticipant = nioProxyAcceptThread.addClient(this, socketChannel, SelectionKey.OP_READ);
			finished = selectParticipant == null;
            return selectParticipant;
        }
		return null; // To signal client in error.
	}

	protected void write(SocketChannel socketChannel, byte[] data) throws IOException {
		write(socketChannel, data, 0, data.length);
	}

	/**
	 * Writes the whole slice to a non-blocking channel by looping over partial writes and yielding
	 * between them. A length of 0 writes nothing.
	 */
	protected void write(SocketChannel socketChannel, byte[] data, int off, int len) throws IOException {
		if (len > 0) {
			ByteBuffer buffer = ByteBuffer.wrap(data, off, len);
			int size = 0;
			// The buffer position advances with each write, so every call sends only the rest, and
			// size adds up the bytes sent so far.
			while ( (size += socketChannel.write(buffer)) < len) {
				Thread.yield();
			}
			
			if (Tracer.debug) {
				boolean clientSide = socketChannel == this.clientSocketChannel;
				if (Tracer.debugData) {
					Tracer.trace(0, "wrote "
							+ (clientSide ? "[client] " : "[server] ") + len
							+ " bytes\n" + toString(data, true));
				} else {
					Tracer.trace(0, "wrote "
							+ (clientSide ? "[client] " : "[server] ") + len
							+ " bytes");
				}
			}
		}
	}

	/////////////////////////////////////////////////////
	// Implements INioListener methods
	/////////////////////////////////////////////////////
	public synchronized void onAcceptable(SelectableChannel selectableChannel) {
		// not expected to be called
	}

	/**
	 * Called on the selector thread. Only the current server channel sets the flag; any other
	 * channel just wakes run().
	 */
	public synchronized void onConnectable(SelectableChannel selectableChannel) {
		// It is supposed we can't receive this notification on the client side before the serverSocketChannel is connected
		if(selectableChannel == this.serverSocketChannel){
			this.serverConnectReady = true;
			this.serverConnectTimestamp = nioProxyAcceptThread.getCurrentTime();
			if(Tracer.debug) Tracer.trace(0,"onConnectable [server] for [" + this.serviceName+ "]");
		}
		notify();
	}

	/**
	 * Marks which side is readable and takes the timestamp later given to the data. An unknown
	 * channel ends the service and turns recording off.
	 */
	public synchronized void onReadable(SelectableChannel selectableChannel) {
		if (selectableChannel == this.clientSocketChannel) {
			this.clientReadReady = true;
			this.clientReadTimestamp = nioProxyAcceptThread.getCurrentTime();
			if(Tracer.debug) Tracer.trace(0,"onReadable [client] for [" + this.serviceName+ "]");
		} else if (selectableChannel == this.serverSocketChannel) {
			this.serverReadReady = true;
			this.serverReadTimestamp = nioProxyAcceptThread.getCurrentTime();
			if(Tracer.debug) Tracer.trace(0,"onReadable [server] for [" + this.serviceName+ "]");
		} else {
			this.finished=true;
			shouldRecord = false;
		}
		notify();
	}



	/**
	 * Makes bytes readable for tracing. CR and LF become \r and \n when markers are asked for, and
	 * a backslash is doubled. DEL and any byte below space become \xNN. Bytes from 0x80 up are
	 * negative in Java, so 0xC3 also prints as "\xc3". A null array gives an empty string.
	 */
	public static String toString(byte[] value, boolean newLineMarkers) {
		if (value != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < value.length; i++) {
				byte b = value[i];
				if ((b == '\r') || (b == '\n')) {
					if (newLineMarkers) {
						if (b == '\r') {
							sb.append("\\r");
						} else {
							sb.append("\\n");
						}
					} else {
						sb.append((char) b);
					}
				} else if ((b == 0x7f) || (b < ' ')) {
					sb.append("\\x");
					sb.append(toHexaString(b));
				} else {
					if (b == '\\') {
						sb.append("\\\\");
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
	 * Maps 0 to 15 onto lowercase hex digits. For example, 11 gives '0' + 11 = ';', which is past
	 * '9', so adding 'a' - ':' (39) gives 'b'.
	 */
	private static char toLowercaseHexaValue(int v) {
		char ret = (char) v;
		ret += '0';
		if (ret > '9') {
			ret += 'a' - ':';
		}
		return ret;
	}

	/**
	 * Splits the byte into its high and low nibbles; for example, (byte) 0xC3 gives 'c' then '3'.
	 */
	public static char[] toHexaString(byte b) {
		char[] ret = new char[2];
		ret[0] = toLowercaseHexaValue((b >> 4) & 0xf);
		ret[1] = toLowercaseHexaValue((b ) & 0xf);
		return ret;
	}

	/**
	 * A ByteArrayInputStream that grows as data is appended. It keeps only the unread bytes, puts
	 * the new ones after them and restarts at position 0, so handlers call mark(0) after a read
	 * rather than relying on an earlier mark.
	 */
	protected class AppendableByteArrayInputStream extends ByteArrayInputStream {
		public AppendableByteArrayInputStream(byte[] buf) {
			super(buf);
		}
		public void appendData(byte[] _buf){
			appendData(_buf, 0, _buf.length);
		}
		public void appendData(byte[] _buf, int offset, int length){
			if(this.available() > 0) {
				byte[] aux = this.buf;
				// For example, 3 unread bytes out of 10 plus 5 appended give a new array of 8
				// bytes: the 3 unread bytes followed by the 5 new ones.
				this.buf = new byte[this.count - this.pos + length];
				System.arraycopy(aux, this.pos, this.buf, 0, this.count - this.pos);
				System.arraycopy(_buf, offset, this.buf, this.count - this.pos, length);
			} else {
				if(offset == 0 && _buf.length == length) {
					// When nothing is unread and the whole array is appended, it is used directly,
					// so the caller must not change it afterwards.
					this.buf = _buf;
				} else {
					this.buf = new byte[length];
					System.arraycopy(_buf, offset, this.buf, 0, length);
				}
			}
			this.pos = 0;
			this.count = this.buf.length;
		}
	}


    /**
     * A plain OutputStream to one socket. The request modifier uses it to answer the browser
     * directly. It encrypts through that side's engine only while the side is Encrypted, checking
     * the state on every write. close() leaves the channel open.
     */
    protected class NioRouterOutputStream extends OutputStream {
		private SocketChannel socketChannel;
		public NioRouterOutputStream(SocketChannel socketChannel) {
			super();
			this.socketChannel = socketChannel;
		}
		private NioAbstractSSLEngine getSSLEngine() {
			NioAbstractSSLEngine sslEngine = null;
			if (this.socketChannel == clientSocketChannel) {
				if (currentClientState == ClientState.Encrypted) {
					sslEngine = sslServerEngine;
				}
			} else {
				if (currentServerState == ServerState.Encrypted) {
					sslEngine = sslClientEngine;
				}
			}
			return sslEngine;
		}
		public void write(int b) throws IOException {
			write(new byte[] {(byte) b}, 0, 1);
		}
		public void write(byte[] b) throws IOException {
			write(b, 0, b.length);
		}
		public void write(byte[] b, int off, int len) throws IOException {
			NioAbstractSSLEngine e = this.getSSLEngine();
			if (e == null) {
				NioService.this.write(this.socketChannel, b, off, len);
			} else {
				ByteArrayInputStream bais = new ByteArrayInputStream(b, off, len);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while (NioService.this.encrypt(e, bais, baos)) {};
				NioService.this.write(this.socketChannel, baos.toByteArray());
			}
		}

		public void close() throws IOException {
		}
    }
	
    /**
     * The timestamped form of the router stream. It ignores the timestamp, copies the slice and
     * encrypts whenever that side is Encrypted; close() leaves the channel open.
     */
    protected class NioRouterXOutputStream implements IXOutputStream {
		private SocketChannel socketChannel;
		public NioRouterXOutputStream(SocketChannel socketChannel) {
			super();
			this.socketChannel = socketChannel;
		}
		private NioAbstractSSLEngine getSSLEngine() {
			NioAbstractSSLEngine sslEngine = null;
			if (this.socketChannel == clientSocketChannel) {
				if (currentClientState == ClientState.Encrypted) {
					sslEngine = sslServerEngine;
				}
			} else {
				if (currentServerState == ServerState.Encrypted) {
					sslEngine = sslClientEngine;
				}
			}
			return sslEngine;
		}
		public void write(long startTimestamp, byte[] b) throws IOException {
			write(startTimestamp, b, 0, b.length);
		}
		public void write(long startTimestamp, byte[] b, int off, int len) throws IOException {
			NioAbstractSSLEngine e = this.getSSLEngine();
			if (e == null) {
				byte[] in = new byte[len];
				for (int i = 0; i < len; i++) {
					in[i] = b[i + off];
				}
				NioService.this.write(this.socketChannel, in);
			} else {
				ByteArrayInputStream bais = new ByteArrayInputStream(b, off, len);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while (NioService.this.encrypt(e, bais, baos)) {};
				NioService.this.write(this.socketChannel, baos.toByteArray());
			}
		}

		public void close() throws IOException {
		}
    }

	/////////////////////////////////////////////////////
	// Implements IConnectionContext methods
	/////////////////////////////////////////////////////
    
	public Proxy.Type getRouteType() {
		// Asks the proxy's selector about the recorded connection and returns the type of the
		// first proxy in the list. This needs getConnection() to be non-null.
		List<Proxy> list = proxy.getProxySelector().select(URLUtils.createURI(getConnection().getServerHost(), getConnection().getServerPort(), getConnection().isSecure()));
		return list.get(0).type();
	}

	public IRecordedLiveConnection getConnection() {
		// Once sslMode is set, this returns the secured key, which stays null until the server
		// handshake succeeds.
		return sslMode ? securedConnectionKey : connectionKey;
	}

	public boolean shouldRecord() {
		return shouldRecord;
	}
 	
	public IConnectionSettings getConnectionSettings() {
		return this.connectionSettings;
	}

	/**
	 * Builds the chain for data sent to the client: the recorder (RECEIVE) is outermost, then the
	 * optional response modifier, then the router. An h2 protocol skips the modifier. A later call
	 * replaces the earlier stream.
	 */
	private void createClientOutputStream() {
		if (clientSocketChannel != null){
			boolean h2Mode = false;
			if (this.sslClientEngine != null) {
				h2Mode = this.sslClientEngine.getSelectedProtocol().startsWith("h2");
			}
			IXOutputStream senderXos = new NioRouterXOutputStream(clientSocketChannel);
			if (h2Mode || proxy.getResponseModifier() == null) {
				clientOutputStream = new NioRecorderXOutputStream(this, Way.RECEIVE, senderXos, recorder);
			} else {
				IXOutputStream modifierXos  = new HttpResponseModifierOutputStream(this, senderXos, proxy.getResponseModifier()); 
				clientOutputStream = new NioRecorderXOutputStream(this, Way.RECEIVE, modifierXos, recorder);
			}
		}
	}

	/**
	 * Builds the chain for data sent to the server: a recorder (SEND) over the router. With a
	 * request modifier or bouncer, the modifier wraps the recorder and gets a plain browser stream
	 * for replies it produces itself.
	 */
	private void createServerOutputStream() {
		if (serverSocketChannel != null){
			boolean h2Mode = false;
			if (this.sslClientEngine != null) {
				h2Mode = this.sslClientEngine.getSelectedProtocol().startsWith("h2");
			}
			IXOutputStream senderXos = new NioRouterXOutputStream(serverSocketChannel);
			IXOutputStream recorderXos = new NioRecorderXOutputStream(this, Way.SEND, senderXos, recorder);
			if (h2Mode || (proxy.getRequestModifier() == null && proxy.getRequestBouncer() == null)) {
				// no modification nor bouncing
				serverOutputStream = recorderXos;
			} else {
				OutputStream browserSocketOutputStream = new NioRouterOutputStream(clientSocketChannel);
				serverOutputStream = new HttpRequestModifierOutputStream(this, recorderXos, browserSocketOutputStream, proxy.getRequestBouncer(), proxy.getRequestModifier());
			} 
		}
	}

	/**
	 * Records the close of the secured connection if one exists, otherwise the plain one. It then
	 * deregisters, terminates the server engine and closes the channel. Used at exit and before an
	 * SNI retry.
	 */
	protected void closeAndRecordCloseServerSocketChannel() {
		Object key = sslMode && securedConnectionKey!= null ? securedConnectionKey : connectionKey;
		if (shouldRecord && key != null){
			recorder.closeConnection(key, nioProxyAcceptThread.getCurrentTime());
		}
		if (this.serverSocketChannel != null){
			if(this.selectParticipantServer != null) nioProxyAcceptThread.removeClient(selectParticipantServer);
			if(this.sslClientEngine != null) this.sslClientEngine.terminate();
			try {
				this.serverSocketChannel.close();
			} catch (IOException  e) {}
		}
	}	
	
	/**
	 * Deregisters the client channel, terminates the client-facing engine and closes the channel,
	 * ignoring close errors.
	 */
	private void closeClientSocketChannel() {
		if (this.clientSocketChannel != null){
			if(this.selectParticipantClient != null) nioProxyAcceptThread.removeClient(selectParticipantClient);
			if(this.sslServerEngine != null) this.sslServerEngine.terminate();
			try {
				this.clientSocketChannel.close();
			} catch (IOException e) {}
		}
	}
	
	/**
	 * The phases of the client side, from proxy negotiation through optional TLS detection to
	 * relay; ServerState tracks the connect and TLS phases of the server side.
	 */
	enum ClientState {InitialNegotiation,AwaitingFirstData, Connected, SSLClientHandshaking, Encrypted }
	protected enum ServerState {Start, Connected, SSLServerHandshaking, Encrypted}
}
