/*
 * Runs the listening side of the HTTP recording proxy on a fixed port and starts one
 * HttpProxyRunThread per accepted client. Those threads are kept in a shared list. At startup it
 * opens the server socket, tells the proxy it has started, and captures a start packet plus
 * certificate packets. stopRequested, called from another thread, sets a flag and closes the
 * server socket so the blocked accept fails. run then closes every client's sockets and waits on
 * the list until it is empty, so whatever removes entries must notify on that list. The finally
 * block reports the stop whether shutdown was clean or failed.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.http;

import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.ProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ProxyMessages;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyStartRecorderPacket;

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

	private volatile boolean stopRequested = false;
	private boolean enableOnStartup;
	private IProxy proxy;
	private int proxyPortNumber;
	
	
	/**
	 * Volatile because stopRequested closes it from a different thread than run.
	 */
	private volatile ServerSocket proxyAcceptingSocket;
	private List<HttpProxyRunThread> clientThreads;


	private ServerSocket createServerSocket(int portNumber) throws IOException {
		return ServerSocketFactory.getDefault().createServerSocket(portNumber);
	}

	public HttpProxyAcceptThread(IProxy proxy, boolean enableOnStartup, int port) {
		this.proxy = proxy;
		this.enableOnStartup = enableOnStartup;
		this.proxyPortNumber = port;
		this.clientThreads = new ArrayList<HttpProxyRunThread>();
		setName("RPT HTTP Proxy Recorder");
	}

	@Override
	public void stopRequested() {
		proxy.sendUserMessage(ProxyMessages.HTTP_PROXY_STOPPING);
		this.stopRequested = true;		
		// The socket is still null if stop comes before run has created it; the flag alone then
		// ends the loop after startup.
		if(proxyAcceptingSocket  != null) {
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
			proxy.proxyStarted(enableOnStartup);
			writeStartPacket();
			writeCertificatesPackets(proxy);
			while(!stopRequested) {
				try {
					Socket clientSocket = proxyAcceptingSocket.accept();
					HttpProxyRunThread serviceThread = new HttpProxyRunThread(proxy, clientSocket, clientThreads);
					serviceThread.start();
					synchronized (clientThreads) {
						clientThreads.add(serviceThread);
					}
				} catch (SocketException e) {
					if (!stopRequested)
						proxy.getContext().getLog().logError(e);
				}
			}
			
			if (!proxyAcceptingSocket.isClosed())
				proxyAcceptingSocket.close();
			
			// Snapshot taken under the lock, so closeSockets is called without holding it.
			List<HttpProxyRunThread> tList;
			synchronized (clientThreads) {
				tList = new ArrayList<HttpProxyRunThread>(clientThreads);
			}
			for (HttpProxyRunThread c : tList) {
				c.closeSockets();
			}
			
			// Blocks until every client thread has left the list; wait releases the lock so those
			// threads can remove themselves.
			synchronized (clientThreads) {
				while(!clientThreads.isEmpty()) {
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
		List<String> localInetAdrs = getLocalAddresses();
		ProxyStartRecorderPacket p = new ProxyStartRecorderPacket(proxy.getContext().getComponentUniqueId(), proxyPortNumber, localInetAdrs);
		long currentTime = proxy.getContext().currentTime();
		p.setTime(currentTime);
		proxy.getContext().packetCaptured(p);
	}

	/**
	 * Collects the host address of every address on every network interface, for example both IPv4
	 * and IPv6 forms for one interface. A SocketException is passed to the caller, while an Error
	 * is logged and replaced by the loopback addresses.
	 */
	private List<String> getLocalAddresses() throws SocketException {
		List<String> ret = new ArrayList<String>();
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			for (NetworkInterface x : Collections.list(interfaces)) {
				Enumeration<InetAddress> inetAddresses = x.getInetAddresses();
				for (InetAddress inetAddress : Collections.list(inetAddresses)) {
					ret.add(inetAddress.getHostAddress());
				}
			}
		} catch (SocketException e) {
			throw e;
		} catch (Error e) {
			// fall back to the loopback addresses
			proxy.getContext().getLog().logError(e);
			ret.add("127.0.0.1");
			ret.add("::1");
		}
		return ret;
	}
}
