/*
 * Runs a SOCKS proxy listener on one thread: it binds a non-blocking server channel on the proxy
 * port, registers it with a selector, and hands each ready key to the listener attached when that
 * key was registered. Other threads queue channels through addClient. The select loop swaps the
 * incoming and draining lists under a lock and registers the queued channels itself, so all
 * registration happens on the selector thread. Keys are cancelled once handled, so a listener must
 * register again for its next event, as onAcceptable does for the server channel. On Windows a
 * helper thread also accepts on the IPv6 loopback, relays to the IPv4 listener and records each
 * client's real port by relay local port.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.niosocks;

import com.ibm.rational.test.lt.provider.util.Asciify;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.ProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxyOptions;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ProxyMessages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;

public class NioSocksProxyAcceptThread extends ProxyAcceptThread implements INioSocksSelectListener
{
	/**
	 * Log level 
	 */
	static final int LEVEL_DEBUG   = 0;
	static final int LEVEL_INFO    = 1;
	static final int LEVEL_WARNING = 2;
	static final int LEVEL_ERROR   = 3;
	static final int LEVEL_FATAL   = 4;
	static final int LEVEL_NONE    = 5;
	/**
	 * trace prints only when its level is at least this value; the default 5 silences every call
	 * that passes a level from 0 to 4, including trace(Throwable), which uses 3.
	 */
	private static int MinimumLogLevel = LEVEL_NONE;
	static final String LevelString[] = { "debug", "info", "warning", "error", "fatal" };

	/**
	 * Set at class load; trace prints elapsed milliseconds since this instant rather than
	 * wall-clock time.
	 */
	static long start = System.currentTimeMillis();
	
	/**
	 * map of actual remote port used in NioSocksProxy relays
	 * key is the relay local port
	 * value is the actual remote port used by the client
	 */
	private Map<Integer, Integer> actualRemotePorts = new Hashtable<Integer, Integer>();
	private void putActualRemotePort(int localPort, int remotePort) {
		synchronized (actualRemotePorts) {
			actualRemotePorts.put(Integer.valueOf(localPort), Integer.valueOf(remotePort));
		}
	}
	/**
	 * Returns -1 when no relay is registered for the port; for example, after a relay maps local
	 * port 50123 to client port 50200, a lookup of 50123 returns 50200 until that relay ends.
	 */
	int getActualRemotePort(int localPort) {
		Integer actualLocalPort;
		synchronized (actualRemotePorts) {
			actualLocalPort = actualRemotePorts.get(localPort);
		}
		if (actualLocalPort != null) {
			return actualLocalPort.intValue();
		}
		return -1;
	}
	private void removeActualRemotePort(int localPort) {
		synchronized (actualRemotePorts) {
			actualRemotePorts.remove(Integer.valueOf(localPort));
		}
	}

	/* Listens on the IPv6 loopback address with the proxy port and relays
	 * each accepted connection to the IPv4 loopback proxy port.
	 */
	private final class IPv6WorkaroundRouter implements Runnable
	{
		public void run() {
			int numConnectActions = 0 ;
			// Binds the same port number on ::1; numConnectActions only numbers the relay thread
			// names.
			try (ServerSocket srvIPv6Socket = new ServerSocket(socksProxyPort, 0, InetAddress.getByName("::1"))) {
				srvIPv6Socket.setSoTimeout(500); // lets the loop check stopRequested periodically
				while (!stopRequested) {
					try {
						// accept waits at most 500 ms and then throws SocketTimeoutException,
						// which is caught below so the loop can recheck stopRequested.
						Socket clientIPv6socket = srvIPv6Socket.accept(); 
						++numConnectActions;
						trace(LEVEL_DEBUG, "accepting traffic to route on IPv6WorkaroundRouter");
						// The 500 ms read timeouts on both sockets let each relay thread wake and
						// check its stop flags even when no data arrives.
						clientIPv6socket.setSoTimeout(500);
						// Connects to the IPv4 loopback at the proxy port, which reaches the NIO
						// server channel bound to the wildcard address in run.
						Socket serverIPv4socket = new Socket( InetAddress.getByName("127.0.0.1"), socksProxyPort);
						serverIPv4socket.setSoTimeout(500);
						
						/*
						 * remember the client's actual port, keyed by the local port used by this relay:
						 * clientIPv6socket.getPort() is the client port,
						 * serverIPv4socket.getLocalPort() is the local port used in this relay.
						 */
						int serverPort = serverIPv4socket.getLocalPort();
						putActualRemotePort(serverPort, clientIPv6socket.getPort());

						IPv6Relay r1 = new IPv6Relay(clientIPv6socket.getInputStream(), serverIPv4socket.getOutputStream());
						IPv6Relay r2 =  new IPv6Relay(serverIPv4socket.getInputStream(), clientIPv6socket.getOutputStream());
						// Each relay knows its partner so that whichever direction ends first
						// stops the other.
						r1.setPair(r2);
						r2.setPair(r1);
						// Only r1 gets the port, so only r1 removes the map entry when it
						// finishes.
						r1.setLocalPort(serverPort);
	
						Thread thr1 = new Thread( r1 );
						thr1.setName("RPT NioSocks Proxy Relay1 #" + numConnectActions);
						thr1.start();
						Thread thr2 = new Thread( r2 );
						thr2.setName("RPT NioSocks Proxy Relay2 #" + numConnectActions);
						thr2.start();
					} catch (SocketTimeoutException e) {
						// normal situation
					}				
				}
			} catch (BindException e) {
				// A port already taken on ::1 ends the router without logging; any other bind
				// failure is logged.
				if ( ! e.getMessage().contains("Address already in use") ) {
					proxy.getContext().getLog().logError(e);
				}
			} catch (IOException e) {
				// A host without IPv6 support also ends the router silently.
				if ( ! e.getMessage().equals("Protocol family not supported")) {
					proxy.getContext().getLog().logError(e);
				}
			}
		}
	}
	
	/* Copies bytes from one stream to the other until end of stream, stop request
	 * or termination of its paired relay.
	 */
	private final class IPv6Relay implements Runnable
	{
		private InputStream inputStream;
		private OutputStream outputStream;
		private IPv6Relay pair;
		private int localPort = -1;
		private boolean pairStopped;
		
		public IPv6Relay(InputStream _inputStream, OutputStream _outputStream)
		{
			inputStream = _inputStream;
			outputStream = _outputStream;
		}
		
		public void setPair(IPv6Relay _pair) {
			this.pair = _pair;
		}
		
		public void setLocalPort(int _localPort) {
			this.localPort = _localPort;
		}
		
		public void run()
		{
			// Bytes are copied in chunks of up to 8 KB, each written out as soon as it is read.
			byte b[] = new byte[8*1024];
			int r;
			try
			{
				// Stops on a global stop request or when the paired relay has called terminate.
				while (! stopRequested && !pairStopped)
				{
					try {
						r = inputStream.read(b);
						// -1 means the peer closed its side, so the copy loop ends.
						if (r==-1) break;
						// A read timeout is swallowed so the loop condition is re-evaluated.
						outputStream.write(b, 0, r);
					} catch (SocketTimeoutException e) {
					}
					
				}
				// Closing a socket's stream also closes that socket, which makes the paired
				// relay's blocked read fail or end.
				inputStream.close();
				outputStream.close();
			}
			catch (SocketException e)
			{
			}
			catch (IOException e)
			{
				proxy.getContext().getLog().logError(e);
			}
			finally {
				// Runs whether the copy ended normally or by an exception, so the partner is
				// always told to stop and the port entry is always cleared.
				if ( pair != null ) {
					pair.terminate();
				}
				if ( localPort != -1 ) {
					removeActualRemotePort(localPort);
				}
			}
		}
		
		private void terminate() {
			pairStopped = true;
		}
	}
	
	/**
	 * A pending request to register a channel with the selector for the given operations, with the
	 * listener to call when it is ready.
	 */
	class SelectParticipant
	{
		Throwable		creationTrace;
		INioSocksSelectListener	listener;
		SelectableChannel channel;
		int interestedOps;
		
		public SelectParticipant(INioSocksSelectListener _listener, SelectableChannel _channel, int _interestedOps)
		{
			listener = _listener;
			channel = _channel;
			interestedOps = _interestedOps;
			creationTrace = new Throwable("SelectParticipant Creation Stack"); // traced when registration fails
		}
	}
	
	/**
	 * addClient and removeClient change incoming under incomingKey; the select loop swaps it with
	 * draining and then reads draining without the lock, because only that thread touches
	 * draining.
	 */
	private List<SelectParticipant> incoming = new ArrayList<SelectParticipant>();
	private List<SelectParticipant> draining = new ArrayList<SelectParticipant>();
	private Object incomingKey = new Object();

	private IProxy proxy;
	private boolean enableOnStartup;
	private int socksProxyPort;
	private NioSocksProxyRecorder recorder;
	
	/**
	 * Volatile because the relay, router and selector threads all poll it while other threads set
	 * it.
	 */
	private volatile boolean stopRequested;
	private Thread ipv6WorkaroundRouter;
	private Selector selector;
	private SelectParticipant acceptParticipant;
	
	public NioSocksProxyAcceptThread(IProxy _proxy, boolean _enableOnStartup, int _socksProxyPort)
	{
		proxy = _proxy;
		enableOnStartup = _enableOnStartup;
		socksProxyPort = _socksProxyPort;
		setName("RPT NioSocks Proxy Recorder");
		recorder = new NioSocksProxyRecorder(proxy);
		recorder.writeRecorderStartInfo(_socksProxyPort);
		// if running on Windows, create the IPv6 workaround router
		if (File.separatorChar == '\\') {
			// Created only when the file separator is a backslash, which means Windows, and
			// started later in run.
			ipv6WorkaroundRouter = new Thread( new IPv6WorkaroundRouter() );
			ipv6WorkaroundRouter.setName("RPT NioSocks Proxy IPv6 Workaround Router");
		}
		// Trigger files are read during construction, before the thread starts.
		initExtendedTriggerMessages();
	}
	
	public NioSocksProxyRecorder getRecorder()
	{
		return recorder;
	}
	
	public int getSocksProxyPort()
	{
		return socksProxyPort;
	}
	
	/**
	 * Returns null once a stop has been requested. The selector must already be open, because
	 * wakeup makes a pending select return at once so the request is registered in the next loop
	 * pass instead of after the 2 s timeout.
	 */
	SelectParticipant addClient(INioSocksSelectListener _listener, SelectableChannel _channel, int _interestedOps)
	{
		if (!stopRequested)
		{
			SelectParticipant client = new SelectParticipant(_listener, _channel, _interestedOps);
			synchronized (incomingKey)
			{
				incoming.add(client);
			}
			// If the thread is sitting in the select, wake it up immediately
			selector.wakeup();
			return client;
		}
		return null;
	}

	/**
	 * Drops the request if it is still queued, and cancels the key if the channel is already
	 * registered; wakeup lets the selector remove the cancelled key promptly.
	 */
	void removeClient(SelectParticipant _client)
	{
		synchronized (incomingKey)
		{
			incoming.remove(_client);
		}
		// If this channel is currently registered...
		SelectionKey key = _client.channel.keyFor(selector);
		if (key != null)
		{
			key.cancel();
			selector.wakeup();
		}
	}
	
	public void run() 
	{
		ServerSocketChannel ssc = null;
		try
		{
			proxy.sendUserMessage(NLS.bind(ProxyMessages.SOCKS_PROXY_STARTING, socksProxyPort)) ;
			// open the non-blocking server channel on the proxy port
			ssc = ServerSocketChannel.open();
			// Non-blocking mode is required before a channel can be registered with a selector.
			ssc.configureBlocking(false);
			// A null address binds the wildcard address, so IPv4 loopback connections from the
			// IPv6 router also land here.
			ssc.socket().bind(new InetSocketAddress( (InetAddress) null, socksProxyPort) );
			// then start IPv6 workaround router before the selector
			if (ipv6WorkaroundRouter != null) {
				ipv6WorkaroundRouter.start();
			}
			selector = Selector.open();
			// setup this ServerSocketChannel to add to the selector
			acceptParticipant = addClient(this, ssc, SelectionKey.OP_ACCEPT); 
			// The accept channel is queued before the loop starts, so the first pass registers it.
			proxy.proxyStarted(enableOnStartup);
			
			writeCertificatesPackets(proxy);
			
			while(!stopRequested)
			{
				try {
					// Waits at most 2000 ms so the loop sees stopRequested even if no wakeup
					// arrives.
					int	numReadyChans = selector.select(2000);
					
					// Ask for new selection participants
					synchronized (incomingKey) {
						// Swapping the lists keeps the lock short: callers keep adding to a fresh
						// list while the selector thread drains the old one.
						List<SelectParticipant> temp = incoming;
						incoming = draining;
						draining = temp;
					}
					// Register any new participants
					if (!draining.isEmpty()) {
						// Registration happens here on the selector thread, because register
						// blocks while another thread is inside select on the same selector.
						for (SelectParticipant client : draining) {
							try {
								client.channel.register(selector, client.interestedOps, client.listener);
							} catch (IOException e) {
								// Both the failure and the stack captured when the request was
								// made are traced, which shows which caller queued the channel.
								trace(e);
								trace(client.creationTrace);
							}
						}
						draining.clear();
					}
					
					if (numReadyChans > 0) {
						// Get an iterator over the set of selected keys
						Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
						// Look at each key in the selected set
						while (keys.hasNext())
						{
							SelectionKey key = keys.next();
							
							// Is the listener still active?
							if (key.isValid())
							{
								// Get the participant
								INioSocksSelectListener lst = (INioSocksSelectListener) key.attachment();
								// Get the type of operation that the channel is ready for (and take that op as it's handled)
								int readyOps = key.readyOps();
								// Each key is one-shot: it is cancelled after one event, and its
								// cancellation is flushed by the next select, which runs before
								// the listener's re-registration is drained.
								key.attach(null);
								key.cancel();
								
								// Only one operation is dispatched per key, with accept first,
								// then connect, then read; write readiness is never dispatched.
								if ( (readyOps & SelectionKey.OP_ACCEPT) != 0)
								{
									lst.onAcceptable(key.channel());
								}
								else
								if ( (readyOps & SelectionKey.OP_CONNECT) != 0)
								{
									lst.onConnectable(key.channel());
								}
								else
								if ( (readyOps & SelectionKey.OP_READ) != 0)
								{
									lst.onReadable(key.channel());
								}
							}
							// We handled this key, so remove it from the selected keys set
							keys.remove();
						}
					}
				} catch (Throwable t) {
					// Catching Throwable keeps one failing listener from ending the select loop.
					proxy.getContext().getLog().logError(t);
				}
			}
			recorder.writeRecorderStopInfo();
			// cleaning selector
			incoming.clear();
			draining.clear();
			// close server socket
			if (ssc != null && ssc.isOpen()) {
				try {
					ssc.close();
				} catch (IOException e) {
					proxy.getContext().getLog().logError(e);
				}
			}
			// close selector and participants
			if (selector != null && selector.isOpen()) {
				try {
					// The accept key is cancelled first so that the loop below treats only the
					// remaining client channels.
					if (acceptParticipant != null) {
						removeClient(acceptParticipant);
					}
					// close the remaining channels and notify their listeners
					for (SelectionKey key : selector.keys()) {
						// Each remaining channel is closed and its listener is called with
						// onReadable(null), which is how the listener learns of shutdown.
						if (key.isValid()) {
							key.channel().close();
							INioSocksSelectListener lst = (INioSocksSelectListener) key.attachment();
							key.attach(null);
							key.cancel();
							if (lst != null) {
								lst.onReadable(null);
							}
						}
					}
					selector.close();
				} catch (IOException e) {
					proxy.getContext().getLog().logError(e);
				}
			}
			proxy.sendUserMessage(ProxyMessages.SOCKS_PROXY_STOPPED) ;
		} catch (IOException e) {
			proxy.getContext().getLog().logError(e);
		} catch (CoreException e) {
			proxy.getContext().getLog().logError(e);
		} finally {
			// Repeats the closing steps for the early exception paths, where the shutdown code
			// above never ran.
			if (ssc != null && ssc.isOpen()) {
				try {
					ssc.close();
				} catch (IOException e) {
					proxy.getContext().getLog().logError(e);
				}
			}
			if (selector != null && selector.isOpen()) {
				try {
					selector.close();
				} catch (IOException e) {
					proxy.getContext().getLog().logError(e);
				}
			}
			// proxyStopped and the CPU time print run on every exit path, including a failed bind.
			proxy.proxyStopped();
			recorder.printCpuTime( null );
		}
	}

	/**
	 * Sets the flag and wakes the selector so the loop ends without waiting out the 2 s select
	 * timeout.
	 */
	public void stopRequested()
	{
		proxy.sendUserMessage(ProxyMessages.SOCKS_PROXY_STOPPING) ;
		stopRequested = true;

		selector.wakeup();
	}

	public void onAcceptable(SelectableChannel _channel)
	{
		try
		{
			trace(LEVEL_DEBUG, "Accepting...");
			ServerSocketChannel ssc = (ServerSocketChannel) _channel;
			// On a non-blocking channel accept may return null when no connection is pending, so
			// nothing is created then.
			SocketChannel csc = ssc.accept();
			if (csc != null) {
				csc.configureBlocking(false);
				// The NioSocksService constructor takes over the client channel; this thread keeps
				// no reference to it.
				new NioSocksService(this, proxy, csc);
			}
		} catch (IOException e) {
			proxy.getContext().getLog().logError(e);
		} finally {
			// re-register for accept
			acceptParticipant = addClient(this, _channel, SelectionKey.OP_ACCEPT); 
		}
	}
	
	public void onConnectable(SelectableChannel _channel)
	{
		// nothing to do in this aspect of the service
	}
	
	public void onReadable(SelectableChannel _channel)
	{
		// nothing to do in this aspect of the service
	}
	
	static void trace(int level, String msg) {
		if (level >= MinimumLogLevel) {
			long now = System.currentTimeMillis() - start;
			String threadName = Thread.currentThread().getName();
			// Prints, for example, "debug 1234 [RPT NioSocks Proxy Recorder]: Accepting..." with
			// elapsed milliseconds since class load.
			System.out.println(LevelString[level]+" "+now+" ["+threadName+"]: "+msg);
		}
	}
	
	static void trace(Throwable e) {
		if (LEVEL_ERROR >= MinimumLogLevel) {
			long now = System.currentTimeMillis() - start;
			String threadName = Thread.currentThread().getName();
			System.out.println(now+" ["+threadName+"] THROWN:");
			e.printStackTrace(System.out);
		}
	}
	
	
	public long getCurrentTime() {
		return proxy.getContext().currentTime();
	}
	
	public IRecorderContext getRecorderContext() {
		return proxy.getContext();
	}

	// trace level from the platform debug options
	static {
		// default value
		MinimumLogLevel = LEVEL_NONE;
		try {
			// When the option is unset, getDebugOption gives null and Integer.parseInt(null)
			// throws NumberFormatException, so the level stays at LEVEL_NONE.
			String debugOptionString = Platform.getDebugOption("com.ibm.rational.test.lt.recorder.proxy/NioSocksProxy/debugLevel");
			int debugOption = Integer.parseInt(debugOptionString);
			MinimumLogLevel = debugOption;
		} catch (NumberFormatException e) {
			// don't care
		}
	}
	
	public IProxyOptions getProxyOptions() 
	{
		return proxy.getProxyOptions();
	}
	
	private static final String EXTENDED_CLIENT_SSL_TRIGGER_MESSAGES = "rpt.nio.socks.proxy.extendedClientSSLTriggerMessages";
	/**
	 * The system property is checked once at class load; a later change to it has no effect.
	 */
	private static final boolean hasExtendedClientTriggerMessages = ( System.getProperty(EXTENDED_CLIENT_SSL_TRIGGER_MESSAGES) != null );
	private List<byte[]> extendedClientTriggerMessages = new ArrayList<byte[]> ();
	
	private static final String EXTENDED_SERVER_SSL_TRIGGER_MESSAGES = "rpt.nio.socks.proxy.extendedServerSSLTriggerMessages";
	private static final boolean hasExtendedServerTriggerMessages = ( System.getProperty(EXTENDED_SERVER_SSL_TRIGGER_MESSAGES) != null );
	private List<byte[]> extendedServerTriggerMessages = new ArrayList<byte[]> ();
	
	private void initExtendedTriggerMessages() {
		if ( hasExtendedClientTriggerMessages ) {
			String fileName = System.getProperty(EXTENDED_CLIENT_SSL_TRIGGER_MESSAGES);
			readExternalTriggerFile(fileName, extendedClientTriggerMessages);
			trace(LEVEL_INFO, "Read "+extendedClientTriggerMessages.size()+" client SSL trigger messages from file "+fileName);
		}
		if ( hasExtendedServerTriggerMessages ) {
			String fileName = System.getProperty(EXTENDED_SERVER_SSL_TRIGGER_MESSAGES);
			readExternalTriggerFile(fileName, extendedServerTriggerMessages);
			trace(LEVEL_INFO, "Read "+extendedServerTriggerMessages.size()+" server SSL trigger messages from file "+fileName);
		}
	}
	
	/**
	 * Each line is converted by Asciify.deAsciify, and lines that yield no bytes are skipped; on a
	 * read error the user gets the error text and the list keeps any lines already added.
	 */
	private void readExternalTriggerFile(String fileName, List<byte[]> triggerMessages)
	{
		 File cfgFile = new File (fileName);
		 try (BufferedReader br = new BufferedReader( new FileReader(cfgFile) )) {
			String line;
			byte[] bytesLine;
			while ( (line = br.readLine()) != null ) {
				 bytesLine = Asciify.deAsciify( line );
				 if ( bytesLine.length > 0 ) {
					 triggerMessages.add( bytesLine );
				 }
			 }
		} catch (IOException e) {
			proxy.sendUserMessage(e.getLocalizedMessage());
		}
	}
	
	/**
	 * The same mutable list is returned to each caller, filled once during construction.
	 */
	List<byte[]> getExtendedClientTriggerMessages() {
		return extendedClientTriggerMessages;
	}
	
	List<byte[]> getExtendedServerTriggerMessages() {
		return extendedServerTriggerMessages;
	}
}
