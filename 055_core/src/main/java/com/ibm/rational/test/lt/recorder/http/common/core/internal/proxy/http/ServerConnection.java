/*
 * Opens the connection for a recorded request, picking a direct, SOCKS or plain proxy route from
 * the first proxy the selector gives for the URL. It starts as a plain socket with its own id;
 * after setSSLServerSocket, getServerSocket and getConnectionId switch to the SSL socket and its
 * id, while getSimpleConnectionId keeps the first.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.http;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.selector.URLUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Class holding the server socket connection and ids to identify the connection
 */
class ServerConnection 
{
	/**
	 * connection id for simple connection (without SSL)
	 */
	private final int simpleConnectionId;
	/**
	 * connection id for ssl connection
	 */
	private int sslConnectionId;
	
	private final Socket serverSocket;
	private SSLSocket sslServerSocket;
	private final URL url;
	private final Proxy usedProxy;
	
	public ServerConnection(URL url, ProxySelector proxySelector, int connectionId) throws UnknownHostException, IOException, URISyntaxException, SocksSocketFactory.SocksFactoryException
	{
		this.simpleConnectionId = connectionId;
        this.url = url;  
        final List<Proxy> list =proxySelector.select(URLUtils.createURI(url));
        // ProxySelector.select returns a DIRECT entry when no proxy applies, so the list is
        // expected never to be empty.
        usedProxy = list.get(0); //the first proxy (direct if none)
        serverSocket = createServerConnection();
	}
	
	public Proxy getUsedProxy()
	{
		return usedProxy;
	}
	
	public URL getUrl()
	{
		return url;
	}
	/**
	 * sets the ssl connection id with the ssl socket
	 * @param s
	 * @param sslConnectionId
	 */
	public void setSSLServerSocket(SSLSocket s, int sslConnectionId)
	{
		this.sslServerSocket = s;
		this.sslConnectionId = sslConnectionId; 
	}
	
	public int getConnectionId()
	{
		// Example: a connection built with id 3 and later given an SSL socket with id 7 reports 7
		// here, while getSimpleConnectionId still reports 3.
		return ((sslServerSocket==null) ? simpleConnectionId : sslConnectionId);
	}
	
	public int getSimpleConnectionId()
	{
		return simpleConnectionId;
	}
	
	public Socket getServerSocket()
	{
		return ((sslServerSocket==null) ? serverSocket : sslServerSocket);
	}
	
    private Socket createServerConnection() throws UnknownHostException, IOException, URISyntaxException, SocksSocketFactory.SocksFactoryException {
        Socket socket;
        if (usedProxy.type().equals(Proxy.Type.DIRECT)) {
            final String host = url.getHost();
            int port = url.getPort();
            if (port <= 0) {
                port = url.getDefaultPort();
            }
            // NO_PROXY keeps the JVM's default proxy settings from rerouting this socket.
            socket = new Socket(Proxy.NO_PROXY);
            final InetSocketAddress adr = new InetSocketAddress(host, port);
            socket.connect(adr);
        } else if (usedProxy.type().equals(Proxy.Type.SOCKS)) {
            final InetSocketAddress proxyAdr = (InetSocketAddress) usedProxy.address();
            // The SOCKS handshake is always done with version 5 here, never the V4 fallback.
            final SocksSocketFactory socksClient = new SocksSocketFactory(proxyAdr.getHostName(), proxyAdr.getPort(), 5);
            socket = socksClient.createSocket(url.getHost(), (url.getPort() == -1) ? url.getDefaultPort() : url.getPort());
        } else {
            // Any other proxy type: the socket connects to the proxy itself, not to the URL's
            // host, and no request is sent here.
            socket = new Socket(Proxy.NO_PROXY);
            final InetSocketAddress proxyAdr = (InetSocketAddress) usedProxy.address();
            socket.connect(proxyAdr);
        }
        return socket;
    }
}
