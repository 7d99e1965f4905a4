/*
 * Relays one client connection that begins with a SOCKS4-style CONNECT request. run first calls
 * processSocksRequest, which parses the 8-byte header, opens a socket to the requested address and
 * port, and sends an 8-byte reply. makeRegularConnection then records the connection and starts a
 * ServerSideReader that carries server-to-client traffic. Meanwhile run copies client-to-server
 * bytes, passing each chunk to the PacketWriter before forwarding it. When the client stream ends
 * or fails, the server socket is closed or half-closed.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.remote;

import com.ibm.rational.test.lt.recorder.http.PeekSocket;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * This class holds the data for the connection between the browser and the http
 * proxy.
 */

public class ClientSideReaderSOCKS extends ClientSideReader {

	/**
	 * constructor
	 */

	ClientSideReaderSOCKS(PeekSocket sckt, PacketWriter dest) {
		super(sckt, dest);
	}

	public void run() {
		int bytes_read = 0;
		boolean socks_OK = false, wroteOnePacket = false;

		setName("ClientSideReaderSOCKS-Conn:" + iConnection);

		try {
			// The buffer is sized from the client's receive buffer, so one read yields at most
			// that many bytes.
			byte[] buffer = new byte[client.getReceiveBufferSize()];

			socks_OK = processSocksRequest();

			// Relaying only starts once the server socket exists. When the request failed, the
			// client has already been answered or closed, and run goes straight to cleanup.
			if (socks_OK == true) // connection is establish or open
			{
				bSecure = false; // new connection
				makeRegularConnection();

				// read returns -1 once the client shuts its output, which ends the loop and leads
				// to the half-close below.
				while ((bytes_read = from_client.read(buffer)) != -1) {
					packetWriter
							.writeRecorderMessage(6,
									"Read from client socket ("
											+ client.getPort()
											+ "):  read() returned "
											+ bytes_read + " bytes");
					Thread.yield();
					bNoPrintToServer = false;
					// copy the raw bytes so binary data passes through unchanged
					byte[] packet = new byte[bytes_read];
					System.arraycopy(buffer, 0, packet, 0, bytes_read);
					wroteOnePacket = true;
					// Each chunk is recorded under connectionNumber before it is written to the
					// server.
					packetWriter.writePacket(bSecure, true, connectionNumber,
							packet, packet.length);
					if (!bNoPrintToServer) {
						if (packet.length > 0) {
							to_server.write(packet, 0, packet.length);
							packetWriter.writeRecorderMessage(6,
									"Write to server socket ("
											+ httpServer.getPort()
											+ "):  write() " + bytes_read
											+ " bytes");
							to_server.flush();
						}
					}
				}
				
			} // (socks_OK == true)

			// tell the serverSide to close its connection
			if (httpServer != null) {
				// Linger is turned off so closing does not wait on unsent data.
				httpServer.setSoLinger(false, 0);
				// If no packet was ever sent, the server socket is closed outright. Otherwise only
				// its output is shut down, so the server sees end of stream while ServerSideReader
				// can still read the reply.
				if (!wroteOnePacket) {
					if (!httpServer.isClosed()) {
						packetWriter.writeRecorderMessage(6,
								"IN CLIENTSIDEREADER A1 - CLOSED SERVERSIDE Connection: "
										+ iConnection);
						httpServer.close();
					}
				} else if (!httpServer.isOutputShutdown()) {
					packetWriter.writeRecorderMessage(6,
							"IN CLIENTSIDEREADER A - SHUTDOWN SERVERSIDE OUTPUT for Connection: "
									+ iConnection);
					httpServer.shutdownOutput();
				}
			}
			Thread.yield();

		} catch (Exception e) {
			packetWriter
					.writeRecorderMessage(5,
							"JUST CAUGHT AN EXCEPTION In ClientSideReader connection "
									+ iConnection + " Exception: "
									+ e.getLocalizedMessage());

			try {
				// tell the serverSide to close its connection
				if (httpServer != null) {
					if (!wroteOnePacket) {
						if (!httpServer.isClosed()) {
							packetWriter.writeRecorderMessage(6,
									"IN CLIENTSIDEREADER B1 - CLOSED SERVERSIDE Connection: "
											+ iConnection);
							httpServer.close();
						}
					} else if (!httpServer.isOutputShutdown()) {
						packetWriter.writeRecorderMessage(1,
								"IN CLIENTSIDEREADER B - SHUTDOWN SERVERSIDE OUTPUT for Connection: "
										+ iConnection);
						httpServer.shutdownOutput();
					}
				}
				Thread.yield();
				if (serverReader != null) {
					// Clears the server reader's ssrBuffer reference after a failure.
					serverReader.ssrBuffer = null;
				}
				// ignore if message about socket already closed since can't
				// tell
				// if one is closed
			} catch (IOException ioe) {
				String mess = ioe.getMessage();
				// Messages about closed or reset sockets are expected during teardown and are not
				// logged; any other IOException is logged at level 5.
				if (mess.indexOf("Stream closed") < 0
						&& mess.indexOf("Socket closed") < 0
						&& mess.indexOf("JVM_recv in socket input") < 0
						&& mess.indexOf("onnection closed") < 0
						&& mess.indexOf("socket closed") < 0
						&& mess.indexOf("onnection reset") < 0
						&& mess.indexOf("Socket is closed") < 0) {
					packetWriter.writeRecorderMessage(5,
							"IOException in ClientSideReader connection "
									+ iConnection + " : "
									+ ioe.getLocalizedMessage());
				}
			}

		}
	}

	/**
	 * Reads the request and returns true only after the destination socket is open and a grant
	 * reply has been sent. A short header or any exception closes the client socket and leads to
	 * false.
	 */
	private boolean processSocksRequest() {
		// get data from header
		boolean returnCode = false;
		int bytes_read = 0;
		int destPort = 0;
		int socksVersion = 0;
		int socksCommand = 0;
		String inetAddrStr = "";
		byte[] newInetAddress = new byte[4];
		InetAddress newAddr = null;

		try {
			byte[] buffer = new byte[client.getReceiveBufferSize()];
			// The whole header must arrive in this single read. Bytes beyond the first eight are
			// not used.
			bytes_read = from_client.read(buffer);

			packetWriter.writeRecorderMessage(
					6,
					"Reading socks header from client socket ("
							+ client.getPort() + "):  Socket.read() returned "
							+ bytes_read + " bytes");
			// make sure at least 8 bytes (minimum size of socket request)
			if (bytes_read >= 8) {
				int iCount = 0;
				// Byte 0 is the version and byte 1 the command; both are only logged, not checked.
				// Bytes 2-3 hold the port, high byte first, and bytes 4-7 hold the IPv4 address.
				for (iCount = 0; iCount < 8; iCount++) {
					Byte tmpByte = new Byte(buffer[iCount]);
					switch (iCount) {
					case 0:
						socksVersion = tmpByte.intValue();
						packetWriter.writeRecorderMessage(6,
								"socksVersion: " + socksVersion);
						break;
					case 1:
						socksCommand = tmpByte.intValue();
						packetWriter.writeRecorderMessage(6,
								"socksCommand: " + socksCommand);
						break;
					case 2:
						// getting highest byte of server port
						int highByte = 0;
						highByte = tmpByte.intValue();
						if (highByte < 0) {
							highByte = highByte + 256;
						}
						// Negative bytes are shifted into the 0-255 range. For example, bytes 0x1F
						// and 0x90 (-112, which becomes 144) give 31*256+144 = 8080.
						destPort = highByte * 256;
						break;
					case 3:
						// getting lowest byte of server port
						// make sure is positive
						int lowByte = 0;
						lowByte = tmpByte.intValue();
						if (lowByte < 0) {
							lowByte = lowByte + 256;
						}
						destPort += lowByte;
						break;
					case 4:
					case 5:
					case 6:
					case 7:
						// assign 4 bytes to byte array to later convert to
						// InetAddress
						newInetAddress[iCount - 4] = buffer[iCount];
						break;
					}
				} // for count < 8
				inetAddrStr = IP4ByteToString(newInetAddress);
				// A dotted-decimal string is parsed without a name lookup, while getHostName may
				// perform a reverse lookup to fill destServer.
				newAddr = InetAddress.getByName(inetAddrStr);
				destServer = newAddr.getHostName();
				serverPort = destPort;
				// creates socket connection to destination
				httpServer = new Socket(newAddr, destPort);
				packetWriter.writeRecorderMessage(6,
						"Created new Socket:  server=" + destServer
								+ ", port=" + serverPort);

				if (httpServer != null) {
					respondToClient(true);
					returnCode = true;
					return returnCode; // connection established
				} else {
					returnCode = false; // connection not established
					respondToClient(false); // tell client connection not
					// established
					packetWriter.writeRecorderMessage(6,
							"Error connecting to Server:" + destServer
									+ " Port: " + serverPort);
				}
			} else {
				// Fewer than eight bytes is treated as an unsupported request: a reject reply is
				// sent and the client socket is closed.
				returnCode = false; // incomplete initial command is not
				// supported
				respondToClient(false);
				client.close();
			}
		} // try
		catch (Exception e) {
			packetWriter.writeRecorderMessage(5,
					"Error reading from client socket (" + client.getPort()
							+ "):  " + e.getLocalizedMessage());
			try {
				client.close();
				packetWriter.writeRecorderMessage(6,
						"Close client socket (" + client.getPort() + ")");
			} catch (IOException ioe) {
				packetWriter.writeRecorderMessage(5,
						"Error closing Client" + ioe + " Connection: "
								+ iConnection);
			}
		}

		return returnCode;
	}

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

	/**
	 * The reply is always 8 bytes: byte 0 is zero, byte 1 is 0x5a (granted) or 0x5b (rejected),
	 * and bytes 2-7 stay zero. Write failures are ignored.
	 */
	private void respondToClient(boolean connectionSuccess) {
		byte[] reply_buff = new byte[8];
		// set first byte for null to indicate beginning of response
		reply_buff[0] = 0;
		// fill the buffer with fixed length request
		if (connectionSuccess) {
			// 90 indicates connection granted
			reply_buff[1] = 0x5a;
		} else // connection rejected or failed
		{
			reply_buff[1] = 0x5b;
		}
		try {
			to_client.write(reply_buff, 0, 8);
			to_client.flush();
		} catch (Exception e) {
		}
	}

	/**
	 * Must run after processSocksRequest has set httpServer, destServer and serverPort. It records
	 * the open connection, then starts a ServerSideReader that copies server replies to to_client.
	 * On failure it closes the client socket, so the read loop in run ends with an exception and
	 * goes to cleanup.
	 */
	private String makeRegularConnection() {
		String strReturn = null;
		try {
			packetWriter.writeOpenConnectionInfo(bSecure, iConnection,
					destServer, serverPort, client, httpServer, null, null);
			to_server = httpServer.getOutputStream();
			from_server = httpServer.getInputStream();
			serverReader = new ServerSideReader(client, httpServer,
					from_server, to_client, packetWriter, connectionNumber,
					bSecure, httpServer.getReceiveBufferSize());
			serverReader.start();
		}

		catch (Exception e) {
			packetWriter.writeRecorderMessage(
					5,
					"exception in ClientSideReader : " + e + " Connection: "
							+ iConnection);
			packetWriter.getAgentController().reportException(
					ClientSideReaderException, e);
			try {
				if (!client.isClosed()) {
					client.close();
				}
				strReturn = null;
			} catch (IOException e1) {
				packetWriter.writeRecorderMessage(5,
						"IOException in ClientSideReader connection "
								+ iConnection + ": " + e1);
			}
		}
		return strReturn;

	}

}
