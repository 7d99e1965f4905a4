/*
 * Abstract base for the thread that relays one proxied client connection. It holds the client and
 * server sockets and streams, the server-side reader, and the packet writer that records traffic.
 * The constructor numbers each connection from a class-wide counter, opens the client's streams
 * and logs the connection, and subclasses implement run.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.recorder;

import com.ibm.rational.test.lt.recorder.http.PeekSocket;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class ClientSideReader extends Thread {

	/**
	 * Shared by all instances, and only getNextConnection changes it.
	 */
	static int iConn = 0;

	InputStream from_client;

	OutputStream to_client;

	InputStream from_server;

	OutputStream to_server;

	PeekSocket client = null;

	Socket httpServer = null;

	ServerSideReader serverReader = null;

	boolean bSecure = false;

	boolean bNoPrintToServer = false;

	PacketWriter packetWriter = null;

	boolean secureConnectionOK = false;

	String destServer = null;

	int serverPort = 80;
	
	int iConnection = 0;
	
	ConnectionObj connectionNumber = new ConnectionObj();

	ClientSideReader(PeekSocket client, PacketWriter packetWriter) {

		try {
			iConnection = getNextConnection();
			from_client = client.getInputStream();
			to_client = client.getOutputStream();
			this.client = client;
			this.connectionNumber.setConnectionNumber(iConnection);
			this.packetWriter = packetWriter;
			packetWriter.writeRecorderMessage(3, "Client Connected, connection " + iConnection); //$NON-NLS-1$

		} catch (Exception e) {
			packetWriter.writeRecorderMessage(5, "Exception in ClientSideReader: " + e); //$NON-NLS-1$
			packetWriter.getDelegate().getContext().getLog().logError("Exception in ClientSideReader: ", e); //$NON-NLS-1$
		}
	}

	ClientSideReader() {

	}

	/**
	 * Synchronized so that concurrent constructors get distinct numbers, and the first connection
	 * gets 1.
	 */
	static synchronized int getNextConnection() {
		iConn = iConn + 1;
		return iConn;
	}
	
	public abstract void run();
	
	/**
	 * Turns four signed bytes into dotted-quad text by adding 256 to negative values, so byte -64
	 * becomes 192.
	 */
	private static String IP4ByteToString(byte[] myvar) {
		String strResult = "";
	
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
	

}
