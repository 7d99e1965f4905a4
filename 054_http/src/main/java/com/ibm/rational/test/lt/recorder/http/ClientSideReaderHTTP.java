package com.ibm.rational.test.lt.recorder.http;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * This class is the thread that communicates from the client
 *   to the proxy server. Once sending a request from the client
 *   to the proxy server, this sends that request to a
 *   ServerSideReader object.
 */
public class ClientSideReaderHTTP extends ClientSideReader
{
	public static final String ERROR_SSL_REQUEST_MADE = "-1"; //$NON-NLS-1$
	public static final String ERROR_NO_TESTKEYS = "-2"; //$NON-NLS-1$

	static final String STR_KEEP_ALIVE = "Proxy-Connection: Keep-Alive\r\n"; //$NON-NLS-1$
	static int iConn = 0;
	
	static final String ClientSideReaderException = HttpRecResourceBundle.getInstance().getString("RECORDER_CLIENTSIDE_READER_EXCEPTION"); //$NON-NLS-1$
	
	String iProxyAddr = ""; //$NON-NLS-1$
	int iProxyPort = 0;

	boolean secureConnectionOK = false;
	boolean didOpenConnection = false;
	boolean wroteOnePacket = false;
	
	String iSSLProxyAddr = ""; //$NON-NLS-1$
	int iSSLProxyPort = 0;
/**
 * ClientSideReaderHTTP constructor
 * Sets up the input stream from the client to the proxy server and
 *   the output stream from the ClientSideReader threads.
 *
 * @param client PeekSocket that is the media for this I/O
 * @param packetWriter PacketWriter that is handling the 
 *               reporting and writing out of the TD files
 */
	ClientSideReaderHTTP(PeekSocket client, PacketWriter packetWriter, String keyFile, String SSLProtocols, String proxyAddr, int proxyPort)
	{
		super(client, packetWriter, keyFile, SSLProtocols);
		this.iProxyAddr = proxyAddr;
		this.iProxyPort = proxyPort;
		
	}
	ClientSideReaderHTTP(PeekSocket client, PacketWriter packetWriter, String keyFile, String SSLProtocols, String proxyAddr, int proxyPort,
		String sSLProxyAddr, int sSLProxyPort)
	{
		super(client, packetWriter, keyFile, SSLProtocols);
		this.iProxyAddr = proxyAddr;
		this.iProxyPort = proxyPort;

		this.iSSLProxyAddr = sSLProxyAddr;
		this.iSSLProxyPort = sSLProxyPort;

	}
	
/**
 * Overridden Thread run method
 * This constantly reads the TCP/IP stream from the Client and
 *   converts that into Strings for writing to the file
 */
	public void run()
	{
		int bytes_read = 0;
		boolean isConnected = false;
		
		// Test to see if have any keys
		// for HTTPS recording
		if (isSSLClassAvailable == -1){
			isSSLClassAvailable = this.findSSLClass();
			// Have SSL version, check for Keys
			if (isSSLClassAvailable == 1){
				foundTestKeys = this.checkForTestKeys();
				if (!foundTestKeys){
					// Send a -2 back to command socket
					packetWriter.getAgentController().sendControlMessageToDataProcessor(ERROR_NO_TESTKEYS); 
					return;
				}
			}
		}
		
		setName("ClientSideReaderHTTP-Conn:" + iConnection + ":" + iProxyAddr + ":" + iProxyPort); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		try
		{
			byte[] buffer = new byte[client.getReceiveBufferSize()];
			String printProxyName = iProxyAddr;
			int printProxyPort = iProxyPort;

			while ( ( bytes_read = from_client.read(buffer) ) != -1)
			{
				boolean isConnectRequest = false;
				PrintToServer = true;
				if (buffer[0] == (byte) 'C'){
					String str = new String(buffer, 0, bytes_read);
					isConnectRequest = checkForSSLRequest( str); 
				}
				if(isConnectRequest && (isSSLClassAvailable == 1)){  
					// incoming data is for either https:// or SSL through a proxy
					// First try it with TLS and if the secure connection fails
					// try it again with SSLv3
					String sslProtocol = null;

					if (SSLProtocols.indexOf("TLSv1")>=0){ //$NON-NLS-1$
						sslProtocol = "SSL_TLS"; //$NON-NLS-1$
					}else if (SSLProtocols.indexOf("SSLv3")>=0){ //$NON-NLS-1$
						sslProtocol = "SSLv3"; //$NON-NLS-1$
					}else{
						//Fall back to TLS
						sslProtocol = "SSL_TLS"; //$NON-NLS-1$
					}
					String validSSLConn = "Failed_to_Connect"; //$NON-NLS-1$
					boolean got2407 = false;
					while( true){
						if( !isConnected){
							isConnected = connectToProxyServer();
						}
						if (!isConnected){
							client.close();
							return;
						}
						if (isConnected){
							SSLCheckClass thisSSLCheck = new SSLCheckClass(this, keyFile, sslProtocol);
							to_server = httpServer.getOutputStream();
							from_server = httpServer.getInputStream();

							if ((iSSLProxyAddr.length() > 0) &&
									(iSSLProxyPort > 0)){
								printProxyName = iSSLProxyAddr;
								printProxyPort = iSSLProxyPort;
								validSSLConn = thisSSLCheck.makeSecureConnectionHTTP(buffer, bytes_read, iSSLProxyAddr, iSSLProxyPort, true);
							}else {
								validSSLConn = thisSSLCheck.makeSecureConnectionHTTP(buffer, bytes_read, iProxyAddr, iProxyPort, false);
							}
							if (validSSLConn.equals("SSL_Good")){ //$NON-NLS-1$
								// Print out what we just sent over in the connect
								packetWriter.writePacket(true, true, connectionNumber, buffer, bytes_read, to_server, false);
								// Print out what we received over in the connect
								packetWriter.writePacket(true, false, connectionNumber, thisSSLCheck.CONNECTBuffer, 
										thisSSLCheck.CONNECTread_bytes, to_client, false);
								wroteOnePacket = true;
								break;
							}else if (validSSLConn.equals("Got_407")){ //$NON-NLS-1$
								if (!got2407){
									packetWriter.writeOpenConnectionInfo(bSecure, iConnection, printProxyName, printProxyPort, client, httpServer, null, null);
								}
								// Print out what we just sent over in the connect
								packetWriter.writePacket(false, true, connectionNumber, buffer, bytes_read, to_server, false);
								// Print out what we received over in the connect
								packetWriter.writePacket(false, false, connectionNumber, thisSSLCheck.CONNECTBuffer, 
										thisSSLCheck.CONNECTread_bytes, to_client, true);
								// Have to close out the connection
								packetWriter.writeCloseConnectionInfo(connectionNumber);
								client.close();
								httpServer.close();
								Thread.yield();
								return;
							}else if (validSSLConn.equals("Got_2407")){ //$NON-NLS-1$
								packetWriter.writeOpenConnectionInfo(bSecure, iConnection, printProxyName, printProxyPort, client, httpServer, null, null);
								// Print out what we just sent over in the connect
								packetWriter.writePacket(false, true, connectionNumber, buffer, bytes_read, to_server, false);
								// Print out what we received over in the connect
								packetWriter.writePacket(false, false, connectionNumber, thisSSLCheck.CONNECTBuffer, 
										thisSSLCheck.CONNECTread_bytes, to_client, true);
								// Read the client's next request
								bytes_read = from_client.read(buffer);
								if (bytes_read == -1){
									// Have to close out the connection
									packetWriter.writeCloseConnectionInfo(connectionNumber);
									client.close();
									Thread.yield();
									return;
								}
								got2407 = true;
							}
							else {
								if ("SSLv3".equals(sslProtocol)){ 
									if (got2407){
										packetWriter.writeCloseConnectionInfo(connectionNumber);
									}
									client.close();
									httpServer.close();
									Thread.yield();
									return;
								}
								sslProtocol = "SSLv3"; //$NON-NLS-1$
								isConnected = false;
								Thread.yield();
							}
						}
					}						
				}else {
					if (!bSecure && !didOpenConnection){
						isConnected=connectToProxyServer();
						if (isConnected){
							makeRegularConnection();
						}
					}
					packetWriter.writePacket(bSecure, true, connectionNumber, buffer, bytes_read, to_server, PrintToServer);
					wroteOnePacket = true;
				}
				Thread.yield();

			} // end of while get bytes
			
			// will get here only if the client closed its side and then
			//   we should read the rest of the data for the server

			if (httpServer != null)
			{
				httpServer.setSoLinger(false, 0);
				if (!wroteOnePacket){
					if (!httpServer.isClosed()) {
						// just close the socket
						httpServer.close();
					}
				}else if (!httpServer.isOutputShutdown()) 
				{
					if (bSecure)
					{
						to_server.flush();
						// just close the socket
						httpServer.close();
					}
					else
					{
						httpServer.shutdownOutput();
					}
				}

				// tell the ServerSideReader that the client closed its side
				if ( serverReader != null )
				{
					serverReader.setClosedByClient();
				}
			}

		} // end try
		catch (Exception e)
		{
			if (!(e instanceof IOException))
				packetWriter.writeRecorderMessage(2, "exception in ClientSideReader: " + e); //$NON-NLS-1$
			try
			{
				// close out the server side
				if (httpServer != null) {

					if (!wroteOnePacket) 
					{
						if (!httpServer.isClosed()) {
							// just close the socket
							httpServer.close();
						}
					}
					else if (!httpServer.isOutputShutdown())
					{
						if (bSecure)
						{
							to_server.flush();
							// just close the socket
							httpServer.close();
						}
						else
						{
							try
							{
								httpServer.shutdownOutput();
							}
							catch (RuntimeException re) {
								// Ignore here, should be "socket closed"							   
							}
						}
					}
				}

				Thread.yield();
			}
			catch (IOException ioe)
			{
				// don't report errors for sockets that were already closed
				String mess = ioe.getMessage();
				if (mess.indexOf("Stream closed")<0 //$NON-NLS-1$
						&& mess.indexOf("Socket closed")<0 //$NON-NLS-1$
						&& mess.indexOf("JVM_recv in socket input")<0 //$NON-NLS-1$
						&& mess.indexOf("onnection closed")<0 //$NON-NLS-1$
						&& mess.indexOf("socket closed")<0 //$NON-NLS-1$
						&& mess.indexOf("onnection reset")<0 //$NON-NLS-1$
						&& mess.indexOf("Socket is closed")<0) //$NON-NLS-1$
				{
					packetWriter.writeRecorderMessage(2,
							"IOException in ClientSideReader connection " + iConnection + " : " + ioe.toString()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}

	private boolean connectToProxyServer()
	{
		boolean isConnected = false;
		try
		{
			httpServer = createPlainSocket();
			
			InetSocketAddress epoint = new InetSocketAddress(iProxyAddr, iProxyPort);
			httpServer.connect(epoint);
			if (httpServer != null) {
				isConnected = true;
			}else {
				isConnected = false;
				
				packetWriter.writeRecorderMessage(1,
						"Error connecting to Server:" + destServer + " Port: "  + serverPort); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}catch (IOException ioe)
		{
			packetWriter.writeRecorderMessage(1,
					"Error Connecting to Proxy Server:" + iProxyAddr + ":" + iProxyPort + ioe); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return isConnected;
	}
	
	//A request like "CONNECT host:port" is an SSL request; remember its
	//  destination server and port.
	private boolean checkForSSLRequest(String request)
	{
		boolean returnCode = false;
		int index;
		int indexEnd;
		if( (index = request.indexOf("CONNECT ")) >= 0){ //$NON-NLS-1$
			//First chunk in "CONNECT "
			returnCode = true;
			index += 8; // length of "CONNECT "
			if ((indexEnd = request.indexOf(":", index)) > index){ //$NON-NLS-1$
				String destStr = request.substring(index, indexEnd);
				index = indexEnd + 1; // length of ":"
				if ((indexEnd = request.indexOf(" ", index)) > index){ //$NON-NLS-1$
					String portStr = request.substring(index, indexEnd);
					int port = Integer.parseInt(portStr);
					destServer = destStr;
					serverPort = port;
				}
			}
		}
		return returnCode;
	}
	
	private String makeRegularConnection()
	{
		String strReturn = null;
		try
		{
			packetWriter.writeOpenConnectionInfo(bSecure, iConnection, iProxyAddr, iProxyPort, client, httpServer, null, null);
			to_server = httpServer.getOutputStream();
			from_server = httpServer.getInputStream();

			//start the server reader
			serverReader = new ServerSideReader(client, httpServer, from_server, to_client, packetWriter, connectionNumber, bSecure, httpServer.getReceiveBufferSize());
			serverReader.start();
			}//end try
		catch (Exception e)
		{
			packetWriter.writeRecorderMessage(2,
					"exception in ClientSideReader: " + e); //$NON-NLS-1$
			packetWriter.getAgentController().reportException(ClientSideReaderException, e);
			// close out the connection
    		packetWriter.writeCloseConnectionInfo(connectionNumber);
    		try {
    			client.close();
    			strReturn = null;
			} catch (IOException ioe) {
				packetWriter.writeRecorderMessage(2,
					"IOException in ClientSideReader connection " + iConnection + ": " + ioe); //$NON-NLS-1$ //$NON-NLS-2$
			}

		}
		
		didOpenConnection = true;
		return strReturn;
	}
}
