/*
 * Binds the proxy port as a non-blocking server channel and runs one selector loop that serves
 * every proxy connection. Each accepted socket is handed to an HTTP or SOCKS service, chosen by
 * proxy type, and channels join the loop through addClient. addClient queues requests in a
 * lock-protected list that the loop drains after each select, so registration always happens on
 * the selecting thread. Each ready key is cancelled and detached before its listener is called, so
 * listeners fire once and must call addClient again for more events. On Windows a helper thread
 * also relays IPv6 loopback clients to the IPv4 listener and records their real client ports.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio;

import com.ibm.rational.test.lt.provider.util.Asciify;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.ProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxyOptions;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ProxyMessages;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.http.NioHttpService;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.socks.NioSocksService;
import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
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
import org.eclipse.osgi.util.NLS;

/**
 * Class in charge of listening on the proxy port
 * It also includes an IPv6 workaround handler as well
 * as a manager of one large selector instance
 */
public class NioProxyAcceptThread extends ProxyAcceptThread implements INioListener {
	
	/**
	 * Accepts connections on the IPv6 loopback at the proxy port. For each one it opens an IPv4
	 * loopback connection to the same port and starts two relay threads, one for each direction.
	 * The 500 ms accept timeout lets the loop re-check stopRequested. If the port is already
	 * bound, or IPv6 is not supported, the router ends without logging.
	 */
	private final class IPv6WorkaroundRouter implements Runnable {
		
		@Override
		public void run() {
			int routeNo = 0;
			// Try-with-resources closes the IPv6 listener once the stop flag ends the loop.
			try (ServerSocket serverSocket = new ServerSocket(proxyPort, 0, InetAddress.getByName("::1"))) {
				serverSocket.setSoTimeout(500);
				while (!stopRequested) {
					try {
						Socket clientIPv6socket = serverSocket.accept();
						// Numbers the relay thread names, starting at 1 for the first route.
						routeNo++;
						Tracer.trace(0, "accepting traffic to route on IPv6WorkaroundRouter");
						// Read timeouts on both sockets let the relay threads wake every 500 ms to
						// check the stop flags.
						clientIPv6socket.setSoTimeout(500);
						Socket serverIPv4socket = new Socket(InetAddress.getByName("127.0.0.1"), proxyPort);
						serverIPv4socket.setSoTimeout(500);
						
						// Keep actual remote port locally
						// This option is valid only with Windows
						putActualRemotePort(serverIPv4socket.getLocalPort(), clientIPv6socket.getPort());
						
						IPv6Relay relay1 = new IPv6Relay(clientIPv6socket.getInputStream(), serverIPv4socket.getOutputStream());
						IPv6Relay relay2 = new IPv6Relay(serverIPv4socket.getInputStream(), clientIPv6socket.getOutputStream());
						relay1.setPair(relay2);
						relay2.setPair(relay1);
						// Only relay1 carries the local port, so exactly one relay of the pair
						// removes the port mapping; relay2 keeps -1.
						relay1.setLocalPort(serverIPv4socket.getLocalPort());
						Thread relay1Thread = new Thread(relay1);
						relay1Thread.setName("RPT NioSocks Proxy Relay1 #" + routeNo);
						relay1Thread.start();
						Thread relay2Thread = new Thread(relay2);
						relay2Thread.setName("RPT NioSocks Proxy Relay2 #" + routeNo);
						relay2Thread.start();
					} catch (SocketTimeoutException stex) {
						// keep going
					}
				}
			
			} catch (BindException bex) {
				if (!bex.getMessage().contains("Address already in use"))
					proxy.getContext().getLog().logError(bex);
			} catch (IOException ex) {
				if (!ex.getMessage().equals("Protocol family not supported"))
					proxy.getContext().getLog().logError(ex);
			}
		}
		
	}
	
	/**
	 * Copies the bytes read from one stream to another, so that a client
	 * connected to the proxy port on the IPv6 loopback address is relayed
	 * to the proxy listening on the IPv4 loopback address.
	 * 
	 * This feature is currently enabled only on Windows OS.
	 */
	private final class IPv6Relay implements Runnable {
		private InputStream inputStream;
		private OutputStream outputStream;
		/**
		 * The relay for the opposite direction; each one stops the other when it ends.
		 */
		private IPv6Relay pair;
		private int localPort = -1;
		/**
		 * Set by the pair's terminate; it is noticed after the next read returns or times out, so
		 * within about 500 ms.
		 */
		private boolean pairStopped;
		
		public IPv6Relay(InputStream _inputStream, OutputStream _outputStream) {
			inputStream = _inputStream;
			outputStream = _outputStream;
		}

		public void setPair(IPv6Relay _pair) {
			pair = _pair;
		}
		
		public void setLocalPort(int _localPort) {
			localPort = _localPort;
		}
		
		@Override
		public void run() {
			// Each chunk read is written out at once before the next read, so byte order is kept
			// within one direction.
			byte[] data = new byte[8192];
			try {
				while (!stopRequested && !pairStopped) {
					try {
						int len;
						// A return of -1 means the peer closed this direction, which ends this
						// relay and, through the finally block, its pair.
						if ((len = inputStream.read(data)) != -1) {
							outputStream.write(data, 0, len);
						} else {
							break;
						}
					} catch (SocketTimeoutException stex) {
						// keep going
					}
				}
				inputStream.close();
				outputStream.close();
			} catch (SocketException sxex) {
				// nothing
			} catch (IOException e) {
				// Other I/O errors are logged. A SocketException, which occurs when a socket is
				// already closed (for example by the opposite relay), is ignored.
				proxy.getContext().getLog().logError(e);
			} finally {
				// Runs on every exit path, so the pair always stops and the port mapping never
				// outlives the route.
				if (pair != null)
					pair.terminate();
				if (localPort != -1) {
					removeActualRemotePort(localPort);
				}
			}
		}
				
		private void terminate() {
			pairStopped = true;
		}
	}
	
	/**
	 * A pending registration request. The throwable records the caller's stack at creation, so a
	 * failed register can be traced back to whoever requested it.
	 */
	public class SelectParticipant {
		SelectableChannel channel;
		INioListener listener;
		int interestedOps;
		Throwable creationTrace;

		public SelectParticipant(INioListener _listener, SelectableChannel _channel, int _interestedOps) {
			listener = _listener;
			channel = _channel;
			interestedOps = _interestedOps;
			creationTrace = new Throwable("SelectParticipant Creation Stack");
		}
	}
	
	private IProxy proxy;
	private boolean enableOnStartup;
	private int proxyPort;
	private Proxy.Type proxyType;
	private NioProxyRecorder recorder;
	/**
	 * Volatile because the loop, the router and the relay threads all read it while other threads
	 * set it.
	 */
	private volatile boolean stopRequested;
	private Thread ipv6WorkaroundRouter;
	private Selector selector;
	private SelectParticipant acceptParticipant;
	/**
	 * incoming and draining form a double buffer. Other threads add only to incoming under
	 * incomingKey, and the loop swaps the two lists and then registers from draining without
	 * holding the lock.
	 */
	private List<SelectParticipant> incoming = new ArrayList<SelectParticipant>();
	private List<SelectParticipant> draining = new ArrayList<SelectParticipant>();
	private Object incomingKey = new Object();
	/**
	 * Maps the local port of each IPv4 relay socket to the IPv6 client's port. The proxy sees that
	 * local port as the remote port of the connection.
	 */
	private Map<Integer,Integer> actualRemotePorts = new Hashtable<Integer, Integer>();
	
	public NioProxyAcceptThread(IProxy _proxy, boolean _enableOnStartup, int _proxyPort, Proxy.Type _proxyType) {
		proxy = _proxy;
		enableOnStartup = _enableOnStartup;
		proxyPort = _proxyPort;
		proxyType = _proxyType;
		setName(proxyType == Proxy.Type.SOCKS ? "RPT NioSocks Proxy Recorder" : "RPT NioHttp Proxy Recorder");
		recorder = new NioProxyRecorder(proxy);
		recorder.writeRecorderStartInfo(proxyPort);
		// A backslash separator identifies Windows. The router is only created here; run starts it
		// after the IPv4 bind succeeds.
		if (File.separatorChar == '\\') {
			ipv6WorkaroundRouter = new Thread(new NioProxyAcceptThread.IPv6WorkaroundRouter());
			ipv6WorkaroundRouter.setName("RPT NioSocks Proxy IPv6 Workaround Router");
		}
		initExtendedTriggerMessages();
	}
	
	public NioProxyRecorder getRecorder() {
		return recorder;
	}
	
	public int getProxyPort() {
		return proxyPort;
	}
	
	/**
	 * Returns null once a stop is requested. The wakeup makes a blocked select return, so the new
	 * participant is registered at once rather than after the 2-second timeout.
	 */
	public SelectParticipant addClient(INioListener listener, SelectableChannel sc, int interestedOps) {
		if (stopRequested)
			return null;
		
		SelectParticipant participant = new SelectParticipant(listener, sc, interestedOps);
		synchronized (incomingKey) {
			incoming.add(participant);
		}
		selector.wakeup();
		
		return participant;
	}
	
	/**
	 * If the request is still queued it is simply dropped. If it is already registered, its key is
	 * cancelled and the selector woken so the cancellation takes effect.
	 */
	public void removeClient(SelectParticipant participant) {
		synchronized (incomingKey) {
			incoming.remove(participant);
		}
		SelectionKey key = participant.channel.keyFor(selector);
		if (key != null) {
			key.cancel();
			selector.wakeup();
		}
	}
	
	@Override
	public void run() {
		ServerSocketChannel acceptSocketChannel = null;
		try {
			sendUserMessageStarting();
			acceptSocketChannel = ServerSocketChannel.open();
			acceptSocketChannel.configureBlocking(false);
			// A null address binds the wildcard address. A bind failure skips the loop, and the
			// IOException handler and the finally block report the stop.
			acceptSocketChannel.socket().bind(new InetSocketAddress((InetAddress)null, proxyPort));
			if (ipv6WorkaroundRouter != null) {
				ipv6WorkaroundRouter.start();
			}
			selector = Selector.open();
			// The acceptor registers itself as the listener for OP_ACCEPT on its own channel.
			acceptParticipant = addClient(this, acceptSocketChannel, SelectionKey.OP_ACCEPT);
			proxy.proxyStarted(enableOnStartup);
			writeCertificatesPackets(proxy);
			while (!stopRequested) {
				try {
					// The 2-second timeout bounds how long the loop can sleep even if no wakeup
					// arrives.
					int availableKeyCount = selector.select(2000);
					
					// Look for any additional clients to register with the selector
					synchronized (incomingKey) {
						// Draining after select matters: keys cancelled during the previous
						// dispatch have been deregistered by this select, so the same channel can
						// be registered again without a CancelledKeyException.
						List<SelectParticipant> temp = incoming;
						incoming = draining;
						draining = temp;
					}
					if (!draining.isEmpty()) {
						for (SelectParticipant drainedParticipant: draining) {
							try {
								// The listener becomes the key's attachment. On failure, such as a
								// channel that is already closed, the error and the requester's
								// creation trace are traced and the request is dropped.
								drainedParticipant.channel.register(selector, drainedParticipant.interestedOps, drainedParticipant.listener);
							} catch (IOException sle) {
								Tracer.trace(sle);
								Tracer.trace(drainedParticipant.creationTrace);
							}
						}
						draining.clear();
					}
					
					if (availableKeyCount > 0) {
						Iterator<SelectionKey> selectedKeyIt = selector.selectedKeys().iterator();
						while (selectedKeyIt.hasNext()) {
							SelectionKey selectedKey = selectedKeyIt.next();
							if (selectedKey.isValid()) {
								INioListener listener = (INioListener)selectedKey.attachment();
								int readyOps = selectedKey.readyOps();
								// One-shot dispatch: the key is detached and cancelled first. When
								// several operations are ready, only one callback runs, in the
								// order accept, connect, read; write readiness is never
								// dispatched.
								selectedKey.attach(null);
								selectedKey.cancel();
								if ((readyOps & SelectionKey.OP_ACCEPT) != 0) {
									listener.onAcceptable(selectedKey.channel());
								} else if ((readyOps & SelectionKey.OP_CONNECT) != 0) {
									listener.onConnectable(selectedKey.channel());
								} else if ((readyOps & SelectionKey.OP_READ) != 0) {
									listener.onReadable(selectedKey.channel());
								}
							}
							// Removing the key from the selected set keeps the next select from
							// reporting it again.
							selectedKeyIt.remove();
						}
					}
				} catch (Throwable t) {
					// Any error from one iteration is logged and the loop keeps running until a
					// stop is requested.
					proxy.getContext().getLog().logError(t);
				}
			}
			recorder.writeRecorderStopInfo();
			
			// Registration requests that have not been drained yet are discarded.
			incoming.clear();
			draining.clear();
			
			if (acceptSocketChannel != null && acceptSocketChannel.isOpen()) {
				try {
					acceptSocketChannel.close();
				} catch (IOException e) {
					proxy.getContext().getLog().logError(e);
				}
			}
			if (selector != null && selector.isOpen()) {
				try {
					if (acceptParticipant != null) {
						removeClient(acceptParticipant);
					}
					// Every channel still registered is closed, and its listener gets
					// onReadable(null) as a signal that the proxy is shutting down.
					for (SelectionKey key: selector.keys()) {
						if (key.isValid()) {
							key.channel().close();
							INioListener listener = (INioListener)key.attachment();
							key.attach(null);
							key.cancel();
							if (listener != null) {
								listener.onReadable(null);
							}
						}
					}
					selector.close();
				} catch (IOException sle) {
					proxy.getContext().getLog().logError(sle);
				}
			}
			sendUserMessageStopped();
		} catch (IOException e) {
			proxy.getContext().getLog().logError(e);
		} catch (CoreException e) {
			proxy.getContext().getLog().logError(e);
		} finally {
			// Repeats the closes for the path where an exception skipped the normal shutdown
			// above.
			if (acceptSocketChannel != null && acceptSocketChannel.isOpen()) {
				try {
					acceptSocketChannel.close();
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
			proxy.proxyStopped();
			recorder.printCpuTime(null);
		}
		
	}
	
	@Override
	public void stopRequested() {
		// Sets the flag and wakes the selector so the loop exits without waiting out its select
		// timeout.
		sendUserMessageStopping();
		stopRequested = true;
		selector.wakeup();
	}
	
	@Override
	public void onAcceptable(SelectableChannel channel) {
		// Hands each accepted channel, switched to non-blocking mode, to a service chosen by proxy
		// type.
		ServerSocketChannel acceptSocketChannel = (ServerSocketChannel)channel;
		SocketChannel sc = null;
		try {
			Tracer.trace(0, "Accepting...");
        	sc = acceptSocketChannel.accept();
        	sc.configureBlocking(false);
        	if (proxyType == Proxy.Type.HTTP) {
        		new NioHttpService(this, proxy, sc);
        	} else if (proxyType == Proxy.Type.SOCKS) {
        		new NioSocksService(this, proxy, sc);
        	} else {
        		throw new IOException("Unknown type of proxy to launch: " + proxyType.name());
        	}
		} catch (IOException e) {
			proxy.getContext().getLog().logError(e);
			if (sc != null) {
				try {
					sc.close();
				} catch (IOException ce) {
					Tracer.trace(ce);
				}
			}
		} finally {
			// Always re-registers the acceptor, because the dispatch cancelled its key; otherwise
			// no further connections would be accepted.
			acceptParticipant = addClient(this, acceptSocketChannel, SelectionKey.OP_ACCEPT);
		}
	}
	
	@Override
	public void onReadable(SelectableChannel channel) {
		// should not happen
	}

	@Override
	public void onConnectable(SelectableChannel channel) {
		// should not happen
	}
	
	public long getCurrentTime() {
		return proxy.getContext().currentTime();
	}
	
	public IRecorderContext getRecorderContext() {
		return proxy.getContext();
	}
	
	public IProxyOptions getProxyOptions() {
		return proxy.getProxyOptions();
	}
	
	private static final String EXTENDED_CLIENT_SSL_TRIGGER_MESSAGES = "rpt.nio.socks.proxy.extendedClientSSLTriggerMessages";
	/**
	 * Evaluated once at class load; the property value is the path of the file to read.
	 */
	private static final boolean hasExtendedClientTriggerMessages = (System.getProperty(EXTENDED_CLIENT_SSL_TRIGGER_MESSAGES) != null);
	private List<byte[]> extendedClientTriggerMessages = new ArrayList<byte[]>();
	
	private static final String EXTENDED_SERVER_SSL_TRIGGER_MESSAGES = "rpt.nio.socks.proxy.extendedServerSSLTriggerMessages";
	private static final boolean hasExtendedServerTriggerMessages = (System.getProperty(EXTENDED_SERVER_SSL_TRIGGER_MESSAGES) != null);
	private List<byte[]> extendedServerTriggerMessages = new ArrayList<byte[]>();
	
	private void initExtendedTriggerMessages() {
		if (hasExtendedClientTriggerMessages) {
			String fileName = System.getProperty(EXTENDED_CLIENT_SSL_TRIGGER_MESSAGES);
			readExternalTriggerFile(fileName, extendedClientTriggerMessages);
			Tracer.trace(1, "Read " + extendedClientTriggerMessages.size() + " client SSL trigger messages from file " + fileName);
		}
		if (hasExtendedServerTriggerMessages) {
			String fileName = System.getProperty(EXTENDED_SERVER_SSL_TRIGGER_MESSAGES);
			readExternalTriggerFile(fileName, extendedServerTriggerMessages);
			Tracer.trace(1, "Read " + extendedServerTriggerMessages.size() + " server SSL trigger messages from file " + fileName);
		}	
	}

	/**
	 * Each line is converted with Asciify.deAsciify, and results with no bytes are skipped. An I/O
	 * error is reported to the user instead of thrown, and any lines read before the error are
	 * kept.
	 */
	private void readExternalTriggerFile(String fileName, List<byte[]> triggers) {
		File f = new File(fileName);
		try {
			BufferedReader reader = new BufferedReader(new FileReader(f));
			try {
				String aLine;
				while ((aLine = reader.readLine()) != null) {
					byte[] xtbytes = Asciify.deAsciify(aLine);
					if (xtbytes.length > 0) {
						triggers.add(xtbytes);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException ioex) {
			proxy.sendUserMessage(ioex.getLocalizedMessage());
		}
	}
	
	private void sendUserMessageStarting() {
		String rawMessage = 
				(proxyType == Proxy.Type.SOCKS ? ProxyMessages.SOCKS_PROXY_STARTING
						: ProxyMessages.HTTP_PROXY_STARTING);
		String message = NLS.bind(rawMessage, proxyPort);
		proxy.sendUserMessage(message);
	}

	private void sendUserMessageStopped() {
		String message = (proxyType == Proxy.Type.SOCKS ? ProxyMessages.SOCKS_PROXY_STOPPED
				: ProxyMessages.HTTP_PROXY_STOPPED);
		proxy.sendUserMessage(message);
	}

	private void sendUserMessageStopping() {
		String message = (proxyType == Proxy.Type.SOCKS ? ProxyMessages.SOCKS_PROXY_STOPPING
				: ProxyMessages.HTTP_PROXY_STOPPING);
		proxy.sendUserMessage(message);
	}
	
	public List<byte[]> getExtendedClientTriggerMessages() {
		return extendedClientTriggerMessages;
	}
	
	public List<byte[]> getExtendedServerTriggerMessages() {
		return extendedServerTriggerMessages;
	}
	
	private void putActualRemotePort(int localPort, int remotePort) {
		synchronized (actualRemotePorts) {
			actualRemotePorts.put(localPort, remotePort);
		}
	}
	
	/**
	 * Returns -1 when no relay is registered for that local port, for example for a connection
	 * that did not come through the IPv6 router.
	 */
	public int getActualRemotePort(int localPort) {
		Integer remotePort;
		synchronized (actualRemotePorts) {
			remotePort = actualRemotePorts.get(localPort);
		}
		if (remotePort != null) {
			return remotePort.intValue();
		}
		return -1;
	}
	
	private void removeActualRemotePort(int localPort) {
		synchronized (actualRemotePorts) {
			actualRemotePorts.remove(localPort);
		}
	}
	
	
}
