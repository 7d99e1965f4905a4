/*
 * Runs the HTTP recording proxy on its own thread: run opens a server socket on the given port,
 * reports the start and records a start packet listing the local addresses, then gives each
 * accepted client connection its own HttpProxyRunThread. stopRequested, called from another
 * thread, sets a flag and closes the listening socket so that a blocked accept returns. run then
 * closes the sockets of every listed client thread and waits on clientThreads until it is empty,
 * so whoever removes entries must notify on that list. The stop message and proxyStopped are sent
 * in the finally block whether the proxy ran or failed.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.http;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.delegates.ProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.ProxyMessages;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.net.ServerSocketFactory;

import org.eclipse.osgi.util.NLS;

public class HttpProxyAcceptThread extends ProxyAcceptThread {
	/**
	 * Volatile because it is set by stopRequested on a caller's thread and read by the accept loop
	 * on this one.
	 */
	private volatile boolean stopRequested = false;
	private boolean enableOnStartup;
	private IProxy proxy;
	private int proxyPortNumber;
	/**
	 * Assigned in run and closed by stopRequested on another thread; it is still null if the stop
	 * comes before run has bound the port.
	 */
	private volatile ServerSocket proxyAcceptingSocket;
	private List<HttpProxyRunThread> clientThreads;
	
	private ServerSocket createServerSocket(final int portNumber) throws IOException {
		return ServerSocketFactory.getDefault().createServerSocket(portNumber);
	}

	public HttpProxyAcceptThread(IProxy proxy, boolean enableOnStartup, int port) {
		this.proxy = proxy;
		this.enableOnStartup = enableOnStartup;
		this.proxyPortNumber=port;
		this.clientThreads = new ArrayList<HttpProxyRunThread>();
		setName("RPT HTTP Proxy Recorder"); //$NON-NLS-1$
	}
	

	@Override
	public void stopRequested() {
		proxy.sendUserMessage(ProxyMessages.HTTP_PROXY_STOPPING);

		stopRequested = true;
		if (proxyAcceptingSocket != null) {
			try {
				proxyAcceptingSocket.close();
			} catch (IOException e) {
				proxy.getContext().getLog().logError(e);
			}
		}
	}

	@Override
	public void run() {
		try {
            proxy.sendUserMessage(NLS.bind(ProxyMessages.HTTP_PROXY_STARTING, proxyPortNumber));
			proxyAcceptingSocket = createServerSocket(proxyPortNumber);
			// Only reached once the port is bound, so a port already in use skips proxyStarted, is
			// logged by the outer catch and still ends with proxyStopped.
			proxy.proxyStarted(enableOnStartup);
			writeStartPacket();
			while (!stopRequested) {
				try {
					final Socket clientSocket = proxyAcceptingSocket.accept();
					final HttpProxyRunThread serviceThread = new HttpProxyRunThread(proxy, clientSocket, clientThreads);
					// clientThreads is also handed to each run thread, so every access here goes
					// through its monitor. The thread is listed before it starts: one that ended
					// before being listed would stay in the list that the stop waits to empty.
					synchronized (clientThreads) {
						clientThreads.add(serviceThread);
					}
					serviceThread.start();
				} catch (SocketException e) {
					if (!stopRequested) {
						proxy.getContext().getLog().logError(e);
					}
				}
			}
			// Still open when the stop came before the loop began, because the socket was created
			// after the flag was set.
			if (!proxyAcceptingSocket.isClosed()) {
				proxyAcceptingSocket.close();
			}
			
			// we close all the sockets that are perhaps still opened
			List<HttpProxyRunThread> tList;
			// A copy is taken so closeSockets runs without holding the monitor, which lets the
			// client threads take it to remove themselves meanwhile.
			synchronized (clientThreads) {
				tList = new ArrayList<HttpProxyRunThread>(clientThreads);
			}
			for (HttpProxyRunThread c : tList) {
				c.closeSockets();
			}
			synchronized (clientThreads) {
				// and we wait all the Threads not to be opened anymore
				while (!clientThreads.isEmpty()) {
					clientThreads.wait();
				}
			}
		} catch (Exception e) {
			proxy.getContext().getLog().logError(e);
		} finally {
			proxy.sendUserMessage(ProxyMessages.HTTP_PROXY_STOPPED);
			proxy.proxyStopped();
		}
	}

	private void writeStartPacket() throws SocketException {
		final List<String> localInetAdrs = getLocalAddresses();
		final ProxyStartRecorderPacket packet = new ProxyStartRecorderPacket(-1, proxy.getContext().getComponentUniqueId(), proxyPortNumber, localInetAdrs);
		final long currentTime = proxy.getContext().currentTime();
		packet.setTime(currentTime);
		packet.setTimeEntering(currentTime);
		packet.setTimeLeaving(currentTime);
		proxy.getContext().packetCaptured(packet);
	}
	
	/**
	 * Collects the textual address of every address on every network interface, loopback included,
	 * in the order the platform lists them.
	 */
	private static List<String> getLocalAddresses() throws SocketException {
		final List<String> ret = new ArrayList<String>();
		final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();		

        for (final NetworkInterface networkInterface : Collections.list(interfaces)) {
        	final Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();

            for (final InetAddress inetAddress : Collections.list(inetAddresses)) {
                ret.add(inetAddress.getHostAddress());
            }
        }
		
		return ret;
	}
	
}
