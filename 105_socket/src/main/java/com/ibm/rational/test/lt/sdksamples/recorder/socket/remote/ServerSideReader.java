package com.ibm.rational.test.lt.sdksamples.recorder.socket.remote;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Thread that relays what the server sends on one connection to the client, recording each read
 * through the PacketWriter before forwarding it. When the server's stream ends (or the stop
 * command closes its socket) the close of the connection is recorded and the client's output is
 * shut down, so that the client sees the end of the server's data.
 */
public class ServerSideReader extends Thread {

	Socket client;
	Socket server;
	InputStream from_server;
	OutputStream to_client;
	PacketWriter packetWriter;
	ConnectionObj connectionNumber;
	boolean bSecure;
	int iReceiveBufSize;

	/** The read buffer, made when the thread starts; the client side drops it when it fails. */
	byte[] ssrBuffer = null;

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

	public void run() {
		int iConnection = connectionNumber.getConnectionNumber();
		setName("ServerSideReader-Conn:" + iConnection);
		ssrBuffer = new byte[iReceiveBufSize];
		int bytes_read;
		try {
			while ((bytes_read = from_server.read(ssrBuffer)) != -1) {
				packetWriter.writeRecorderMessage(6, "Read from server socket (" + server.getPort()
						+ "):  read() returned " + bytes_read + " bytes");
				packetWriter.writePacket(bSecure, false, connectionNumber, ssrBuffer, bytes_read);
				to_client.write(ssrBuffer, 0, bytes_read);
				to_client.flush();
			}
		} catch (Exception e) {
			// a socket closed by either side or by the stop command ends the reading as expected
			String mess = String.valueOf(e.getMessage());
			if (mess.indexOf("closed") < 0 && mess.indexOf("onnection reset") < 0) {
				packetWriter.writeRecorderMessage(5, "exception in ServerSideReader connection "
						+ iConnection + " : " + e.getLocalizedMessage());
			}
		} finally {
			try {
				packetWriter.writeCloseConnectionInfo(connectionNumber);
				if (!client.isClosed() && !client.isOutputShutdown()) {
					client.shutdownOutput();
				}
			} catch (Exception e) {
				packetWriter.writeRecorderMessage(5, "exception in ServerSideReader closing connection "
						+ iConnection + " : " + e.getLocalizedMessage());
			}
		}
	}
}
