/*
 * Holds the upstream connection for one proxied client request. It opens the socket in the
 * constructor, using the first route the ProxySelector returns for the target URI: a direct
 * connection to host:port, SOCKS version 5 through SocksSocketFactory, or otherwise a plain TCP
 * connection to the upstream proxy address. An SSL socket and its own id can be attached later.
 * After that, getServerSocket and getConnectionId return the SSL values instead of the plain ones,
 * while getSimpleConnectionId still returns the original id.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.http;

import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector.URLUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public class ServerConnection {
	private final String host;
	private final int port;
	private final boolean isSecured;
	private final int simpleConnectionId; // used for http: & non recorded connection (i.e., from the socket for https)
	private final Proxy usedProxy;
	private final Socket serverSocket;

	private int sslConnectionId;
	private SSLSocket sslServerSocket;
	private boolean isEncrypted;

	public ServerConnection(String host, int port, boolean isSecured, ProxySelector proxySelector, int connectionId) throws UnknownHostException, IOException, SocksSocketFactory.SocksFactoryException {
		this.host = host;
		this.port = port;
		this.isSecured = isSecured;
		this.simpleConnectionId = connectionId;
		this.isEncrypted = false;
		List<Proxy> list= proxySelector.select(URLUtils.createURI(host, port, isSecured));
		// Only the selector's first choice is used; other entries are ignored.
		usedProxy = list.get(0);
		serverSocket = createServerConnection();
	}
	
	public Proxy getUsedProxy() {
		return usedProxy;
	}

	public int getPort() {
		return port;
	}

	public String getHost() {
		return host;
	}

	public boolean isSecured() {
		return isSecured;
	}

	// ssl sockets have their own connection id
	public void setSSLServerSocket(SSLSocket s, int sslConnectionId) {
		this.sslServerSocket = s;
		this.sslConnectionId = sslConnectionId;
	}
	
	/**
	 * Switches to the SSL id as soon as setSSLServerSocket has stored a non-null socket.
	 */
	public int getConnectionId() {
		return sslServerSocket == null ? simpleConnectionId : sslConnectionId;
	}
	
	public int getSimpleConnectionId() {
		return simpleConnectionId;
	}
	
	public Socket getServerSocket() {
		return this.sslServerSocket == null ? this.serverSocket : this.sslServerSocket;	
	}

	public boolean isEncrypted() {
		return isEncrypted;
	}

	public void setEncrypted() {
		this.isEncrypted = true;
	}
	
	private Socket createServerConnection() throws SocksSocketFactory.SocksFactoryException, IOException {
		// Proxy.NO_PROXY keeps the socket from being routed through any JVM-wide SOCKS settings,
		// so it connects straight to host:port.
		if(usedProxy.type().equals(Proxy.Type.DIRECT)){
			Socket socket = new Socket(Proxy.NO_PROXY);
			InetSocketAddress adr = new InetSocketAddress(host, port);
			socket.connect(adr);
			return socket;
		}
		else if(usedProxy.type().equals(Proxy.Type.SOCKS)){
			InetSocketAddress proxyAdr = (InetSocketAddress) usedProxy.address();	
			
			//Socks5 without credential
			SocksSocketFactory socksClient = new SocksSocketFactory(proxyAdr.getHostName(), proxyAdr.getPort(), 5);
			
			return socksClient.createSocket(host, port);
		}
		else{
			// Any other proxy type, such as HTTP, connects to the proxy's address rather than
			// host:port, so the caller talks to the upstream proxy on this socket.
			Socket socket = new Socket(Proxy.NO_PROXY);
			InetSocketAddress proxyAdr = (InetSocketAddress) usedProxy.address();	
			socket.connect(proxyAdr);
			return socket;
		}
	}

}
