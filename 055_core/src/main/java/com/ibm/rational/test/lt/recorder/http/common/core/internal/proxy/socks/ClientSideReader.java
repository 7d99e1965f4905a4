/*
 * Base thread for one recorded client connection. The constructor takes the accepted client
 * socket's streams, gives the connection a number from a class-wide counter and logs the connect
 * through packetWriter. Each subclass's run then relays the client's bytes, opening httpServer
 * with createPlainSocket, and closeSockets ends the connection. isSSLClassAvailable,
 * foundTestKeys, iConn and contextTable are static, so all readers share them.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.socks;

import com.ibm.rational.test.lt.recorder.http.PeekSocket;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxy;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxyOptions;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.ProxyMessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.Hashtable;
import java.util.List;

public abstract class ClientSideReader extends Thread {

	/**
	 * Counter behind getNextConnection; it starts at 0, so the first connection is numbered 1 and
	 * each later one adds 1.
	 */
	static int iConn = 0;

	String defaultCipherSuite = "SSL_RSA_WITH_RC4_128_MD5";
	String defaultProtocol = "TLSv1";

	InputStream from_client;
	OutputStream to_client;
	InputStream from_server;
	OutputStream to_server;
	PeekSocket client = null;
	Socket httpServer = null;
	Socket httpSSLServer = null;
	ServerSideReader serverReader = null;
	protected List<ClientSideReader> clientThreads;
	
	boolean bSecure = false;
	boolean PrintToServer = true;
	
	PacketWriter packetWriter = null;
	boolean secureConnectionOK = false;
	public static final Hashtable<Object, SSLCheckClass.SSLContextSet> contextTable = new Hashtable<Object, SSLCheckClass.SSLContextSet>();

	/**
	 * If any step throws, the exception is logged and the reader is left partly set: fields
	 * assigned after the failing step, such as options or creationTime, keep their defaults.
	 */
	ClientSideReader(PeekSocket client, PacketWriter packetWriter, IProxy proxy, List<ClientSideReader> clientThreads) {
		try {
			this.clientThreads = clientThreads;
			this.from_client = client.getInputStream();
			this.to_client = client.getOutputStream();
			this.client = client;
			iConnection = getNextConnection();
			this.packetWriter = packetWriter;
			this.proxy = proxy;
			this.options = proxy.getProxyOptions();

			// Taken once here and later passed to writeOpenConnectionInfo, so the recorded
			// connection time is when the reader was built, not when the upstream socket opened.
			creationTime = packetWriter.currentTime();
			packetWriter.writeRecorderMessage(1, "Client Connected, connection " + iConnection); //$NON-NLS-1$
			packetWriter.writeConnectConnectionInfo(iConnection);
			setName("SocksProxyRunThread"); //$NON-NLS-1$
		} catch (Exception e) {
			packetWriter.writeRecorderMessage(2, "exception in ClientSideReader: " + e); //$NON-NLS-1$
			proxy.getContext().getLog().logError(ProxyMessages.SOCKS_RECORDER_CLIENTSIDE_READER_EXCEPTION, e);

		}

	}

	
	ClientSideReader() {
	}

	String destServer = null;
	int serverPort = 80;

	/**
	 * The lock is the class, so the increment and the return happen as one step even when several
	 * readers are built at once.
	 */
	static								// static variable
	synchronized						// don't get same value twice
	int getNextConnection(){
		iConn++;
		return(iConn);
	}


	int iConnection = 0;


	public abstract void run();

	/**
	 * -1 means not checked yet; run replaces it with the 1 or 0 from findSSLClass.
	 */
	static int isSSLClassAvailable = -1;
	static boolean foundTestKeys =  false;

	
	String sslCipherSuite = "";
	String sslProtocol = "";
	
	/**
	 * Returns 1 if javax.net.ssl.SSLSocket can be loaded, otherwise 0; it never returns -1.
	 */
	public int findSSLClass() {
		int gotSSL = -1;
		try {
			Class.forName("javax.net.ssl.SSLSocket");
			gotSSL = 1;
		} catch (ClassNotFoundException e) {

			gotSSL = 0;
		}  
		return gotSSL;
	}


	InetAddress newAddr = null;

	int destPort=0;

	protected IProxyOptions options;
	protected IProxy proxy;

	protected long creationTime;

	public IProxy getProxy() {
		return (this.proxy);
	}
	
	/**
	 * Looks for a Socket constructor that takes a single java.net.Proxy and calls it reflectively
	 * with Proxy.NO_PROXY, so the socket connects directly and ignores any JVM default proxy. The
	 * result is never null and is not yet connected.
	 */
	Socket createPlainSocket() {
		Socket s = null;
		// Search for the Socket(Proxy) constructor
		Class cls = Socket.class;
		Constructor[] cons = cls.getDeclaredConstructors();
		try {
			Class pcls = Class.forName("java.net.Proxy");
			for (int i = 0; i < cons.length; i++) {
				Constructor c = cons[i];
				Class[] pp = c.getParameterTypes();
				if (pp.length == 1 && pp[0] == pcls) {
					// Get the constant "NO_PROXY"
					Field f = pcls.getDeclaredField("NO_PROXY");
					Object no_proxy = f.get(null);
					s = (Socket) c.newInstance(no_proxy);
					break;
				}
			}
		} catch (Exception e) {
			/* No class available */
		}
		// Reached when no such constructor is found or the reflective call throws.
		if (s == null) {
			// class does not exist or class does not support constructor
			// => use standard constructor
			s = new Socket(Proxy.NO_PROXY);
		}
		return s;
	}


	/**
	 * Each socket is closed in its own try, so a failure on the client socket still lets
	 * httpServer close; IOExceptions are dropped.
	 */
	public void closeSockets(){

		try{
			if (client != null) {
				client.close();
			}
		}catch(IOException e){
		}
		try{
			if (httpServer != null) {
				httpServer.close();
			}
		}catch(IOException e){
		}
	}
}
