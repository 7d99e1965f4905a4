package com.ibm.rational.test.lt.sdksamples.recorder.socket.recorder;

import com.ibm.rational.test.lt.recorder.http.PeekSocket;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

/**
 * Relays one client connection after a SOCKS4 CONNECT handshake. Client-to-server bytes are
 * recorded and forwarded here, while a ServerSideReader handles the other direction.
 */
public class ClientSideReaderSOCKS extends ClientSideReader {

	ClientSideReaderSOCKS(PeekSocket client, PacketWriter packetWriter) {

		super(client, packetWriter);
	}

	public void run() {
		int bytes_read = 0;
		boolean socks_OK = false;
		boolean wroteOnePacket = false;
		setName("ClientSideReaderSOCKS-Conn:" + this.iConnection);
		try {

			// Each read yields at most one buffer's worth, sized from the client socket's receive
			// buffer.
			byte[] buffer = new byte[client.getReceiveBufferSize()];

			// Nothing is relayed unless the handshake succeeds. If it failed with an exception,
			// the client socket is already closed.
			socks_OK = processSocksRequest();

			if (socks_OK) {

				bSecure = false;

				// Writes the open-connection record and starts the ServerSideReader before any
				// client data is read.
				makeRegularConnection();

				// The loop ends when the client closes its side and read returns -1.
				while ((bytes_read = from_client.read(buffer)) != -1) {
					// read data from client
					packetWriter.writeRecorderMessage(6, "Read from client socket (" + client.getPort() + "):  read() returned " + bytes_read + " bytes"); //$NON-NLS-1$ //$NON-NLS-2$
					Thread.yield();//give time to serversidereader, in case it needs to shutdown outputstream

					bNoPrintToServer = false;

					wroteOnePacket = true;
					
					// The data is recorded before it is forwarded, so the packet exists even if
					// the write to the server then fails.
					packetWriter.writePacket(bSecure, true, this.connectionNumber, buffer, bytes_read);

					/*
					 *******************************  
					 * If there was data read from the client
					 * and we should send it to the server
					 * the Write it to the server.
					 ******************************* 
					 */
					if (!bNoPrintToServer && bytes_read > 0) {
						to_server.write(buffer, 0, bytes_read);
						packetWriter.writeRecorderMessage(6, "Write to server socket (" + httpServer.getPort() + "):  write() " + bytes_read + " bytes"); //$NON-NLS-1$ //$NON-NLS-2$
						to_server.flush();
					}

				} // end of while from client!!
			}


			// If nothing was relayed, the server socket is closed outright. Otherwise only its
			// output is shut down, so the server sees end of stream while the ServerSideReader can
			// still read the reply.
			if (httpServer != null) { // do we have a server?
				// With linger off, close returns at once and the system delivers any queued data
				// in the background.
				httpServer.setSoLinger(false,0);
				
				if (!wroteOnePacket) {
					// if we haven't printed anything, that means there was an exception
					// while getting this request. Just close the server connection.
					if (!httpServer.isClosed()) {
						packetWriter.writeRecorderMessage(6, "IN CLIENTSIDEREADER A1 - CLOSED SERVERSIDE Connection: " + iConnection); //$NON-NLS-1$
						httpServer.close();
					}

				} else {

					// If the httpServer output stream isn't shutdown yet
					// we shutdown the writes
					if (!httpServer.isOutputShutdown()) {
						packetWriter.writeRecorderMessage(6, "IN CLIENTSIDEREADER A - SHUTDOWN SERVERSIDE OUTPUT for Connection: " + iConnection); //$NON-NLS-1$
						httpServer.shutdownOutput();
					}
				}
			}

			Thread.yield();// in case serversidereader is running in shutdown
		} catch (Exception e) {

			// Applies the same close-or-shutdown choice as the normal path, then clears the
			// ServerSideReader's buffer reference.
			packetWriter.writeRecorderMessage(5, "JUST CAUGHT AN EXCEPTION In ClientSideReader connection " + iConnection + " Exception: " + e.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			try {
				if (httpServer != null) { // do we have a server?
					if (!wroteOnePacket) {
						// if we haven't printed anything, that means there was an exception
						// while getting this request. Just close the server connection.
						if (!httpServer.isClosed()) {
							packetWriter.writeRecorderMessage(6, "IN CLIENTSIDEREADER B1 - CLOSED SERVERSIDE Connection: " + iConnection); //$NON-NLS-1$
							httpServer.close();
						}
					} else {
						// If the httpServer output stream isn't shutdown yet
						// we shutdown the writes
						if (!httpServer.isOutputShutdown()) {
							packetWriter.writeRecorderMessage(1, "IN CLIENTSIDEREADER B - SHUTDOWN SERVERSIDE OUTPUT for Connection: " + iConnection); //$NON-NLS-1$
							httpServer.shutdownOutput();
						}
					}
				}

				Thread.yield();// in case serversidereader is running in shutdown
				if (serverReader != null) {
					serverReader.ssrBuffer = null;
				}
			} catch (IOException ioe) {

				String mess = ioe.getMessage();

				// Messages that only mean the socket was already closed or reset are not reported.
				// "onnection" matches both "Connection" and "connection".
				if (mess.indexOf("Stream closed") < 0 && mess.indexOf("Socket closed") < 0 //$NON-NLS-1$ //$NON-NLS-2$
						&& mess.indexOf("JVM_recv in socket input") < 0 //$NON-NLS-1$
						&& mess.indexOf("onnection closed") < 0 //$NON-NLS-1$
						&& mess.indexOf("socket closed") < 0 //$NON-NLS-1$
						&& mess.indexOf("onnection reset") < 0 //$NON-NLS-1$
						&& mess.indexOf("Socket is closed") < 0) { //$NON-NLS-1$
					// SEVERE - CHECKSTYLE IGNORE THIS LINE
					packetWriter.writeRecorderMessage(5, "IOException in ClientSideReader connection " + iConnection + " : " + ioe.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$

				}

			}

		}

	}

	/**
	 * Does a single read and expects the SOCKS4 layout in the first 8 bytes, so a shorter read
	 * (including -1) returns false without a reply. Version and command are logged but not
	 * checked, and any bytes after the eighth are ignored. Returns true only once the server is
	 * connected and a grant has been sent.
	 */
	private boolean processSocksRequest() {
		boolean returnCode = false;
		int bytes_read = 0;
		int destPort = 0;
		int socksVersion = 0;
		int socksCommand = 0;
		String inetAddrStr = "";  //$NON-NLS-1$
		
		byte[] newInetAddress = new byte[4];
		InetAddress newAddr = null;
		
		try {

			byte[] buffer = new byte[client.getReceiveBufferSize()];

			// read data from client

			bytes_read = from_client.read(buffer);
				
			packetWriter.writeRecorderMessage(6, "Reading socks header from client socket (" + client.getPort() + "):  Socket.read() returned " + bytes_read + " bytes"); //$NON-NLS-1$ //$NON-NLS-2$
			
			if (bytes_read >= 8) {				
				int i = 0;

				// SOCKS4 header: version, command, port (2 bytes), IPv4 address (4 bytes)
				for (i = 0; i< 8; i++ ) {
					Byte tmpByte = new Byte(buffer[i]);
					
					switch(i) {
						case 0:
							socksVersion = tmpByte.intValue();
							packetWriter.writeRecorderMessage(6, "socksVersion: " + socksVersion);//$NON-NLS-1$
							break;
						case 1:
							socksCommand = tmpByte.intValue();	
							packetWriter.writeRecorderMessage(6, "socksCommand: " + socksCommand);//$NON-NLS-1$
							break;
						// The port is big-endian: bytes 0x1F, 0x90 give 31 * 256 + 144 = 8080.
						case 2:
							int tmp = 0;
							tmp = tmpByte.intValue();
							// Bytes are signed, so adding 256 maps -128..-1 to 128..255.
							if (tmp < 0)   {tmp += 256;}
							destPort = tmp * 256;
							break;
						case 3:
							int tmp2 = 0;
							tmp2 = tmpByte.intValue();
							if (tmp2 < 0)  {tmp2 += 256;}
							destPort += tmp2 ;

							break;

						case 4:						
						case 5:					
						case 6:						
						case 7:			
							// Bytes 4-7 are the destination IPv4 address in network order.
							newInetAddress[i - 4] = buffer[i];
							break;
						default:

							break;
					}
				}

				inetAddrStr = IP4ByteToString(newInetAddress);
				newAddr = InetAddress.getByName(inetAddrStr); 

				// getHostName may do a reverse DNS lookup. The name is only used in log messages
				// and the open-connection record.
				destServer = newAddr.getHostName();
				serverPort = destPort;
				// Proxy.NO_PROXY makes a direct connection regardless of any default proxy
				// selection.
				httpServer = new Socket(Proxy.NO_PROXY);

				InetSocketAddress addr = new InetSocketAddress(newAddr, destPort);

				// Blocks with no timeout. A failure throws, so the client gets no reply and is
				// closed in the catch below.
				httpServer.connect(addr);

				packetWriter.writeRecorderMessage(6, "Created new Socket:  server=" + destServer + ", port=" + serverPort);  //$NON-NLS-1$ //$NON-NLS-2$

				if (httpServer != null) {	
					respondToClient(true);
					returnCode = true;
					
				} else {		
					returnCode = false;
					respondToClient(false);
					packetWriter.writeRecorderMessage(6, "Error connecting to Server:" + destServer + " Port: " + serverPort); //$NON-NLS-1$ //$NON-NLS-2$
				}	

			} else {		
				returnCode = false;
				client.close();
			}

		} catch (Exception e) { // END OF TRY

			packetWriter.writeRecorderMessage(5, "Error reading from client socket (" + client.getPort() + "):  " + e.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$

			try {
				client.close();
				packetWriter.writeRecorderMessage(6, "Close client socket (" + client.getPort() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (IOException ioe) {
				//ERROR - CHECKSTYLE IGNORE THIS LINE
				packetWriter.writeRecorderMessage(5, "Error closing Client" + ioe + " Connection: " + iConnection); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		return returnCode;
	}
	
	/**
	 * A copy of the superclass conversion is needed here because that one is private.
	 */
	private static String IP4ByteToString(byte[] myvar) {
		String strResult = ""; //$NON-NLS-1$

		for (int i = 0; i < 4 ; i++) {

			if (myvar[i] >= 0) {

				strResult = strResult + String.valueOf(myvar[i]);

			} else {

				strResult = strResult + String.valueOf((256+ (int) myvar[i]));

			}

			if (i < 3) {
				strResult = strResult + "."; //$NON-NLS-1$

			}

		}

		return strResult;
	}
	
	
	/**
	 * The 8-byte SOCKS4 reply has byte 0 set to 0 and byte 1 as the status, with the port and
	 * address bytes left zero. A failed write is not reported.
	 */
	private void respondToClient(boolean flag) {
		byte[] reply_buff = new byte[8];
		reply_buff[0] = 0;

		// SOCKS4 reply: 0x5a = request granted, 0x5b = request rejected
		if (flag) {
			reply_buff[1] = 0x5a;		
		} else {			
			reply_buff[1] = 0x5b;			
		}
		try {
			to_client.write(reply_buff, 0, 8);		
			to_client.flush();		
		} catch (java.lang.Exception exc) {}
	}
	
	/**
	 * Always returns null. On failure the client socket is closed, so the relay loop's next read
	 * throws.
	 */
	private String makeRegularConnection() {
				
		String strReturn = null;
		
		try {		
						
			
			// Written before the ServerSideReader starts, so the open record comes before any data
			// packet from either direction.
			packetWriter.writeOpenConnectionInfo(bSecure, iConnection,
					destServer, serverPort, client, 
					httpServer, null, null);
			
			to_server = httpServer.getOutputStream();

			from_server = httpServer.getInputStream();

			serverReader = new ServerSideReader(client, httpServer, from_server, to_client, packetWriter, this.connectionNumber, bSecure, httpServer.getReceiveBufferSize());
			serverReader.start();

		} catch (Exception e) {

			//SEVERE - CHECKSTYLE IGNORE THIS LINE
			packetWriter.writeRecorderMessage(5, "Exception in ClientSideReader: " + e + " Connection: " + iConnection); //$NON-NLS-1$ //$NON-NLS-2$
			packetWriter.getDelegate().getContext().getLog().logError("Exception in ClientSideReader: ", e); //$NON-NLS-1$

			try {
				if(!client.isClosed()) {
					client.close();
				}

				strReturn = null;
			} catch (IOException ioe) {
				//ERROR - SEVERE IGNORE THIS LINE
				packetWriter.writeRecorderMessage(5, "IOException in ClientSideReader connection "+iConnection+": " + ioe); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return strReturn;
	}
		
	
}
