package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.socks;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Thread that copies one connection's server-to-client bytes through the PacketWriter until the
 * server stream ends or fails.
 */
public class ServerSideReader extends Thread {

	PacketWriter packetWriter                  = null;
	boolean      bSecure;
	boolean      bClosedByClient               = false;
	int          iConnection                   = 0;
	int          iReceiveBufSize               = 0;
	Socket       client;
	Socket       server;
	byte[]       ssrBuffer                     = null;
	
	InputStream  from_server;
	OutputStream to_spySocket;
	InputStream  from_sslPassThroughStream;
	OutputStream to_client;
	FileOutputStream to_file;
	private int total_bytes_read = 0;
	private volatile boolean running = true;
	private volatile boolean bSwitchedToSecure = false;

	ServerSideReader(Socket client, Socket server, InputStream from_server, OutputStream to_client, PacketWriter packetWriter, int iConnection, boolean bSecure, int iReceiveBufSize) {
		this.client = client;
		this.server = server;					
		this.from_server = from_server;
		this.to_client = to_client;
		this.packetWriter = packetWriter;
		this.bSecure = bSecure;
		this.iConnection = iConnection;
		this.iReceiveBufSize = iReceiveBufSize;
	}

	public void setClosedByClient() {
		bClosedByClient = true;
	}

	public int getTotal_bytes_read() {
		return total_bytes_read;
	}

	/**
	 * Stops this reader, before the connection is upgraded to SSL on another server socket: the
	 * read loop ends at its next read timeout.
	 */
	public void switchToSecure() {
		bSwitchedToSecure = true;
		running = false;
		interrupt();
	}

	@Override
	public void run() {
		int bytes_read = 0;
		if (!running) {
			return;
		}
		ssrBuffer = new byte[iReceiveBufSize];
		setName("ServerSideReader-Conn:"+iConnection);
		try {
			// The loop ends when read returns -1 (end of stream) or throws, or once stopped: the
			// read timeout lets a stop (switchToSecure) be seen while the server says nothing.
			// Each chunk is handed to the packet writer together with to_client.
			server.setSoTimeout(5000);
			while (running) {
				try {
					while ((bytes_read = from_server.read (ssrBuffer)) >= 0) {
						total_bytes_read += bytes_read;
						this.packetWriter.writePacket(this.bSecure,false,iConnection,ssrBuffer,bytes_read,to_client,true);
					}
					running = false;
				} catch (SocketTimeoutException e) {
					// read again, unless stopped
				}
			}
		}
		catch (NullPointerException nex) {
			packetWriter.writeRecorderMessage (1,"IN SERVERSIDEREADER CAUGHT NULLPOINTEREXCEPTION for Connection: "+iConnection);
		}
		catch (Exception e) {
			String mess = e.getMessage();
			// Messages that contain these closed or reset phrases count as normal teardown and are
			// not reported. A null message is always reported.
			if (mess == null || ((mess.indexOf("Stream closed")<0) &&
					(mess.indexOf("Socket closed")<0) &&
					(mess.indexOf("JVM_recv in socket input")<0) &&
					(mess.indexOf("onnection closed")<0) && (mess.indexOf("socket closed")<0) &&
					(mess.indexOf("onnection reset")<0) && (mess.indexOf("Socket is closed")<0))) {

				packetWriter.writeRecorderMessage (2,"exception in ServerSideReader connection "+iConnection+" : "+e.toString());
			}

			// COULD BE NORMAL, SINCE THE SOCKET MIGHT NOW BE CLOSED
		}
		finally {
			try {
				// The server side is closed and its close info is written first. The client only
				// has its output shut down, which signals end of stream to it while leaving the
				// socket open for the other direction.
				// When the connection is being upgraded to SSL, only the replaced plain server
				// socket is closed; the connection and the client stay open.
				server.close();
				if (!bSwitchedToSecure) {
					packetWriter.writeCloseConnectionInfo(iConnection);

					if (client != null && !client.isOutputShutdown() && !client.isClosed()) {
						client.shutdownOutput();
					}
				}
			}
			catch (Exception e) {
				packetWriter.writeRecorderMessage (2,"exception in ServerSideReader executing finally block connection "+iConnection+" : "+e.toString());
			}
		}
	}
}
