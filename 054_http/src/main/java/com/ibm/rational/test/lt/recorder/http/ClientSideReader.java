package com.ibm.rational.test.lt.recorder.http;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;

/**
 * This class is the thread that communicates from the client
 *   to the proxy server. Once sending a request from the client
 *   to the proxy server, this sends that request to a
 *   ServerSideReader object.
 */
public abstract class ClientSideReader extends Thread
{
	public static final String ERROR_SSL_REQUEST_MADE = "-1"; //$NON-NLS-1$
	public static final String ERROR_NO_TESTKEYS = "-2"; //$NON-NLS-1$
	public static final String ERROR_CREATING_CLIENTSIDEREADER = "-3";  //$NON-NLS-1$
	public static final String SPLIT_TEST_REQUESTED = "-4";	 //$NON-NLS-1$

	static final String STR_KEEP_ALIVE = "Proxy-Connection: Keep-Alive\r\n"; //$NON-NLS-1$
	static int iConn = 0;
	
	static final String ClientSideReaderException = HttpRecResourceBundle.getInstance().getString("RECORDER_CLIENTSIDE_READER_EXCEPTION"); //$NON-NLS-1$

	String defaultCipherSuite = "SSL_RSA_WITH_RC4_128_MD5";  //$NON-NLS-1$
	String defaultProtocol = "TLSv1";  //$NON-NLS-1$
	
	InputStream from_client;
	OutputStream to_client;
	InputStream from_server;
	OutputStream to_server;
	PeekSocket client = null;
	Socket httpServer = null;
	Socket httpSSLServer = null;
	ServerSideReader serverReader = null;
	
	boolean bSecure = false;
	boolean PrintToServer = true;
	
	PacketWriter packetWriter = null;

	boolean secureConnectionOK = false;
	
	public static final Hashtable<Object, SSLCheckClass.SSLContextSet> contextTable= new Hashtable<Object, SSLCheckClass.SSLContextSet>();
	
	String destServer = null;
	String keyFile = null;
	String SSLProtocols = null;

	int serverPort = 80;

	int iConnection = 0;
	ConnectionObj connectionNumber = new ConnectionObj();

	// default to unknown
	static int isSSLClassAvailable = -1; 
	static boolean foundTestKeys = false;

	String sslCipherSuite = ""; //$NON-NLS-1$
	String sslProtocol = ""; //$NON-NLS-1$
	
	InetAddress newAddr = null;
	
	int destPort = 0;

/**
 * ClientSideReader constructor
 * Sets up the input stream from the client to the proxy server and
 *   the output stream from the ClientSideReader threads.
 *
 * @param client PeekSocket that is the media for this I/O
 * @param packetWriter PacketWriter of the TestDataWriter that is handling the 
 *               reporting and writing out of the TD files
 */
	ClientSideReader(PeekSocket client, PacketWriter packetWriter)
	{
		this(client, packetWriter, "C:\\testkeys", "TLSv1_SSLv3"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	ClientSideReader(PeekSocket client, PacketWriter packetWriter, String keyFile, String SSLProtocols)
	{
		try
		{
			this.from_client = client.getInputStream();
			this.to_client = client.getOutputStream();
			this.client = client;
			this.iConnection = getNextConnection();
			this.connectionNumber.setConnectionNumber(iConnection);
			this.packetWriter = packetWriter;
			this.keyFile = keyFile;
			this.SSLProtocols = SSLProtocols;
			packetWriter.writeRecorderMessage(1, 
						"Client Connected, connection " + this.iConnection); //$NON-NLS-1$

			this.packetWriter.writeConnectConnectionInfo(this.iConnection);
			
		}
		catch(Exception e)
		{
			packetWriter.writeRecorderMessage(2,
					"exception in ClientSideReader: " + e); //$NON-NLS-1$
			packetWriter.getAgentController().reportException(ClientSideReaderException, e);
		}

	}
	//Stub class to allow for methods to be overridden by the two different
	//subclasses -- ClientSideReaderHTTP and ClientSideReaderHTTPS
	ClientSideReader(){
		
	}
	static synchronized int getNextConnection()
	{
		// return the next static connection number
		iConn++;
		return iConn;
	}
	
/**
 * Overridden Thread run method
 * This constantly reads the TCP/IP stream from the Client and
 *   converts that into Strings for writing to the file
 */
	public abstract void run();

	
	public int  findSSLClass()
	{
		
		int yes = -1;
    	try {
    		Class.forName("javax.net.ssl.SSLSocket"); //$NON-NLS-1$
    		yes = 1;
    	} 
    	catch (ClassNotFoundException e) {
    		yes = 0;
    	}

    	return yes;
	}
	public boolean checkForTestKeys(){
		if( keyFile == null || keyFile.length() == 0){
			keyFile = "C:\\testkeys"; //$NON-NLS-1$
		}
		boolean foundIt = false;
		File keysFile = new File(keyFile);
		foundIt = keysFile.exists();
		if( !foundIt){
			//Try the default value
			keyFile = "C:\\testkeys"; //$NON-NLS-1$
			keysFile = new File(keyFile);
			foundIt = keysFile.exists();
		}
		return foundIt;
	}

	Socket createPlainSocket()
	{
		Socket socket = null;
		Class socketClass = Socket.class;
		Constructor[] constructors = socketClass.getDeclaredConstructors();
		
		/*
		 * Use the Socket(java.net.Proxy) constructor with Proxy.NO_PROXY
		 * when the runtime provides it, otherwise a plain Socket.
		 */
		try {
			Class proxyClass = Class.forName("java.net.Proxy");/* $NON-NLS-1$ */
			for (int i = 0; i < constructors.length; i++)
			     {
		        	Constructor cons = constructors[i];
			        Class[] params = cons.getParameterTypes();
			        if (params.length == 1 && params[0] == proxyClass)
			        {
			            Field noproxyField = proxyClass.getDeclaredField("NO_PROXY");/* $NON-NLS-1$ */
			            Object noproxy = noproxyField.get(null);
			            socket = (Socket) cons.newInstance(new Object[] {noproxy});
			            break;
			        }
			    }
		} catch (Exception e) {
			
		}
		if (socket == null) {
		    socket = new Socket();
		}
		 return socket;
	}
}
