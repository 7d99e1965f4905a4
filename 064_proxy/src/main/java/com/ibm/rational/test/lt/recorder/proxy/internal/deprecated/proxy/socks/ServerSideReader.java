package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.socks;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * ServerSideReader instances read from a server socket and forward
 * the data to the client through the packet writer.
 */
public class ServerSideReader extends java.lang.Thread{
	
	//socket declarations
	InputStream from_server;
	OutputStream to_spySocket;
	InputStream from_sslPassThroughStream;
	OutputStream to_client;
	java.io.FileOutputStream to_file;
	PacketWriter packetWriter = null;
	
	//boolean to tell if this is secure connection
	boolean bSecure; 
	//boolean to tell if connection has closed by client
	boolean bClosedByClient = false; 
	//connection count
	int iConnection = 0;
	//receive packet buffer size
	int iReceiveBufSize = 0;
	
	Socket client;
	Socket server;
	
	//buffer to hold incoming socket data
	byte[] ssrBuffer = null;
	//stats
	private int total_bytes_read = 0;
	private boolean running = true;
	private volatile boolean bSwitchedToSecure = false;
	
	
        /**
         * Stores the sockets and streams only; the thread is not started here. The receive buffer
         * is allocated in run, so _iReceiveBufSize must be positive. A zero-length buffer makes
         * read return 0 on every call, and the loop would never reach end of stream.
         */
        ServerSideReader(Socket _client,
                        Socket _server,
                        InputStream _from_server,
						OutputStream _to_client,
						PacketWriter _packetWriter,
						int _iConnection, 
						boolean _bSecure,
						int _iReceiveBufSize)
        {
			
			client = _client;
            server = _server;
            from_server = _from_server;
			to_client = _to_client;
			packetWriter = _packetWriter;
			bSecure = _bSecure;
			iConnection = _iConnection;
			iReceiveBufSize = _iReceiveBufSize;
			//start this up
			running = true;			
		}
		
	/**
	 * Marks the connection as closed by the client.
	 */
	public void setClosedByClient ()
	{
		bClosedByClient = true;	
		return;	
	}	
	
	public int getTotal_bytes_read(){
		return total_bytes_read;
	}
	
	/**
	 * Despite the name, this stops the reader. It renames the thread to a Stop form, clears the
	 * running flag and interrupts a blocked read. The flag is re-checked within at most one 5
	 * second read timeout.
	 */
	public void switchToSecure() 
	{
		if(bSecure) {
			this.setName("ServerSideReader-StopSecConn:"+iConnection);
		} else {
			this.setName("ServerSideReader-StopConn:"+iConnection);
		}
		
		bSwitchedToSecure = true;
	    running = false;
		this.interrupt();
	}    

		
	public void run() {

		int bytes_read = 0;

		// A stop requested before the thread starts returns here, before the try. The finally
		// block is skipped, so the server socket is not closed and no close info is written.
		if (!running) {
			return;
		}
		
		ssrBuffer = new byte[iReceiveBufSize];			
		if(bSecure) {
			this.setName("ServerSideReader-SecConn:" + iConnection);
		} else {
			this.setName("ServerSideReader-Conn:" + iConnection);
		}
		
		try {			
		    /* the read timeout lets the running flag be checked periodically */
            server.setSoTimeout(5000);
            //read while connection is good and running flag is true
			while (running) {
                /*
                 * The inner loop drains the stream; a read timeout
                 * returns to the outer loop to re-check the running flag.
                 */
                try {
                    // read returns -1 only at end of stream. A count of 0 is still added and
                    // forwarded.
                    while ((bytes_read = from_server.read(ssrBuffer)) >= 0) {
                        total_bytes_read += bytes_read;
                        // Clears any pending interrupt, such as one sent by switchToSecure during
                        // the read, so it does not carry into writePacket.
                        Thread.interrupted();
                        packetWriter.writePacket(bSecure, false, iConnection, ssrBuffer, bytes_read, to_client, true);
                    }
                    // End of stream from the server ends the outer loop as well.
                    running = false;
                } catch (SocketTimeoutException e) {
                }
			}
		} catch (java.lang.NullPointerException npe) {
			packetWriter.writeRecorderMessage(1, "IN SERVERSIDEREADER CAUGHT NULLPOINTEREXCEPTION for Connection: " +iConnection);
		} catch (Exception ex) {
			// Ok there was an exception - if it's stream closed or 
			// socket closed this is probably because we requested that the
			// connection close. It's expected so don't log.
			String mess = String.valueOf(ex.getMessage());
			// "onnection" leaves out the first letter so that both "Connection" and "connection"
			// match.
			if (	
			 		mess.indexOf("Stream closed") >= 0 || 
			 		mess.indexOf("Socket closed") >= 0 || 
			 		mess.indexOf("JVM_recv in socket input") >= 0 ||
			 		mess.indexOf("onnection closed") >= 0 || 
			 		mess.indexOf("socket closed") >= 0 || 
			 		mess.indexOf("onnection reset") >= 0 || 
			 		mess.indexOf("Socket is closed") >= 0)
			{
				//expected exception, dont log     	
			} else 
			{
				packetWriter.writeRecorderMessage(2,
					"exception in ServerSideReader connection " + iConnection + " : " + ex.toString());	 			
			}         		    	        	
		} finally {        	
			// The server socket is closed and the close info written first. The client output is
			// then half-closed, so the client sees end of stream while its input side stays open.
			try {
				server.close();
				
				// On an upgrade to SSL the connection and the client stay open.
				if (!bSwitchedToSecure) {
					packetWriter.writeCloseConnectionInfo(iConnection);
					if (client != null &&
							!client.isOutputShutdown() && !client.isClosed()) {
						client.shutdownOutput();
					}
				}

			} catch (Exception e2) {
				packetWriter.writeRecorderMessage(2,
					"exception in ServerSideReader executing finally block connection " + iConnection + " : " + e2.toString());
			}
		}
    }
}
