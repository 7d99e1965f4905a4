package com.ibm.rational.test.lt.recorder.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The thread that reads what a server sends on a recorded connection, records it and forwards it
 * to the client. When the server ends the connection the close is recorded and the client's side
 * is shut down for output, so the client sees the end of the server's data.
 */
public class ServerSideReader extends Thread {

	private final Socket client;
	private final Socket server;
	private final InputStream from_server;
	private final OutputStream to_client;
	private final PacketWriter packetWriter;
	private final ConnectionObj connectionNumber;
	private final boolean bSecure;
	private final int iReceiveBufSize;

	/** Set when the client has closed its side first. */
	private volatile boolean bClosedByClient = false;

	private int total_bytes_read = 0;

	/**
	 * @param iReceiveBufSize the size of the reads (the server socket's receive buffer); more than 0
	 */
	ServerSideReader(Socket client, Socket server, InputStream from_server, OutputStream to_client,
			PacketWriter packetWriter, ConnectionObj connectionNumber, boolean bSecure, int iReceiveBufSize) {
		this.client = client;
		this.server = server;
		this.from_server = from_server;
		this.to_client = to_client;
		this.packetWriter = packetWriter;
		this.connectionNumber = connectionNumber;
		this.bSecure = bSecure;
		this.iReceiveBufSize = iReceiveBufSize;
	}

	public void setClosedByClient() {
		bClosedByClient = true;
	}

	/** The number of bytes that the server has sent so far. */
	public int getTotal_bytes_read() {
		return total_bytes_read;
	}

	/** Whether the exception tells of a socket closed (or reset) by either side, as expected. */
	static boolean isClosedSocket(Exception e) {
		String mess = String.valueOf(e.getMessage());
		return mess.indexOf("Stream closed") >= 0 //$NON-NLS-1$
				|| mess.indexOf("Socket closed") >= 0 //$NON-NLS-1$
				|| mess.indexOf("onnection closed") >= 0 //$NON-NLS-1$
				|| mess.indexOf("socket closed") >= 0 //$NON-NLS-1$
				|| mess.indexOf("onnection reset") >= 0 //$NON-NLS-1$
				|| mess.indexOf("Socket is closed") >= 0; //$NON-NLS-1$
	}

	public void run() {
		setName((bSecure ? "ServerSideReader-SecConn:" : "ServerSideReader-Conn:") + connectionNumber.getConnectionNumber()); //$NON-NLS-1$ //$NON-NLS-2$
		byte[] buffer = new byte[iReceiveBufSize];
		int bytes_read;
		try {
			while ((bytes_read = from_server.read(buffer)) != -1) {
				total_bytes_read += bytes_read;
				packetWriter.writePacket(bSecure, false, connectionNumber, buffer, bytes_read, to_client, true);
			}
		} catch (Exception e) {
			// a socket closed by the client's side or by the stop of the recording ends the
			// reading as expected; other failures are recorded
			if (!bClosedByClient && !isClosedSocket(e)) {
				packetWriter.writeRecorderMessage(2,
						"exception in ServerSideReader connection " + connectionNumber.getConnectionNumber() + " : " + e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} finally {
			try {
				server.close();
				packetWriter.writeCloseConnectionInfo(connectionNumber);
				if (!client.isClosed() && !client.isOutputShutdown()) {
					if (bSecure || bClosedByClient) {
						// an SSL socket can't be half-closed; a client that has closed its side
						// is done: the client's connection ends
						to_client.flush();
						client.close();
					} else {
						client.shutdownOutput();
					}
				}
			} catch (Exception e) {
				packetWriter.writeRecorderMessage(2,
						"exception in ServerSideReader closing connection : " + e); //$NON-NLS-1$
			}
		}
	}
}
