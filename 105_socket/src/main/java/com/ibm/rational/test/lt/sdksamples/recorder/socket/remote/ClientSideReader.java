/*
 * Abstract base for a thread that relays one accepted client connection. The constructor draws a
 * connection number from a counter shared by the whole process, takes the client socket's streams
 * and records the PacketWriter. Subclasses implement run and fill in the server-side fields. If
 * setup throws, the streams stay null and the exception is reported through the agent controller.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.remote;

import com.ibm.rational.test.lt.recorder.http.PeekSocket;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * This class holds the data for the connection between the browser and the http
 * proxy.
 */

public abstract class ClientSideReader extends Thread {

	/**
	 * Shared by all instances; getNextConnection increments it first, so the first connection is
	 * numbered 1.
	 */
	static int iConn = 0;

	static final String ClientSideReaderException = SocketRecResourceBundle
			.getInstance().getString("RECORDER_CLIENTSIDE_READER_EXCEPTION");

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

	/**
	 * Holds this connection's number so the same object can be handed to the server reader and
	 * tagged onto recorded packets.
	 */
	ConnectionObj connectionNumber = new ConnectionObj();

	/**
	 * constructor
	 */
	ClientSideReader(PeekSocket sckt, PacketWriter dest) {
		try {
			iConnection = getNextConnection();

			from_client = sckt.getInputStream();
			to_client = sckt.getOutputStream();
			client = sckt;
			connectionNumber.setConnectionNumber(iConnection);
			packetWriter = dest;
			packetWriter.writeRecorderMessage(3,
					"Client Connected, connection " + iConnection);
		} catch (Exception e) {
			dest.writeRecorderMessage(5,
					"exception in ClientSideReader: " + e);
			dest.getAgentController().reportException(
					ClientSideReaderException, e);
		}
	}

	ClientSideReader() {
	}

	/**
	 * Method for incrementing the connection number
	 */
	static synchronized int getNextConnection() {
		// synchronized keeps two readers built at once from getting the same number.
		iConn++;
		return iConn;
	}

	public abstract void run();

	private static String IP4ByteToString(byte[] myvar) {
		String strResult = "";
		for (int iCount = 0; iCount < 4; iCount++) {
			if (myvar[iCount] >= 0) {
				strResult += String.valueOf(myvar[iCount]);
			} else {
				strResult += String.valueOf(256 + myvar[iCount]);
			}
			if (iCount < 3) {
				strResult += ".";
			}
		}
		return strResult;
	}
}
