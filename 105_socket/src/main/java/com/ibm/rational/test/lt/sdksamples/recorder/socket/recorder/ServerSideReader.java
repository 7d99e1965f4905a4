/*
 * Relays the server-to-client direction of one connection on its own thread. Each chunk read from
 * the server stream is first captured as a data packet not from the client, then written and
 * flushed to the client stream. The loop ends at end of stream or on an exception, and errors that
 * look like ordinary socket closing are not reported. However the loop ends, the thread captures a
 * close packet and half-closes the client socket's output.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.recorder;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ServerSideReader extends Thread { 

	InputStream from_server; 
	OutputStream to_spySocket; 
	InputStream from_sslPassThroughStream; 
	OutputStream to_client; 
	FileOutputStream to_file; 

	PacketWriter packetWriter = null; 
	boolean bSecure; 
	boolean bClosedByClient = false;
	int iConnection = 0; 
	int iReceiveBufSize =0;
	Socket client;
	Socket server;
	ConnectionObj connectionNumber;

	/**
	 * Allocated in run with iReceiveBufSize bytes and reused for every read, so each chunk must be
	 * captured and forwarded before the next read overwrites it.
	 */
	byte [] ssrBuffer = null ; 

	// ctor  
	ServerSideReader(Socket client, Socket server, InputStream from_server, OutputStream to_client , PacketWriter packetWriter, ConnectionObj connectionNumber, boolean bSecure, int iReceiveBufSize) { // ctor   
		this.client= client; 
		this.server = server; 
		this.from_server = from_server;  
		this.to_client = to_client; 
		this.packetWriter = packetWriter;
		this.bSecure = bSecure;
		// The number is copied once for the thread name and messages; the ConnectionObj itself is
		// kept because the close packet later zeroes its number.
		this.iConnection = connectionNumber.getConnectionNumber();
		this.connectionNumber = connectionNumber; 
		this.iReceiveBufSize = iReceiveBufSize; 
	} // ctor 

	public void setClosedByClient() {   
		bClosedByClient = true; 
	} 

	public void run() { // run   
		ssrBuffer = new byte[iReceiveBufSize]; 
		int bytes_read = 0; 
		String mess;   

		setName("ServerSideReader-Conn:"+iConnection);  
		// message types: 6 = trace, 5 = error
		try { // try 
			packetWriter.writeRecorderMessage(6, "IN SERVERSIDEREADER BEGIN READING... for Connection: "+iConnection);  // $NON-NLS-1$
			// read returns -1 at end of stream, which ends the loop. Each chunk is captured before
			// it is forwarded, so the recording keeps it even if the write to the client fails.
			while ((bytes_read = from_server.read(ssrBuffer)) >= 0) {
				packetWriter.writeRecorderMessage(6, "Read from server socket ("+server.getPort()+"):  read() returned "+ bytes_read +" bytes" );  // $NON-NLS-1$
				packetWriter.writePacket(bSecure, false, connectionNumber, ssrBuffer, bytes_read);
				to_client.write(ssrBuffer,0,bytes_read); 
				to_client.flush(); 
			} 
		} catch (NullPointerException ep) {
			packetWriter.writeRecorderMessage(5, "IN SERVERSIDEREADER CAUGHT NULLPOINTEREXCEPTION for Connection: "+iConnection);  // $NON-NLS-1$
		} catch (Exception e) { // catch  
			mess = String.valueOf(e.getMessage()); 
			// A message containing any of these phrases counts as a normal end of connection and
			// is not reported. String.valueOf turns a null message into "null", so indexOf cannot
			// throw. "onnection" matches both "Connection" and "connection".
			if (	   (mess.indexOf("Stream closed")<0)    // $NON-NLS-1$
					&& (mess.indexOf("Socket closed")<0)    // $NON-NLS-1$
					&& (mess.indexOf("JVM_recv in socket input")<0)    // $NON-NLS-1$
					&& (mess.indexOf("onnection closed")<0)    // $NON-NLS-1$
					&& (mess.indexOf("socket closed")<0)    // $NON-NLS-1$
					&& (mess.indexOf("onnection reset")<0)    // $NON-NLS-1$
					&& (mess.indexOf("Socket is closed")<0) )  {   // $NON-NLS-1$
				packetWriter.writeRecorderMessage(5, "exception in ServerSideReader connection " + iConnection + " : " + e.getLocalizedMessage());    // $NON-NLS-1$  // $NON-NLS-2$
			}  
		} finally {   
			try {
				packetWriter.writeRecorderMessage(6, "WRITE CLOSE CONNECTION for SERVERSIDEREADER Input Side "+iConnection);  // $NON-NLS-1$
				// Sits in finally, so a close packet is captured whether the loop ended at end of
				// stream or on an exception.
				packetWriter.writeCloseConnectionInfo(connectionNumber);
				if (client != null) {
					// Shutting down only the output sends end of stream to the client while its
					// input stays open. The checks avoid the exception shutdownOutput throws on a
					// socket already closed or half-closed.
					if ((client.isOutputShutdown() == false) && (client.isClosed() == false)) {
						client.shutdownOutput(); 
					} 
				}
			} catch (Exception e31) { 
				packetWriter.writeRecorderMessage(5, "exception in ServerSideReader executing finally block connection " + iConnection + " : " + e31.getLocalizedMessage());    // $NON-NLS-1$  // $NON-NLS-2$
			} 
		} // finally 
		packetWriter.writeRecorderMessage(6, "LEAVING SERVERSIDEREADER "+iConnection);  // $NON-NLS-1$
	} // run 
}
